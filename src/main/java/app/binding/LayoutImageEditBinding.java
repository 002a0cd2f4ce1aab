/*
 * Binds layout_image_edit by finding a ZoomablePhotoView and a CropView beneath a ConstraintLayout
 * root and keeping both in final fields. bind looks up iv_normal, then crop_overlay_view. It
 * returns a binding only when both exist and otherwise throws with the first missing id's name.
 * Only the three-argument inflate exists, and it inflates without attaching, calls bind and adds
 * the root to the parent when asked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bjhytc.ai.flower.R;
import com.tools.app.ui.view.CropView;
import com.tools.app.ui.view.ZoomablePhotoView;

/**
 * Binds R.layout.layout_image_edit: the page image with the crop overlay drawn above it.
 */
public final class LayoutImageEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ZoomablePhotoView ivNormal;

  @NonNull
  public final CropView cropOverlayView;

  private LayoutImageEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ZoomablePhotoView ivNormal, @NonNull CropView cropOverlayView) {
    this.rootView = rootView;
    this.ivNormal = ivNormal;
    this.cropOverlayView = cropOverlayView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, since the root is added with addView after
    // inflation.
    View root = inflater.inflate(R.layout.layout_image_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageEditBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_normal;
      // The lookup casts to ZoomablePhotoView, so the layout must declare that class or a subclass
      // for iv_normal, or this line throws ClassCastException.
      ZoomablePhotoView ivNormal = ViewBindings.findChildViewById(rootView, id);
      if (ivNormal == null) {
        break missingId;
      }

      id = R.id.crop_overlay_view;
      // Checked only after iv_normal is found. A missing crop_overlay_view is reported by its own
      // name.
      CropView cropOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (cropOverlayView == null) {
        break missingId;
      }

      return new LayoutImageEditBinding((ConstraintLayout) rootView, ivNormal, cropOverlayView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
