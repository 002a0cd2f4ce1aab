/*
 * Wraps the inflated layout_zoom root for callers that need only getRoot. inflate delegates to
 * bind, which checks for null and casts the root without looking up any children.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bjhytc.ai.flower.R;

/**
 * Holds only the root of layout_zoom, the zoom label included in the camera screens; it has no
 * views with ids.
 */
public final class ZoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ZoomBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but the root is attached by hand, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_zoom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoomBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root type other than ConstraintLayout fails this cast with ClassCastException.
    return new ZoomBinding((ConstraintLayout) rootView);
  }
}
