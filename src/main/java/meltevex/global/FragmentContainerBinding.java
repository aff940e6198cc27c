/*
 * Wraps the fragmentContainer layout: a FrameLayout root that holds one FragmentContainerView.
 * bind finds that child by id and throws a NullPointerException naming the id if the child is
 * absent.
 */
package meltevex.global;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import res.IdResources;
import res.LayoutResources;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentContainerBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootView;

   @NonNull
   public final FragmentContainerView fragmentContainer;

   private FragmentContainerBinding(@NonNull FrameLayout rootView,
       @NonNull FragmentContainerView fragmentContainer) {
     this.rootView = rootView;
     this.fragmentContainer = fragmentContainer;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Inflating with attach set to false returns the layout's own root for bind, while parent
     // still supplies layout parameters. attachToParent true needs a non-null parent for addView.
     View root = inflater.inflate(LayoutResources.fragmentContainer, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static FragmentContainerBinding bind(@NonNull View rootView) {
     // A lookup that finds no view breaks out so the error names the missing id.
     int id;
     missingId: {
       id = IdResources.fragmentContainer;
       FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
       if (fragmentContainer == null) {
         break missingId;
       }

       // The root must be a FrameLayout, or this cast throws ClassCastException. The cast only
       // runs after the child has been found.
       return new FragmentContainerBinding((FrameLayout) rootView, fragmentContainer);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
