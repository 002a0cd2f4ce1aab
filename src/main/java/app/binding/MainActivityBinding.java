/*
 * Wires the activity_main layout to typed fields: a fragment container, a ViewStub, a tab strip
 * LinearLayout, a title text and a vip_title image. The one-argument inflate is the entry for an
 * activity with no parent. It, like the three-argument form, goes through bind. bind looks up each
 * view in a fixed order and throws a NullPointerException naming the first that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bjhytc.ai.flower.R;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Holds the ViewStub object itself; once the stub is inflated, Android removes it from the
   * hierarchy, so this field keeps pointing at the detached stub, not at the inflated layout.
   */
  @NonNull
  public final ViewStub permissionApplyStub;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView vipTitle;

  private MainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ViewStub permissionApplyStub,
      @NonNull LinearLayout tabLayout, @NonNull TextView title, @NonNull ImageView vipTitle) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.permissionApplyStub = permissionApplyStub;
    this.tabLayout = tabLayout;
    this.title = title;
    this.vipTitle = vipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with false means no attachment and no parent layout params, so the root's own
    // layout attributes decide its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced to false and done by addView below when requested, so a null parent with
    // attachToParent true throws there.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.permission_apply_stub;
      // A ViewStub that has already been inflated is no longer in the tree, so binding such a
      // hierarchy fails here with permission_apply_stub named.
      ViewStub permissionApplyStub = ViewBindings.findChildViewById(rootView, id);
      if (permissionApplyStub == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vip_title;
      ImageView vipTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipTitle == null) {
        break missingId;
      }

      // Reached only when all five views were found; the root cast to ConstraintLayout can still
      // throw ClassCastException.
      return new MainActivityBinding((ConstraintLayout) rootView, fragmentContainer,
          permissionApplyStub, tabLayout, title, vipTitle);
    }
    // For example, a layout without tab_layout passes the first two lookups, breaks with id equal
    // to R.id.tab_layout, and that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
