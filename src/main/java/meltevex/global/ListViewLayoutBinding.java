/*
 * Wraps a layout whose LinearLayout root contains one ListView. inflate creates the layout
 * unattached and adds it to the parent only when attachToParent is true. bind then finds the list
 * by id or throws a NullPointerException naming the missing id.
 */
package meltevex.global;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.IdResources;
import res.LayoutResources;

public final class ListViewLayoutBinding implements ViewBinding {
    public final ListView listView;
    private final LinearLayout rootView;

    private ListViewLayoutBinding(LinearLayout rootView, ListView listView) {
        this.rootView = rootView;
        this.listView = listView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ListViewLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root rather than the parent;
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(LayoutResources.listViewLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListViewLayoutBinding bind(View rootView) {
        int i = IdResources.listView;
        ListView listView = (ListView) ViewBindings.findChildViewById(rootView, i);
        if (listView != null) {
            // A root that is not a LinearLayout throws ClassCastException here.
            return new ListViewLayoutBinding((LinearLayout) rootView, listView);
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
