/*
 * Binds a layout whose root is a SwipeRefreshLayout holding a RecyclerView. inflate creates the
 * layout detached, optionally adds it to parent, then binds the new root. bind finds the
 * RecyclerView by id, and the swipeRefreshLayout field is the root itself.
 */
package meltevex.global;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdResources;
import resources.LayoutResources;

public final class RecyclerSwipeRefreshBinding implements ViewBinding {
  private final SwipeRefreshLayout rootView;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout swipeRefreshLayout;

  private RecyclerSwipeRefreshBinding(SwipeRefreshLayout rootView, RecyclerView recyclerView,
      SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  public static RecyclerSwipeRefreshBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so bind receives the inflated root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(LayoutResources.recyclerSwipeRefresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerSwipeRefreshBinding bind(View rootView) {
    int id;
    missingId: {
      id = IdResources.swipeRefreshRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Casting here throws ClassCastException if the root is not a SwipeRefreshLayout; it runs
      // only after the RecyclerView is found.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      return new RecyclerSwipeRefreshBinding((SwipeRefreshLayout) rootView, recyclerView,
          swipeRefreshLayout);
    }
    // Only a RecyclerView lookup that finds nothing reaches this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
