/*
 * Binds a LinearLayout root holding an image and a text label, and exposes the same three views
 * under two sets of field names. bind requires both children and reports the first missing one by
 * its resource name.
 */
package meltevex.global;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.IdResources;

public final class ImageTextLayoutBinding implements ViewBinding {
    private final LinearLayout root;
    public final LinearLayout container;
    public final ImageView icon;
    public final TextView label;
    // The feed reads the included empty state under these names: the same views as above.
    public final LinearLayout emptyResultLayout;
    public final TextView emptyResultText;
    public final ImageView emptyResultImage;

    /**
     * bind passes the root as both rootView and container, so container, emptyResultLayout and
     * getRoot() are one object.
     */
    private ImageTextLayoutBinding(LinearLayout rootView, LinearLayout container, ImageView icon, TextView label) {
        this.root = rootView;
        this.container = container;
        this.icon = icon;
        this.label = label;
        this.emptyResultLayout = container;
        this.emptyResultText = label;
        this.emptyResultImage = icon;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.root;
    }

    public static ImageTextLayoutBinding bind(View rootView) {
        int i = IdResources.icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (imageView != null) {
            // The root is cast before the label lookup, so a root that is not a LinearLayout
            // throws ClassCastException here even when the label is missing.
            LinearLayout linearLayout = (LinearLayout) rootView;
            i = IdResources.label;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textView != null) {
                return new ImageTextLayoutBinding(linearLayout, linearLayout, imageView, textView);
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
