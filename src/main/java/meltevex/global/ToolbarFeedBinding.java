/*
 * Holds typed references to the views of the toolbarFeed layout, built by inflating it or by
 * binding an inflated root. bind looks up its children by id in a fixed order and stops with a
 * NullPointerException at the first one missing. Three of the entries are included sub-layouts
 * that are bound on the spot through IconLabelBinding, ImageTextLayoutBinding and
 * FrameContentBinding. Those fields therefore hold bindings rather than views.
 */
package meltevex.global;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torradex.actioncards.feed.ui.views.AACToastActionView;
import com.google.android.material.appbar.AppBarLayout;

import res.IdResources;
import res.LayoutResources;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarFeedBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final AppBarLayout appBar;

   @NonNull
   public final FrameLayout contentFrame;

   /**
    * Same object as the root view: bind reuses the cast root rather than looking it up.
    */
   @NonNull
   public final ConstraintLayout bodyLayout;

   @NonNull
   public final Toolbar toolbar;

   @NonNull
   public final ImageView logoImage;

   @NonNull
   public final AACToastActionView actionButton;

   @NonNull
   public final TextView titleText;

   /**
    * Filled from the toolbarAvatarImage id, not from an avatarImage id.
    */
   @NonNull
   public final ImageView avatarImage;

   /**
    * A nested binding, not a view; the views inside it are reached through it.
    */
   @NonNull
   public final IconLabelBinding headerCard;

   @NonNull
   public final ImageTextLayoutBinding footerCard;

   @NonNull
   public final AACToastActionView secondaryActionButton;

   @NonNull
   public final FrameContentBinding bottomBar;

   @NonNull
   public final ProgressBar loadingBar;

   // The fragment reads the toast and the error overlay under these names: the same views as
   // actionButton and bottomBar.
   @NonNull
   public final AACToastActionView toastView;

   @NonNull
   public final FrameContentBinding errorView;

   /**
    * actionButton and bottomBar are each stored twice: under their own field and under the alias
    * assigned at the end. Whatever is passed for either parameter therefore appears under both
    * names.
    */
   private ToolbarFeedBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
       @NonNull FrameLayout contentFrame, @NonNull ConstraintLayout bodyLayout,
       @NonNull Toolbar toolbar, @NonNull ImageView logoImage,
       @NonNull AACToastActionView actionButton, @NonNull TextView titleText,
       @NonNull ImageView avatarImage, @NonNull IconLabelBinding headerCard,
       @NonNull ImageTextLayoutBinding footerCard,
       @NonNull AACToastActionView secondaryActionButton, @NonNull FrameContentBinding bottomBar,
       @NonNull ProgressBar loadingBar) {
     this.rootView = rootView;
     this.appBar = appBar;
     this.contentFrame = contentFrame;
     this.bodyLayout = bodyLayout;
     this.toolbar = toolbar;
     this.logoImage = logoImage;
     this.actionButton = actionButton;
     this.titleText = titleText;
     this.avatarImage = avatarImage;
     this.headerCard = headerCard;
     this.footerCard = footerCard;
     this.secondaryActionButton = secondaryActionButton;
     this.bottomBar = bottomBar;
     this.loadingBar = loadingBar;
     this.toastView = actionButton;
     this.errorView = bottomBar;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ToolbarFeedBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Attach stays false so that the returned view is the layout root bind needs, while parent
     // still supplies layout parameters. attachToParent true then calls addView, which needs a
     // non-null parent.
     View root = inflater.inflate(LayoutResources.toolbarFeed, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ToolbarFeedBinding bind(@NonNull View rootView) {
     // A lookup that finds no view breaks out so the error names the missing id.
     int id;
     missingId: {
       id = IdResources.appBar;
       AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
       if (appBar == null) {
         break missingId;
       }

       id = IdResources.contentFrame;
       FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
       if (contentFrame == null) {
         break missingId;
       }

       // The cast throws ClassCastException if the layout root is not a ConstraintLayout. It runs
       // after the appBar and contentFrame lookups, so a missing one of those is reported first.
       final ConstraintLayout bodyLayout = (ConstraintLayout) rootView;

       id = IdResources.toolbar;
       Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
       if (toolbar == null) {
         break missingId;
       }

       id = IdResources.logoImage;
       ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
       if (logoImage == null) {
         break missingId;
       }

       id = IdResources.actionButton;
       AACToastActionView actionButton = ViewBindings.findChildViewById(rootView, id);
       if (actionButton == null) {
         break missingId;
       }

       id = IdResources.titleText;
       TextView titleText = ViewBindings.findChildViewById(rootView, id);
       if (titleText == null) {
         break missingId;
       }

       id = IdResources.toolbarAvatarImage;
       ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
       if (avatarImage == null) {
         break missingId;
       }

       id = IdResources.headerCard;
       View headerCard = ViewBindings.findChildViewById(rootView, id);
       if (headerCard == null) {
         break missingId;
       }
       // The include is bound as soon as it is found. Anything IconLabelBinding.bind throws for
       // its inner views stops this method before footerCard and the later ids are looked up.
       IconLabelBinding binding_headerCard = IconLabelBinding.bind(headerCard);

       id = IdResources.footerCard;
       View footerCard = ViewBindings.findChildViewById(rootView, id);
       if (footerCard == null) {
         break missingId;
       }
       // Same ordering rule: ImageTextLayoutBinding.bind runs before secondaryActionButton is
       // checked.
       ImageTextLayoutBinding binding_footerCard = ImageTextLayoutBinding.bind(footerCard);

       id = IdResources.secondaryActionButton;
       AACToastActionView secondaryActionButton = ViewBindings.findChildViewById(rootView, id);
       if (secondaryActionButton == null) {
         break missingId;
       }

       id = IdResources.bottomBar;
       View bottomBar = ViewBindings.findChildViewById(rootView, id);
       if (bottomBar == null) {
         break missingId;
       }
       // The FrameContentBinding made here is the one object the constructor stores under two
       // names.
       FrameContentBinding binding_bottomBar = FrameContentBinding.bind(bottomBar);

       id = IdResources.loadingBar;
       ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
       if (loadingBar == null) {
         break missingId;
       }

       return new ToolbarFeedBinding((ConstraintLayout) rootView, appBar, contentFrame, bodyLayout,
           toolbar, logoImage, actionButton, titleText, avatarImage, binding_headerCard,
           binding_footerCard, secondaryActionButton, binding_bottomBar, loadingBar);
     }
     // Reached only through a break, so id holds the id whose lookup returned null. For example, a
     // missing loadingBar is reported only after every other view and include has been found and
     // bound.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
