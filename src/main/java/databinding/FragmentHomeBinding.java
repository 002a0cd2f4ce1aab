/*
 * Wraps a fragment_home view tree in typed fields for its SmartRefreshLayout and RecyclerView.
 * inflate builds the tree and passes its root to bind, and bind can also wrap a tree inflated
 * elsewhere. bind looks each child up by id and throws if one is absent, so the layout must keep
 * these ids, these view types and a ConstraintLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bjhytc.ai.flower.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds the views of fragment_home: the refresh layout and the list inside it.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Exposed through getRoot, which narrows ViewBinding's View return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root while still taking layout
    // params from parent; true would return parent instead, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.refresh_layout;
      // The search covers rootView's descendants; the typed assignment throws ClassCastException
      // if refresh_layout is not a SmartRefreshLayout.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast assumes the layout's root is a
      // ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, refreshLayout, recyclerView);
    }
    // Reached only through a break, so id holds the failed lookup, e.g. R.id.recycler_view when
    // the refresh layout was found but the list was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
