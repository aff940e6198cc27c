/*
 * Gives typed access to the nine child views of the action-cards layout and its ConstraintLayout
 * root. inflate creates the layout without attaching it, adds it to the parent only when asked,
 * and hands it to bind. bind looks each child up by resource id in a fixed order. The first absent
 * child stops the lookup and is named in a NullPointerException, so a returned binding never holds
 * a null view.
 */
package meltevex.global;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torradex.actioncards.feed.ui.views.AACToastActionView;
import com.google.android.material.appbar.AppBarLayout;

import res.IdResources;
import res.LayoutResources;

public final class ActionCardsLayoutBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final AppBarLayout appBar;
    public final AACToastActionView actionToastView;
    public final ImageView avatarImage;
    public final LinearLayout subviewContainer;
    public final FrameLayout contentContainer;
    public final ImageView closeButton;
    public final ScrollView scrollView;
    public final Toolbar toolbar;
    public final TextView subviewTitle;

    /**
     * Parameters arrive in the order bind finds the views; the iconImage view is stored as
     * closeButton, bodyContainer as subviewContainer and titleText as subviewTitle.
     */
    private ActionCardsLayoutBinding(ConstraintLayout rootView, AppBarLayout appBar, Toolbar toolbar, ImageView iconImage, FrameLayout contentContainer, ImageView avatarImage, ScrollView scrollView, AACToastActionView actionToastView, LinearLayout bodyContainer, TextView titleText) {
        this.root = rootView;
        this.appBar = appBar;
        this.toolbar = toolbar;
        this.closeButton = iconImage;
        this.contentContainer = contentContainer;
        this.avatarImage = avatarImage;
        this.scrollView = scrollView;
        this.actionToastView = actionToastView;
        this.subviewContainer = bodyContainer;
        this.subviewTitle = titleText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static ActionCardsLayoutBinding inflate(LayoutInflater inflater) {
        // With no parent, the layout is never attached and its root gets no layout params from a
        // parent, so the caller must add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    public static ActionCardsLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false always returns the layout's own root rather than the
        // parent, which bind needs; a given parent still supplies layout params. Passing
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(LayoutResources.actionCardsLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActionCardsLayoutBinding bind(View rootView) {
        // i is reassigned before each lookup, so when a lookup returns null it still holds that
        // view's id; for example, a layout lacking the toolbar leaves i at IdResources.toolbar and
        // the error names it.
        int i = IdResources.appBar;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, i);
        if (appBarLayout != null) {
            i = IdResources.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, i);
            if (toolbar != null) {
                i = IdResources.iconImage;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, i);
                if (imageView != null) {
                    i = IdResources.contentContainer;
                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
                    if (frameLayout != null) {
                        i = IdResources.avatarImage;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, i);
                        if (imageView2 != null) {
                            i = IdResources.scrollView;
                            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, i);
                            if (scrollView != null) {
                                i = IdResources.actionToastView;
                                AACToastActionView toastActionView = (AACToastActionView) ViewBindings.findChildViewById(rootView, i);
                                if (toastActionView != null) {
                                    i = IdResources.bodyContainer;
                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                    if (linearLayout != null) {
                                        i = IdResources.titleText;
                                        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                        if (textView != null) {
                                            // The root is cast only after every child is found; a
                                            // root that is not a ConstraintLayout throws
                                            // ClassCastException here.
                                            return new ActionCardsLayoutBinding((ConstraintLayout) rootView, appBarLayout, toolbar, imageView, frameLayout, imageView2, scrollView, toastActionView, linearLayout, textView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
