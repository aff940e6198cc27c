/*
 * Inflates or binds a ConstraintLayout whose single required child is the headline text view,
 * exposed as aacHeadlineTextView. The inflate methods inflate the layout resource without
 * attaching it, add it to the parent only when attachToParent is true, and then call bind. bind
 * throws when the text view cannot be found.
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

/**
 * A view binding wrapper for a constraint layout containing a single text view.
 */
public final class TextOnlyBinding implements ViewBinding {

      private final ConstraintLayout root;

      public final TextView aacHeadlineTextView;

      private TextOnlyBinding(ConstraintLayout root, TextView textView) {
            this.root = root;
            this.aacHeadlineTextView = textView;
      }

      public static TextOnlyBinding inflate(LayoutInflater inflater) {
            // No parent is given, so the view comes back detached and without parent layout
            // parameters.
            return inflateWithParent(inflater, null, false);
      }

      public static TextOnlyBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent,
          boolean attachToParent) {
            // Attachment is done by addView below instead of by inflate, so attachToParent true
            // requires a non-null parent.
            View view = inflater.inflate(LayoutResources.textOnly, parent, false);
            if (attachToParent) {
                  parent.addView(view);
            }
            return bind(view);
      }

      public static TextOnlyBinding bind(View view) {
            int id = IdResources.textOnlyView;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            // When the child is absent, the exception message carries its resource name. A root of
            // the wrong type is caught only by the ConstraintLayout cast that follows.
            if (textView == null) {
                  throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
            return new TextOnlyBinding((ConstraintLayout) view, textView);
      }

      @Override
      public ConstraintLayout getRoot() {
            return root;
      }
}
