/*
 * Inflates or binds a ConstraintLayout toolbar layout with four image views, a title text and a
 * Toolbar. The inflate methods inflate the layout resource detached, optionally add it to a
 * parent, and delegate to bind. bind looks up six children by ID in order and either builds the
 * binding or throws, naming the first child that is missing.
 */
package meltevex.global;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdResources;
import resources.LayoutResources;

/**
 * A view binding wrapper for a toolbar layout containing multiple images and a title.
 */
public final class ToolbarImagesBinding implements ViewBinding {

      private final ConstraintLayout root;

      public final ImageView toolbarShadow;

      public final ImageView closeIcon;

      public final ImageView imageView;

      public final ImageView progressBar;

      public final TextView aacMediaTitleText;

      public final Toolbar toolbar;

      /**
       * Positional images map to role names: firstImage goes to toolbarShadow, secondImage to
       * closeIcon, thirdImage to imageView and fourthImage to progressBar, which is typed here as
       * an ImageView.
       */
      private ToolbarImagesBinding(ConstraintLayout root, ImageView firstImage,
          ImageView secondImage, ImageView thirdImage, ImageView fourthImage, TextView titleText,
          Toolbar toolbar) {
            this.root = root;
            this.toolbarShadow = firstImage;
            this.closeIcon = secondImage;
            this.imageView = thirdImage;
            this.progressBar = fourthImage;
            this.aacMediaTitleText = titleText;
            this.toolbar = toolbar;
      }

      public static ToolbarImagesBinding inflate(LayoutInflater inflater) {
            // This passes no parent and no attach, so the view is returned unattached.
            return inflateWithParent(inflater, null, false);
      }

      public static ToolbarImagesBinding inflateWithParent(LayoutInflater inflater,
          ViewGroup parent, boolean attachToParent) {
            // The view is added by addView below, not by inflate, so attachToParent true requires
            // a non-null parent.
            View view = inflater.inflate(LayoutResources.toolbarImages, parent, false);
            if (attachToParent) {
                  parent.addView(view);
            }
            return bind(view);
      }

      public static ToolbarImagesBinding bind(View view) {
            // The first lookup uses the same firstIcon ID constant as RadioOptionsBinding and
            // ToastBinding.
            int id = IdResources.firstIcon;
            ImageView firstImage = (ImageView) ViewBindings.findChildViewById(view, id);
            if (firstImage != null) {
                  id = IdResources.toolbarSecondImage;
                  ImageView secondImage = (ImageView) ViewBindings.findChildViewById(view, id);
                  if (secondImage != null) {
                        id = IdResources.toolbarThirdImage;
                        ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (thirdImage != null) {
                              id = IdResources.toolbarFourthImage;
                              ImageView fourthImage = (ImageView) ViewBindings.findChildViewById(view, id);
                              if (fourthImage != null) {
                                    id = IdResources.toolbarTitleText;
                                    TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (titleText != null) {
                                          id = IdResources.imagesToolbar;
                                          Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
                                          if (toolbar != null) {
                                                // All six children were found; the root is cast to
                                                // ConstraintLayout, so a root of another type throws
                                                // ClassCastException here.
                                                return new ToolbarImagesBinding((ConstraintLayout) view, firstImage, secondImage, thirdImage, fourthImage, titleText, toolbar);
                                          }
                                    }
                              }
                        }
                  }
            }
            // Reached on the first null lookup. For example, if the title is absent, id is
            // toolbarTitleText and its resource name ends the message.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      }

      @Override
      public ConstraintLayout getRoot() {
            return root;
      }
}
