/*
 * View binding for the empty-state layout. inflate builds the layout, and bind wraps its
 * ConstraintLayout root, exposed through getRoot. bind looks up no child views.
 */
package meltevex.global;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import resources.LayoutResources;

public final class EmptyStateBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    private EmptyStateBinding(@NonNull ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still lets parent supply layout parameters. The view
        // is attached only by the explicit addView, so attachToParent true requires a non-null
        // parent.
        View root = inflater.inflate(LayoutResources.EMPTY_STATE, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyStateBinding bind(@NonNull View rootView) {
        // The root is later cast to ConstraintLayout, so a layout with another root type throws
        // ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new EmptyStateBinding((ConstraintLayout) rootView);
    }
}
