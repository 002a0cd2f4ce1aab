/*
 * Wraps one item_image_recog_general_result row, exposing header labels, a name, a ProgressBar
 * named stage, a value and a description as typed fields. inflate creates the row under an
 * optional container and passes its root to bind. bind resolves all six children by id in declared
 * order and throws naming the first absent one, so every row must carry the header views as well
 * as the result views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bjhytc.ai.flower.R;

/**
 * Binds R.layout.item_image_recog_general_result: header labels, a scored result or a description.
 */
public final class ItemImageRecogGeneralResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView headerName;

  @NonNull
  public final TextView headerValue;

  @NonNull
  public final TextView name;

  /**
   * The one child that is not a TextView; bind's typed assignment throws ClassCastException if the
   * layout's stage is another view class.
   */
  @NonNull
  public final ProgressBar stage;

  @NonNull
  public final TextView value;

  @NonNull
  public final TextView desc;

  private ItemImageRecogGeneralResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headerName, @NonNull TextView headerValue, @NonNull TextView name,
      @NonNull ProgressBar stage, @NonNull TextView value, @NonNull TextView desc) {
    this.rootView = rootView;
    this.headerName = headerName;
    this.headerValue = headerValue;
    this.name = name;
    this.stage = stage;
    this.value = value;
    this.desc = desc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageRecogGeneralResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the row itself comes back, not the container, while still
    // getting the container's layout params.
    View root = inflater.inflate(R.layout.item_image_recog_general_result, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageRecogGeneralResultBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // Header views are looked up first; e.g. a row missing both header_value and desc reports
      // header_value, since the block breaks on the first failure.
      id = R.id.header_name;
      TextView headerName = ViewBindings.findChildViewById(rootView, id);
      if (headerName == null) {
        break missingId;
      }

      id = R.id.header_value;
      TextView headerValue = ViewBindings.findChildViewById(rootView, id);
      if (headerValue == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.stage;
      ProgressBar stage = ViewBindings.findChildViewById(rootView, id);
      if (stage == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast assumes a ConstraintLayout root.
      return new ItemImageRecogGeneralResultBinding((ConstraintLayout) rootView, headerName,
          headerValue, name, stage, value, desc);
    }
    // getResourceName turns the stored int id into a name such as <package>:id/stage for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
