/*
 * Inflates or binds a ConstraintLayout that must contain one child view, exposed untyped as
 * childView. The inflate methods inflate the layout resource detached, add it to the parent only
 * when requested, and then call bind. bind throws when the child cannot be found.
 */
package meltevex.global;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdResources;
import resources.LayoutResources;

/**
 * A view binding wrapper for a constraint layout containing a child view.
 */
public final class ViewWithChildBinding implements ViewBinding {

      private final ConstraintLayout root;

      public final View childView;

      private ViewWithChildBinding(ConstraintLayout root, View childView) {
            this.root = root;
            this.childView = childView;
      }

      public static ViewWithChildBinding inflate(LayoutInflater inflater) {
            // The parent is null and attach is off, so the root is returned unattached.
            return inflateWithParent(inflater, null, false);
      }

      public static ViewWithChildBinding inflateWithParent(LayoutInflater inflater,
          ViewGroup parent, boolean attachToParent) {
            // Attachment happens only through addView below, so attachToParent true needs a
            // non-null parent.
            View view = inflater.inflate(LayoutResources.viewWithChild, parent, false);
            if (attachToParent) {
                  parent.addView(view);
            }
            return bind(view);
      }

      public static ViewWithChildBinding bind(View view) {
            int id = IdResources.childView;
            // The child is not cast, so any view type with this ID is accepted; only its absence
            // throws, and the message carries the missing resource name.
            View childView = ViewBindings.findChildViewById(view, id);
            if (childView == null) {
                  throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
            return new ViewWithChildBinding((ConstraintLayout) view, childView);
      }

      @Override
      public ConstraintLayout getRoot() {
            return root;
      }
}
