/*
 * Inflates or binds a LinearLayout with two icons, a titled content container, a done text, a
 * toolbar and an AACToastActionView, all exposed under snooze field names. The inflate methods
 * inflate the layout resource detached, add it to the parent only when asked, and finish in bind.
 * bind resolves seven children by ID in a fixed nested order and returns a binding only when every
 * one is found.
 */
package meltevex.global;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torradex.actioncards.feed.ui.views.AACToastActionView;

import resources.IdResources;
import resources.LayoutResources;

/**
 * A view binding wrapper for a layout containing several toast components.
 */
public final class ToastBinding implements ViewBinding {

      private final LinearLayout root;

      public final ImageView aacSnoozeShadow;

      public final ImageView aacSnoozeCloseButton;

      public final LinearLayout aacSnoozeComponentContainer;

      public final TextView aacSnoozeTitleText;

      public final TextView aacSnoozeDoneButton;

      public final Toolbar aacSnoozeToolbar;

      public final AACToastActionView aacSnoozeToast;

      /**
       * Generic parameters map onto snooze names: firstIcon goes to aacSnoozeShadow, secondIcon to
       * aacSnoozeCloseButton, messageText to aacSnoozeDoneButton and actionView to aacSnoozeToast.
       */
      private ToastBinding(LinearLayout root, ImageView firstIcon, ImageView secondIcon,
          LinearLayout contentLayout, TextView titleText, TextView messageText, Toolbar toolbar,
          AACToastActionView actionView) {
            this.root = root;
            this.aacSnoozeShadow = firstIcon;
            this.aacSnoozeCloseButton = secondIcon;
            this.aacSnoozeComponentContainer = contentLayout;
            this.aacSnoozeTitleText = titleText;
            this.aacSnoozeDoneButton = messageText;
            this.aacSnoozeToolbar = toolbar;
            this.aacSnoozeToast = actionView;
      }

      public static ToastBinding inflate(LayoutInflater inflater) {
            // With no parent and attach off, the returned root is unattached.
            return inflateWithParent(inflater, null, false);
      }

      public static ToastBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent,
          boolean attachToParent) {
            // The view is always inflated detached and then added with addView, so attachToParent
            // true needs a non-null parent.
            View view = inflater.inflate(LayoutResources.toast, parent, false);
            if (attachToParent) {
                  parent.addView(view);
            }
            return bind(view);
      }

      public static ToastBinding bind(View view) {
            // This reuses the firstIcon ID constant that RadioOptionsBinding and
            // ToolbarImagesBinding also look up first.
            int id = IdResources.firstIcon;
            ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (firstIcon != null) {
                  id = IdResources.toastSecondIcon;
                  ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                  if (secondIcon != null) {
                        id = IdResources.toastContentLayout;
                        LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                        if (contentLayout != null) {
                              id = IdResources.toastTitleText;
                              TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
                              if (titleText != null) {
                                    id = IdResources.toastMessageText;
                                    TextView messageText = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (messageText != null) {
                                          id = IdResources.toastToolbar;
                                          Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
                                          if (toolbar != null) {
                                                id = IdResources.toastActionView;
                                                // The view with this ID is cast to
                                                // AACToastActionView, so a view of another class
                                                // under that ID throws ClassCastException instead of
                                                // being reported as missing.
                                                AACToastActionView actionView = (AACToastActionView) ViewBindings.findChildViewById(view, id);
                                                if (actionView != null) {
                                                      // All seven children were found; the root is cast to
                                                      // LinearLayout, which fails for any other root type.
                                                      return new ToastBinding((LinearLayout) view, firstIcon, secondIcon, contentLayout, titleText, messageText, toolbar, actionView);
                                                }
                                          }
                                    }
                              }
                        }
                  }
            }
            // id holds the ID of the first child whose lookup returned null. For example, if only
            // the toolbar is missing, it is toastToolbar, and its resource name becomes part of
            // the message.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      }

      @Override
      public LinearLayout getRoot() {
            return root;
      }
}
