/*
 * Binds a layout of an ImageView and a TextView under a LinearLayout root. There is no inflate, so
 * callers pass an existing view to bind. bind finds the image, casts the root, then finds the
 * text, and the three empty-result fields alias those same views.
 */
package meltevex.global;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdResources;

public final class IconLabelBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView iconView;

  public final LinearLayout containerLayout;

  public final TextView labelText;

  // The feed reads the included empty state under these names: the same views as above.
  public final LinearLayout emptyResultLayout;

  public final TextView emptyResultText;

  public final ImageView emptyResultImage;

  private IconLabelBinding(LinearLayout rootView, ImageView iconView,
      LinearLayout containerLayout, TextView labelText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.containerLayout = containerLayout;
    this.labelText = labelText;
    this.emptyResultLayout = containerLayout;
    this.emptyResultText = labelText;
    this.emptyResultImage = iconView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static IconLabelBinding bind(View rootView) {
    int id;
    missingId: {
      id = IdResources.iconLabelIcon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // containerLayout is the root; a root that is not a LinearLayout throws ClassCastException
      // here, after the image is found but before the text lookup.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = IdResources.iconLabelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      return new IconLabelBinding((LinearLayout) rootView, iconView, containerLayout, labelText);
    }
    // getResourceName converts the id of the failed lookup into a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
