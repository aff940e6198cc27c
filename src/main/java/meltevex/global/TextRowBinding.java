/*
 * Binds the textRow layout: it inflates the layout or takes an inflated root, then finds the
 * layout's single TextView by id. It throws a NullPointerException naming the id when that view is
 * absent.
 */
package meltevex.global;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.IdResources;
import res.LayoutResources;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a single-text row. The aacMediaLinkText field is looked up under the id rowText.
 */
public final class TextRowBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final TextView aacMediaLinkText;

   private TextRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView labelText) {
     this.rootView = rootView;
     this.aacMediaLinkText = labelText;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static TextRowBinding inflate(@NonNull LayoutInflater inflater) {
     // No parent means no parent layout parameters and no attaching.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static TextRowBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Attach stays false so that bind receives the layout root. attachToParent true then needs a
     // non-null parent for addView.
     View root = inflater.inflate(LayoutResources.textRow, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static TextRowBinding bind(@NonNull View rootView) {
     // A lookup that finds no view breaks out so the error names the missing id.
     int id;
     missingId: {
       id = IdResources.rowText;
       TextView labelText = ViewBindings.findChildViewById(rootView, id);
       if (labelText == null) {
         break missingId;
       }

       // The root must be a ConstraintLayout, or this cast throws ClassCastException once the text
       // view has been found.
       return new TextRowBinding((ConstraintLayout) rootView, labelText);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
