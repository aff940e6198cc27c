/*
 * Inflates or binds a ConstraintLayout media layout with a placeholder icon, a shapeable thumbnail
 * and two play-button image views. The inflate methods inflate the layout resource detached,
 * optionally add it to a parent, and pass it to bind. bind looks up the four children by ID in
 * order and throws, naming the first one missing, if any is not found.
 */
package meltevex.global;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import resources.IdResources;
import resources.LayoutResources;

/**
 * A view binding wrapper for a shapeable image view and other image views.
 */
public final class ShapeableImageBinding implements ViewBinding {

      private final ConstraintLayout root;

      public final ConstraintLayout mediaContainer;

      public final ImageView placeholderIcon;

      public final ShapeableImageView thumbnail;

      public final ImageView playButtonBackground;

      public final ImageView playButtonIcon;

      /**
       * rootLayout receives the same object as root, so mediaContainer and getRoot return one
       * ConstraintLayout.
       */
      private ShapeableImageBinding(ConstraintLayout root, ConstraintLayout rootLayout,
          ImageView firstImage, ShapeableImageView shapedImage, ImageView thirdImage,
          ImageView fourthImage) {
            this.root = root;
            this.mediaContainer = rootLayout;
            this.placeholderIcon = firstImage;
            this.thumbnail = shapedImage;
            this.playButtonBackground = thirdImage;
            this.playButtonIcon = fourthImage;
      }

      public static ShapeableImageBinding inflate(LayoutInflater inflater) {
            // Passes no parent and no attach, so the returned root is unattached.
            return inflateWithParent(inflater, null, false);
      }

      public static ShapeableImageBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent,
          boolean attachToParent) {
            // The view is added by addView below rather than by inflation, so attachToParent true
            // requires a non-null parent.
            View view = inflater.inflate(LayoutResources.shapeableImage, parent, false);
            if (attachToParent) {
                  parent.addView(view);
            }
            return bind(view);
      }

      public static ShapeableImageBinding bind(View view) {
            // The root is cast before any lookup, so a root of another type fails with
            // ClassCastException even when all the children exist; this same cast object becomes
            // mediaContainer.
            ConstraintLayout rootLayout = (ConstraintLayout) view;
            int id = IdResources.shapeableFirstImage;
            ImageView firstImage = (ImageView) ViewBindings.findChildViewById(view, id);
            if (firstImage != null) {
                  id = IdResources.shapedImage;
                  ShapeableImageView shapedImage = (ShapeableImageView) ViewBindings.findChildViewById(view, id);
                  if (shapedImage != null) {
                        id = IdResources.shapeableThirdImage;
                        ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (thirdImage != null) {
                              id = IdResources.shapeableFourthImage;
                              ImageView fourthImage = (ImageView) ViewBindings.findChildViewById(view, id);
                              if (fourthImage != null) {
                                    // All four lookups succeeded, and the view is passed both as
                                    // root and as rootLayout.
                                    return new ShapeableImageBinding((ConstraintLayout) view, rootLayout, firstImage, shapedImage, thirdImage, fourthImage);
                              }
                        }
                  }
            }
            // Reached only after a null lookup; if only the thumbnail is absent, for example, id
            // is shapedImage and the message reports its resource name.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      }

      @Override
      public ConstraintLayout getRoot() {
            return root;
      }
}
