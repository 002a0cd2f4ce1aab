/*
 * Binds the item_home_image_recognition layout to three typed fields: a description label, a card
 * image and a title label. The views are resolved once, when bind runs. Either inflate or a caller
 * holding an inflated view reaches bind. bind walks the ids in a fixed order and throws, naming
 * the first absent view, before any instance exists. A returned binding therefore holds every
 * field non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bjhytc.ai.flower.R;

public final class ImageRecognitionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three fields map to ids with an ocr_card_ prefix: description to ocr_card_desc, cardImage
   * to ocr_card_img, title to ocr_card_title.
   */
  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView title;

  private ImageRecognitionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull ImageView cardImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.cardImage = cardImage;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageRecognitionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the root is returned detached, and the caller must add it to a
    // hierarchy itself, as a list adapter does with an item view.
    View root = inflater.inflate(R.layout.item_home_image_recognition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageRecognitionItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ocr_card_desc;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.ocr_card_img;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.ocr_card_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ImageRecognitionItemBinding((ConstraintLayout) rootView, description, cardImage,
          title);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; it
    // throws Resources.NotFoundException instead if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
