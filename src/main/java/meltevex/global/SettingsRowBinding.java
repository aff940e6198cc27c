/*
 * Holds typed references to the four children of the settingsRow layout under a ConstraintLayout
 * root, built by inflating the layout or by binding an inflated root. bind looks the children up
 * by id in order and throws a NullPointerException naming the first one that is missing.
 */
package meltevex.global;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.IdResources;
import res.LayoutResources;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsRowBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final LinearLayout toggleContainer;

   @NonNull
   public final SwitchCompat toggleSwitch;

   @NonNull
   public final TextView aacSwitchLabel;

   @NonNull
   public final ImageView iconImage;

   private SettingsRowBinding(@NonNull ConstraintLayout rootView,
       @NonNull LinearLayout toggleContainer, @NonNull SwitchCompat toggleSwitch,
       @NonNull TextView labelText, @NonNull ImageView iconImage) {
     this.rootView = rootView;
     this.toggleContainer = toggleContainer;
     this.toggleSwitch = toggleSwitch;
     this.aacSwitchLabel = labelText;
     this.iconImage = iconImage;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static SettingsRowBinding inflate(@NonNull LayoutInflater inflater) {
     // With no parent, the root gets no parent layout parameters and is not attached.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static SettingsRowBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Attach stays false so that bind receives the layout root rather than the parent.
     // attachToParent true then calls addView, which needs a non-null parent.
     View root = inflater.inflate(LayoutResources.settingsRow, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static SettingsRowBinding bind(@NonNull View rootView) {
     // A lookup that finds no view breaks out so the error names the missing id.
     int id;
     missingId: {
       id = IdResources.toggleContainer;
       LinearLayout toggleContainer = ViewBindings.findChildViewById(rootView, id);
       if (toggleContainer == null) {
         break missingId;
       }

       id = IdResources.toggleSwitch;
       SwitchCompat toggleSwitch = ViewBindings.findChildViewById(rootView, id);
       if (toggleSwitch == null) {
         break missingId;
       }

       // The aacSwitchLabel and iconImage fields bind to the ids toggleLabel and toggleIcon.
       id = IdResources.toggleLabel;
       TextView labelText = ViewBindings.findChildViewById(rootView, id);
       if (labelText == null) {
         break missingId;
       }

       id = IdResources.toggleIcon;
       ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
       if (iconImage == null) {
         break missingId;
       }

       // The root is cast only here, after all four lookups succeed. So a missing id is reported
       // ahead of a root that is not a ConstraintLayout, which would throw ClassCastException.
       return new SettingsRowBinding((ConstraintLayout) rootView, toggleContainer, toggleSwitch,
           labelText, iconImage);
     }
     // For example, a layout without toggleSwitch yields an error naming toggleSwitch, and the
     // label and icon lookups never run.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
