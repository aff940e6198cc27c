/*
 * Binds the views of a layout inflated directly into a parent. inflate adds the layout's content
 * to the given parent and then binds that parent, so getRoot returns the parent itself. bind finds
 * three child views by id and throws a NullPointerException naming the first one it cannot find.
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

public final class ConstraintTextBinding implements ViewBinding {
  private final View rootView;

  public final ConstraintLayout contentLayout;

  public final ConstraintLayout footerLayout;

  public final TextView aacInfoBannerText;

  private ConstraintTextBinding(View rootView, ConstraintLayout contentLayout,
      ConstraintLayout footerLayout, TextView titleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    // The view found under constraintTextTitle is exposed as aacInfoBannerText.
    this.aacInfoBannerText = titleText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ConstraintTextBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null parent makes this overload attach the content to it, so the parent, not a new
    // root, is what bind searches.
    inflater.inflate(LayoutResources.constraintText, parent);
    return bind(parent);
  }

  public static ConstraintTextBinding bind(View rootView) {
    int id;
    // id tracks the lookup in progress, so the failure message names the view that was not found.
    missingId: {
      id = IdResources.constraintTextContent;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = IdResources.constraintTextFooter;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = IdResources.constraintTextTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ConstraintTextBinding(rootView, contentLayout, footerLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
