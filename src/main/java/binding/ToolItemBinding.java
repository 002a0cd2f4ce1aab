package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bjhytc.ai.flower.R;

/**
 * Holds only the root of item_tool, a single tool card with no views with ids.
 */
public final class ToolItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Private: instances come only from bind, which has already checked the root.
   */
  private ToolItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The binding is returned whether or not the root was attached.
   */
  @NonNull
  public static ToolItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_tool, parent, false);
    if (attachToParent) {
      // Fails with NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolItemBinding bind(@NonNull View rootView) {
    // With no child ids to look up, a null root is the only failure checked.
    if (rootView == null) {
      // Reached only when a caller passes null despite the @NonNull annotation.
      throw new NullPointerException("rootView");
    }

    // The root must be a ConstraintLayout or this cast throws.
    return new ToolItemBinding((ConstraintLayout) rootView);
  }
}
