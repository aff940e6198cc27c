/*
 * Binds three views of a layout merged into a caller-supplied parent. inflate adds the content to
 * that parent and binds the parent, so getRoot returns it. bind looks up header, content and
 * footer in that order and throws a NullPointerException naming the first id it cannot find.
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

public final class HeaderFooterBinding implements ViewBinding {
  private final View rootView;

  public final ConstraintLayout contentLayout;

  public final TextView aacInfoToastActionText;

  public final TextView aacInfoToastText;

  /**
   * Fields take different names from parameters: headerText becomes aacInfoToastText and
   * footerText becomes aacInfoToastActionText.
   */
  private HeaderFooterBinding(View rootView, TextView headerText, ConstraintLayout contentLayout,
      TextView footerText) {
    this.rootView = rootView;
    this.aacInfoToastText = headerText;
    this.contentLayout = contentLayout;
    this.aacInfoToastActionText = footerText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static HeaderFooterBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this overload attaches the inflated content, so the parent is what
    // bind searches and returns as root.
    inflater.inflate(LayoutResources.headerFooter, parent);
    return bind(parent);
  }

  public static HeaderFooterBinding bind(View rootView) {
    int id;
    missingId: {
      id = IdResources.headerFooterHeader;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = IdResources.headerFooterContent;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = IdResources.headerFooterFooter;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new HeaderFooterBinding(rootView, headerText, contentLayout, footerText);
    }
    // Reached only by a break, with id holding the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
