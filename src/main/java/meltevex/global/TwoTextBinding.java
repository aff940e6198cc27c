/*
 * Binds a ConstraintLayout-rooted layout holding two TextViews. Both inflate overloads create the
 * root detached, the longer one optionally adding it to parent, and bind finds the two texts by id
 * before casting the root.
 */
package meltevex.global;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdResources;
import resources.LayoutResources;

public final class TwoTextBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView aacTextContent;

  public final TextView aacTextContentIcon;

  /**
   * firstText is stored as aacTextContent and secondText as aacTextContentIcon.
   */
  private TwoTextBinding(ConstraintLayout rootView, TextView firstText, TextView secondText) {
    this.rootView = rootView;
    this.aacTextContent = firstText;
    this.aacTextContentIcon = secondText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TwoTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TwoTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so bind gets the inflated root rather than parent; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(LayoutResources.twoText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TwoTextBinding bind(View rootView) {
    int id;
    // Looks up the first text, then the second; if both are absent, the message names only the
    // first.
    missingId: {
      id = IdResources.twoTextFirst;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = IdResources.twoTextSecond;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      return new TwoTextBinding((ConstraintLayout) rootView, firstText, secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
