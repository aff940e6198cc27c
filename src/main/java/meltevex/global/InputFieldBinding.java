/*
 * Binds the views of an input field layout: an EditText, a TextView, an ImageView, three plain
 * views and an inner ConstraintLayout. inflate builds the layout detached, adds it to parent only
 * when asked, and binds the new root. bind looks up seven children in a fixed order and casts the
 * root to ConstraintLayout only after all are found.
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

public final class InputFieldBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final EditText aacTextInputEditText;

  public final ConstraintLayout formLayout;

  public final ImageView iconImage;

  public final View aacTextInputSpacerTop;

  public final View aacTextInputSpacerBottom;

  public final View focusIndicator;

  public final TextView aacTextInputErrorMessage;

  /**
   * Parameter names differ from fields: inputField goes to aacTextInputEditText, labelText to
   * aacTextInputErrorMessage, topDivider to aacTextInputSpacerTop and bottomDivider to
   * aacTextInputSpacerBottom.
   */
  private InputFieldBinding(ConstraintLayout rootView, ConstraintLayout formLayout,
      EditText inputField, TextView labelText, ImageView iconImage, View topDivider,
      View bottomDivider, View focusIndicator) {
    this.rootView = rootView;
    this.formLayout = formLayout;
    this.aacTextInputEditText = inputField;
    this.aacTextInputErrorMessage = labelText;
    this.iconImage = iconImage;
    this.aacTextInputSpacerTop = topDivider;
    this.aacTextInputSpacerBottom = bottomDivider;
    this.focusIndicator = focusIndicator;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static InputFieldBinding inflate(LayoutInflater inflater) {
    // No parent and no attach, so the returned root is detached and the caller must add getRoot()
    // to a hierarchy.
    return inflate(inflater, null, false);
  }

  public static InputFieldBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so bind gets the layout's own root; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(LayoutResources.inputField, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InputFieldBinding bind(View rootView) {
    int id;
    // Lookups run form, input, label, icon, top divider, bottom divider, focus indicator; if both
    // dividers are absent, the message names only the top one, since the first failure breaks out.
    missingId: {
      id = IdResources.inputFieldForm;
      ConstraintLayout formLayout = ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }

      id = IdResources.inputFieldInput;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = IdResources.inputFieldLabel;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = IdResources.inputFieldIcon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = IdResources.inputFieldTopDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = IdResources.inputFieldBottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = IdResources.inputFieldFocusIndicator;
      View focusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (focusIndicator == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens after every lookup, so an absent view is reported before
      // a wrong root type.
      return new InputFieldBinding((ConstraintLayout) rootView, formLayout, inputField, labelText,
          iconImage, topDivider, bottomDivider, focusIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
