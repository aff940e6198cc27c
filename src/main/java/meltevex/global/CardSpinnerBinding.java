/*
 * Holds typed references to the views of the cardSpinner layout, built by inflating that layout or
 * by binding an inflated root. bind treats the root itself as contentLayout and looks up five
 * children by id in order, failing at the first id it cannot find. Apart from the layout resource
 * it inflates, it matches SpinnerRowBinding line for line.
 */
package meltevex.global;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.IdResources;
import res.LayoutResources;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardSpinnerBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final LinearLayout contentLayout;

   @NonNull
   public final LinearLayout headerLayout;

   @NonNull
   public final ImageView aacDropdownThumbnail;

   @NonNull
   public final Spinner aacDropdownSpinner;

   @NonNull
   public final TextView aacDropdownSpinnerErrorMessage;

   @NonNull
   public final ImageView aacDropdownOpenIcon;

   /**
    * Parameters carry the lookup id names. iconImage fills aacDropdownThumbnail, spinner fills
    * aacDropdownSpinner, labelText fills aacDropdownSpinnerErrorMessage and arrowImage fills
    * aacDropdownOpenIcon.
    */
   private CardSpinnerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
       @NonNull LinearLayout headerLayout, @NonNull ImageView iconImage, @NonNull Spinner spinner,
       @NonNull TextView labelText, @NonNull ImageView arrowImage) {
     this.rootView = rootView;
     this.contentLayout = contentLayout;
     this.headerLayout = headerLayout;
     this.aacDropdownThumbnail = iconImage;
     this.aacDropdownSpinner = spinner;
     this.aacDropdownSpinnerErrorMessage = labelText;
     this.aacDropdownOpenIcon = arrowImage;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static CardSpinnerBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Attach stays false so that inflate returns the layout root bind expects, while parent still
     // supplies layout parameters. addView then attaches the root when asked, which needs a
     // non-null parent.
     View root = inflater.inflate(LayoutResources.cardSpinner, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   /**
    * The name the dropdown holder calls: the same as inflate.
    */
   @NonNull
   public static CardSpinnerBinding inflateAttached(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     return inflate(inflater, parent, attachToParent);
   }

   @NonNull
   public static CardSpinnerBinding bind(@NonNull View rootView) {
     // A lookup that finds no view breaks out so the error names the missing id.
     int id;
     missingId: {
       // contentLayout and the root are the same view. The cast throws ClassCastException before
       // any lookup if the layout root is not a LinearLayout.
       final LinearLayout contentLayout = (LinearLayout) rootView;

       id = IdResources.headerLayout;
       LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
       if (headerLayout == null) {
         break missingId;
       }

       id = IdResources.iconImage;
       ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
       if (iconImage == null) {
         break missingId;
       }

       id = IdResources.spinner;
       Spinner spinner = ViewBindings.findChildViewById(rootView, id);
       if (spinner == null) {
         break missingId;
       }

       id = IdResources.labelText;
       TextView labelText = ViewBindings.findChildViewById(rootView, id);
       if (labelText == null) {
         break missingId;
       }

       id = IdResources.arrowImage;
       ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
       if (arrowImage == null) {
         break missingId;
       }

       return new CardSpinnerBinding((LinearLayout) rootView, contentLayout, headerLayout, iconImage,
           spinner, labelText, arrowImage);
     }
     // id holds the id whose lookup failed, and the lookups after it are never tried.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
