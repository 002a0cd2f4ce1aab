/*
 * Wraps the inflated layout_preview tree and exposes its ZoomablePhotoView as a typed field.
 * inflate creates the views and hands the root to bind. bind looks the child up by id and builds
 * the holder. Callers that already hold the inflated view can call bind directly.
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
import com.tools.app.ui.view.ZoomablePhotoView;

/**
 * Binds R.layout.layout_preview, a single preview image filling the content area.
 */
public final class PreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ZoomablePhotoView previewImage;

  private PreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ZoomablePhotoView previewImage) {
    this.rootView = rootView;
    this.previewImage = previewImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent still supplies layout params while the root is inflated unattached; the root is
    // attached by hand below, so attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.layout_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.preview_image;
      ZoomablePhotoView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other type fails with
      // ClassCastException.
      return new PreviewBinding((ConstraintLayout) rootView, previewImage);
    }
    // Reached only after a failed lookup; getResourceName turns the int id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
