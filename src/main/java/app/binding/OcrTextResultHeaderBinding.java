/*
 * Wires the layout_ocr_text_result_header layout to typed fields: a tips text and a toggle_image
 * text on a ConstraintLayout root. inflate builds the tree and passes the root to bind. bind finds
 * tips then toggle_image, throwing a NullPointerException naming the first that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bjhytc.ai.flower.R;

public final class OcrTextResultHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tips;

  /**
   * A TextView despite the image-like name; the lookup requires this type under toggle_image.
   */
  @NonNull
  public final TextView toggleImage;

  private OcrTextResultHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tips,
      @NonNull TextView toggleImage) {
    this.rootView = rootView;
    this.tips = tips;
    this.toggleImage = toggleImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OcrTextResultHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only supplies layout params; the addView below
    // attaches when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_ocr_text_result_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OcrTextResultHeaderBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.toggle_image;
      // Reached only after tips was found, so a header missing both views reports tips.
      TextView toggleImage = ViewBindings.findChildViewById(rootView, id);
      if (toggleImage == null) {
        break missingId;
      }

      // A root of any other class makes this cast throw ClassCastException.
      return new OcrTextResultHeaderBinding((ConstraintLayout) rootView, tips, toggleImage);
    }
    // id is R.id.tips or R.id.toggle_image, whichever lookup broke out, and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
