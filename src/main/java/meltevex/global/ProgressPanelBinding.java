/*
 * View binding for a progress panel. inflate builds the layout, and bind collects seven child
 * views by ID plus the ConstraintLayout root. The lookups run in a fixed order and stop at the
 * first missing view, throwing a NullPointerException that names its resource; views later in the
 * order are then never checked. Only the three-argument inflate exists here, so callers always
 * pass the parent and attach flag.
 */
package meltevex.global;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdResources;
import resources.LayoutResources;

public final class ProgressPanelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout actionRow;

    @NonNull
    public final Button primaryButton;

    @NonNull
    public final TextView primaryLabel;

    @NonNull
    public final Button secondaryButton;

    @NonNull
    public final TextView secondaryLabel;

    @NonNull
    public final LinearLayout contentRow;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Not a child view: bind assigns the root itself, so container and getRoot() return the same
     * object.
     */
    @NonNull
    public final ConstraintLayout container;

    private ProgressPanelBinding(@NonNull ConstraintLayout rootLayout, @NonNull LinearLayout actionRow,
                                 @NonNull Button primaryButton, @NonNull TextView primaryLabel,
                                 @NonNull Button secondaryButton, @NonNull TextView secondaryLabel,
                                 @NonNull LinearLayout contentRow, @NonNull ProgressBar progressBar,
                                 @NonNull ConstraintLayout container) {
        this.rootLayout = rootLayout;
        this.actionRow = actionRow;
        this.primaryButton = primaryButton;
        this.primaryLabel = primaryLabel;
        this.secondaryButton = secondaryButton;
        this.secondaryLabel = secondaryLabel;
        this.contentRow = contentRow;
        this.progressBar = progressBar;
        this.container = container;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ProgressPanelBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; the addView below does the attach, which needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(LayoutResources.PROGRESS_PANEL, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressPanelBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so after a break it names the missing view. For
        // example, if actionRow and primaryButton exist but primaryLabel does not, id is
        // IdResources.PRIMARY_LABEL when control reaches the throw.
        int id;
        missingId:
        {
            id = IdResources.ACTION_ROW;
            LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
            if (actionRow == null) {
                break missingId;
            }
            id = IdResources.PRIMARY_BUTTON;
            Button primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }
            id = IdResources.PRIMARY_LABEL;
            TextView primaryLabel = ViewBindings.findChildViewById(rootView, id);
            if (primaryLabel == null) {
                break missingId;
            }
            id = IdResources.SECONDARY_BUTTON;
            Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }
            id = IdResources.SECONDARY_LABEL;
            TextView secondaryLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondaryLabel == null) {
                break missingId;
            }
            id = IdResources.CONTENT_ROW;
            LinearLayout contentRow = ViewBindings.findChildViewById(rootView, id);
            if (contentRow == null) {
                break missingId;
            }
            id = IdResources.PROGRESS_BAR;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The root is cast a second time for the container field. Both casts require the
            // layout's root to be a ConstraintLayout, or a ClassCastException follows.
            ConstraintLayout container = (ConstraintLayout) rootView;

            return new ProgressPanelBinding((ConstraintLayout) rootView, actionRow, primaryButton,
                    primaryLabel, secondaryButton, secondaryLabel, contentRow, progressBar, container);
        }
        // getResourceName turns the numeric ID into its package:type/name string, so the message
        // identifies the layout entry that lacks the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
