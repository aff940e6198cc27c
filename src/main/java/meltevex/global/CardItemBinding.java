/*
 * Binds the card item layout's views to typed fields so callers avoid repeated lookups. inflate
 * builds the layout without attaching it, adds it to a parent only when asked, then hands the root
 * to bind. bind looks up nine child views by id in a fixed order and, once all are found, builds
 * the binding with the root reused as contentLayout. The first lookup that fails stops the chain
 * and raises a NullPointerException naming that view's resource.
 */
package meltevex.global;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import resources.IdResources;
import resources.LayoutResources;

public final class CardItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ShapeableImageView avatarImage;

  public final ConstraintLayout contentLayout;

  public final View divider;

  public final ImageView iconImage;

  public final ImageView actionImage;

  public final ImageView badgeImage;

  public final Space spacer;

  public final TextView aacThumbnailSubtitle;

  public final TextView aacThumbnailActionLink;

  public final TextView aacThumbnailTitle;

  /**
   * Parameters are stored under different field names: titleText becomes aacThumbnailTitle,
   * subtitleText becomes aacThumbnailSubtitle and timeText becomes aacThumbnailActionLink.
   */
  private CardItemBinding(ConstraintLayout rootView, ShapeableImageView avatarImage,
      ConstraintLayout contentLayout, View divider, ImageView iconImage, ImageView actionImage,
      ImageView badgeImage, Space spacer, TextView subtitleText, TextView timeText,
      TextView titleText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.iconImage = iconImage;
    this.actionImage = actionImage;
    this.badgeImage = badgeImage;
    this.spacer = spacer;
    this.aacThumbnailSubtitle = subtitleText;
    this.aacThumbnailActionLink = timeText;
    this.aacThumbnailTitle = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CardItemBinding inflate(LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root is detached and the caller must add
    // getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  public static CardItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false and calling addView afterwards means bind still receives
    // the layout's own root, not the parent; parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(LayoutResources.cardItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CardItemBinding bind(View rootView) {
    int id;
    // Each step sets id before its lookup, so after a break the id still names the view that was
    // not found; for example, a layout without the badge view fails with that view's name.
    missingId: {
      id = IdResources.cardItemTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = IdResources.cardItemDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = IdResources.cardItemAvatar;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      // contentLayout is the root itself; this cast throws ClassCastException if the root is not a
      // ConstraintLayout, and it runs before the icon, action, badge, subtitle, spacer and time
      // lookups.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = IdResources.cardItemIcon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = IdResources.cardItemAction;
      ImageView actionImage = ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }

      id = IdResources.cardItemBadge;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = IdResources.cardItemSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = IdResources.cardItemSpacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = IdResources.cardItemTime;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      return new CardItemBinding((ConstraintLayout) rootView, avatarImage, contentLayout, divider,
          iconImage, actionImage, badgeImage, spacer, subtitleText, timeText, titleText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
