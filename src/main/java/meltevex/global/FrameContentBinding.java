/*
 * Binds an already inflated FrameLayout to its overlay container and two text views, and fails
 * fast when any of them is missing. bind looks up the three children by resource ID in a fixed
 * order. It builds the binding only when all three are found, and the constructor stores the third
 * view under two public names.
 */
package meltevex.global;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdResources;

/**
 * A view binding wrapper for a frame content layout containing text views.
 */
public final class FrameContentBinding implements ViewBinding {

      private final FrameLayout root;

      public final LinearLayout errorOverlay;

      public final TextView errorOverlayTitle;

      public final TextView errorOverlayAction;

      // The feed's retry handler reads the try-again action under this name.
      public final TextView retryButton;

      private FrameContentBinding(FrameLayout root, LinearLayout contentLayout, TextView titleText,
          TextView subtitleText) {
            this.root = root;
            this.errorOverlay = contentLayout;
            this.errorOverlayTitle = titleText;
            this.errorOverlayAction = subtitleText;
            // retryButton and errorOverlayAction are the same TextView, so a listener or text set
            // through either name affects both.
            this.retryButton = subtitleText;
      }

      public static FrameContentBinding bind(View view) {
            // id is reassigned before each lookup so that, on failure, it still holds the ID of
            // the child that was not found.
            int id = IdResources.frameContentLayout;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (contentLayout != null) {
                  id = IdResources.frameTitleText;
                  TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
                  if (titleText != null) {
                        id = IdResources.frameSubtitleText;
                        TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
                        if (subtitleText != null) {
                              // The root is cast to FrameLayout, so binding a root of another type
                              // fails with ClassCastException rather than the missing-view
                              // exception.
                              return new FrameContentBinding((FrameLayout) view, contentLayout, titleText, subtitleText);
                        }
                  }
            }
            // Reached only after a null lookup; for example, if the title is absent, id is
            // frameTitleText and its resource name ends the message.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      }

      @Override
      public FrameLayout getRoot() {
            return root;
      }
}
