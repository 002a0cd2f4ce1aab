/*
 * Holds the two image views of a picture-translation result item: a result image and the original
 * image. inflate creates the layout_pic_trans_image_result_item layout and sends its root to bind.
 * bind resolves image then original. It returns a binding only when both exist and throws with the
 * first absent id otherwise.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bjhytc.ai.flower.R;

public final class PicTransImageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from the generic id R.id.image, while originalImage comes from R.id.original; the field
   * names are descriptive and the ids are not.
   */
  @NonNull
  public final ImageView resultImage;

  @NonNull
  public final ImageView originalImage;

  private PicTransImageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView resultImage, @NonNull ImageView originalImage) {
    this.rootView = rootView;
    this.resultImage = resultImage;
    this.originalImage = originalImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PicTransImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching, so parent only supplies layout params;
    // attaching is done by addView when requested, which fails with a null parent.
    View root = inflater.inflate(R.layout.layout_pic_trans_image_result_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicTransImageItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.image;
      ImageView resultImage = ViewBindings.findChildViewById(rootView, id);
      if (resultImage == null) {
        break missingId;
      }

      id = R.id.original;
      ImageView originalImage = ViewBindings.findChildViewById(rootView, id);
      if (originalImage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose top element is another type throws
      // a ClassCastException here, after both lookups succeed.
      return new PicTransImageItemBinding((ConstraintLayout) rootView, resultImage, originalImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
