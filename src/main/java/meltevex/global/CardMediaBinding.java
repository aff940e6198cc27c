package meltevex.global;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.material.imageview.ShapeableImageView;

import res.IdResources;
import res.LayoutResources;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardMediaBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final ShapeableImageView aacInlineImage;

   /**
    * Same object as the root view: bind passes the cast root for both this field and rootView.
    */
   @NonNull
   public final ConstraintLayout mediaContainer;

   @NonNull
   public final ImageView aacInlineMediaIcon;

   @NonNull
   public final ImageView aacInlinePlayIcon;

   @NonNull
   public final ImageView aacInlinePlayButton;

   @NonNull
   public final View aacInlineThumbnailFallback;

   @NonNull
   public final ContentLoadingProgressBar progressBar;

   @NonNull
   public final VideoView aacInlineVideoView;

   @NonNull
   public final FrameLayout mediaFrame;

   /**
    * Parameters are named after the lookup ids, not the fields. avatarImage fills aacInlineImage,
    * thumbnailImage fills aacInlineMediaIcon, overlayImage fills aacInlinePlayButton, divider
    * fills aacInlineThumbnailFallback and videoView fills aacInlineVideoView.
    */
   private CardMediaBinding(@NonNull ConstraintLayout rootView,
       @NonNull ShapeableImageView avatarImage, @NonNull ConstraintLayout mediaContainer,
       @NonNull ImageView thumbnailImage, @NonNull ImageView playIcon,
       @NonNull ImageView overlayImage, @NonNull View divider,
       @NonNull ContentLoadingProgressBar progressBar, @NonNull VideoView videoView,
       @NonNull FrameLayout mediaFrame) {
     this.rootView = rootView;
     this.aacInlineImage = avatarImage;
     this.mediaContainer = mediaContainer;
     this.aacInlineMediaIcon = thumbnailImage;
     this.aacInlinePlayIcon = playIcon;
     this.aacInlinePlayButton = overlayImage;
     this.aacInlineThumbnailFallback = divider;
     this.progressBar = progressBar;
     this.aacInlineVideoView = videoView;
     this.mediaFrame = mediaFrame;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static CardMediaBinding inflate(@NonNull LayoutInflater inflater) {
     // With no parent, the root gets no parent layout parameters and is left unattached.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static CardMediaBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Inflating with attach set to false returns the layout's own root, which bind needs; with
     // true, LayoutInflater would return the parent instead. Passing parent still lets layout
     // parameters be generated for the root.
     View root = inflater.inflate(LayoutResources.cardMedia, parent, false);
     // attachToParent true needs a non-null parent, since addView is called on it.
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static CardMediaBinding bind(@NonNull View rootView) {
     // A lookup that finds no view breaks out so the error names the missing id.
     int id;
     missingId: {
       id = IdResources.avatarImage;
       ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
       if (avatarImage == null) {
         break missingId;
       }

       // The root is not looked up by id. It must itself be a ConstraintLayout, or this cast
       // throws ClassCastException.
       final ConstraintLayout mediaContainer = (ConstraintLayout) rootView;

       id = IdResources.thumbnailImage;
       ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
       if (thumbnailImage == null) {
         break missingId;
       }

       // The aacInlinePlayIcon field is bound to the view whose id is badgeImage.
       id = IdResources.badgeImage;
       ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
       if (playIcon == null) {
         break missingId;
       }

       id = IdResources.overlayImage;
       ImageView overlayImage = ViewBindings.findChildViewById(rootView, id);
       if (overlayImage == null) {
         break missingId;
       }

       id = IdResources.divider;
       View divider = ViewBindings.findChildViewById(rootView, id);
       if (divider == null) {
         break missingId;
       }

       id = IdResources.progressBar;
       ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
       if (progressBar == null) {
         break missingId;
       }

       id = IdResources.videoView;
       VideoView videoView = ViewBindings.findChildViewById(rootView, id);
       if (videoView == null) {
         break missingId;
       }

       id = IdResources.mediaFrame;
       FrameLayout mediaFrame = ViewBindings.findChildViewById(rootView, id);
       if (mediaFrame == null) {
         break missingId;
       }

       return new CardMediaBinding((ConstraintLayout) rootView, avatarImage, mediaContainer,
           thumbnailImage, playIcon, overlayImage, divider, progressBar, videoView, mediaFrame);
     }
     // id still holds the last id tried, which is the one whose lookup returned null. For example,
     // if thumbnailImage is absent, the message names thumbnailImage and the later ids are never
     // checked.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
