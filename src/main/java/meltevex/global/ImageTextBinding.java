/*
 * Inflates or binds a ConstraintLayout holding two text views, three image views, an edit field
 * and a divider, and exposes each as a public field. inflate delegates to inflateWithParent with
 * no parent. inflateWithParent inflates the layout resource detached, adds it to the parent only
 * on request, and then calls bind. bind resolves the seven children by ID in a fixed nested order
 * and throws on the first one that is missing.
 */
package meltevex.global;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdResources;
import resources.LayoutResources;

/**
 * A view binding wrapper for a constraint layout containing images, texts, and a divider.
 */
public final class ImageTextBinding implements ViewBinding {

      private final ConstraintLayout root;

      public final TextView aacStepperLabel;

      public final TextView aacStepperErrorMessage;

      public final ImageView firstImage;

      public final ImageView secondImage;

      public final EditText aacStepperTextInput;

      public final View divider;

      public final ImageView thirdImage;

      /**
       * Parameters keep generic names while the fields use stepper names: firstText becomes
       * aacStepperLabel, secondText becomes aacStepperErrorMessage and inputField becomes
       * aacStepperTextInput.
       */
      private ImageTextBinding(ConstraintLayout root, TextView firstText, TextView secondText, ImageView firstImage, ImageView secondImage, EditText inputField, View divider, ImageView thirdImage) {
            this.root = root;
            this.aacStepperLabel = firstText;
            this.aacStepperErrorMessage = secondText;
            this.firstImage = firstImage;
            this.secondImage = secondImage;
            this.aacStepperTextInput = inputField;
            this.divider = divider;
            this.thirdImage = thirdImage;
      }

      public static ImageTextBinding inflate(LayoutInflater inflater) {
            // With a null parent and no attach, the view is returned unattached and gets no layout
            // parameters from a container.
            return inflateWithParent(inflater, null, false);
      }

      public static ImageTextBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
            // The view is always inflated with attach set to false and then added by addView
            // below, so passing attachToParent as true requires a non-null parent.
            View view = inflater.inflate(LayoutResources.imageText, parent, false);
            if (attachToParent) {
                  parent.addView(view);
            }

            return bind(view);
      }

      public static ImageTextBinding bind(View view) {
            // id is overwritten before every lookup, so when a lookup returns null it still names
            // the child that failed, which the exception message at the end relies on.
            int id = IdResources.imageTextFirstText;
            TextView firstText = (TextView) ViewBindings.findChildViewById(view, id);
            if (firstText != null) {
                  id = IdResources.imageTextSecondText;
                  TextView secondText = (TextView) ViewBindings.findChildViewById(view, id);
                  if (secondText != null) {
                        id = IdResources.imageTextFirstImage;
                        ImageView firstImage = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (firstImage != null) {
                              id = IdResources.imageTextSecondImage;
                              ImageView secondImage = (ImageView) ViewBindings.findChildViewById(view, id);
                              if (secondImage != null) {
                                    id = IdResources.imageTextInputField;
                                    EditText inputField = (EditText) ViewBindings.findChildViewById(view, id);
                                    if (inputField != null) {
                                          id = IdResources.imageTextDivider;
                                          View divider = ViewBindings.findChildViewById(view, id);
                                          if (divider != null) {
                                                id = IdResources.imageTextThirdImage;
                                                ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                                if (thirdImage != null) {
                                                      // The root is cast to ConstraintLayout here, so a
                                                      // root of another type fails with ClassCastException
                                                      // only after all seven children have been found.
                                                      return new ImageTextBinding((ConstraintLayout) view, firstText, secondText, firstImage, secondImage, inputField, divider, thirdImage);
                                                }
                                          }
                                    }
                              }
                        }
                  }
            }

            // Reached only when some lookup returned null. If, for example, only the divider is
            // missing, id was last set to imageTextDivider, so the message reports the divider's
            // resource name.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      }

      @Override
      public ConstraintLayout getRoot() {
            return root;
      }
}
