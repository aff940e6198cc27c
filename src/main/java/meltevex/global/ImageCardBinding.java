/*
 * Holds typed references to the views of the imageCard layout, built by inflating it or by binding
 * an inflated root. bind looks up four children by id in a fixed order and stops at the first one
 * it cannot find. cardLayout is the root itself rather than a looked-up child.
 */
package meltevex.global;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import res.IdResources;
import res.LayoutResources;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageCardBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final ShapeableImageView avatarImage;

   @NonNull
   public final ConstraintLayout cardLayout;

   @NonNull
   public final ImageView thumbnailImage;

   @NonNull
   public final ImageView badgeImage;

   @NonNull
   public final ImageView actionImage;

   private ImageCardBinding(@NonNull ConstraintLayout rootView,
       @NonNull ShapeableImageView avatarImage, @NonNull ConstraintLayout cardLayout,
       @NonNull ImageView thumbnailImage, @NonNull ImageView badgeImage,
       @NonNull ImageView actionImage) {
     this.rootView = rootView;
     this.avatarImage = avatarImage;
     this.cardLayout = cardLayout;
     this.thumbnailImage = thumbnailImage;
     this.badgeImage = badgeImage;
     this.actionImage = actionImage;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ImageCardBinding inflate(@NonNull LayoutInflater inflater) {
     // With no parent, the root gets no parent layout parameters and stays unattached.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ImageCardBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Attach stays false so that the returned view is the layout root bind needs. attachToParent
     // true then calls addView, which needs a non-null parent.
     View root = inflater.inflate(LayoutResources.imageCard, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ImageCardBinding bind(@NonNull View rootView) {
     // A lookup that finds no view breaks out so the error names the missing id.
     int id;
     missingId: {
       id = IdResources.avatarImage;
       ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
       if (avatarImage == null) {
         break missingId;
       }

       // Same view as getRoot(). The cast throws ClassCastException if the layout root is not a
       // ConstraintLayout.
       final ConstraintLayout cardLayout = (ConstraintLayout) rootView;

       id = IdResources.thumbnailImage;
       ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
       if (thumbnailImage == null) {
         break missingId;
       }

       id = IdResources.badgeImage;
       ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
       if (badgeImage == null) {
         break missingId;
       }

       // The actionImage field comes from the overlayImage id, so the field's name differs from
       // the id.
       id = IdResources.overlayImage;
       ImageView actionImage = ViewBindings.findChildViewById(rootView, id);
       if (actionImage == null) {
         break missingId;
       }

       return new ImageCardBinding((ConstraintLayout) rootView, avatarImage, cardLayout,
           thumbnailImage, badgeImage, actionImage);
     }
     // id still holds the id whose lookup failed. For example, a missing badgeImage is reported
     // and overlayImage is never tried.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
