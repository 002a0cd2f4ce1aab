/*
 * Wraps one item_image_recog_dish_result row in typed fields for its name, value, calorie and
 * description text views. inflate exists only in the three-argument form that takes the row's
 * container, and passes the new root to bind. bind finds the four children by id in that order and
 * throws on the first one missing.
 */
package databinding;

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

/**
 * Binds R.layout.item_image_recog_dish_result: name, confidence and calories, or a description.
 */
public final class ItemImageRecogDishResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView value;

  @NonNull
  public final TextView calorie;

  @NonNull
  public final TextView desc;

  private ItemImageRecogDishResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView name, @NonNull TextView value, @NonNull TextView calorie,
      @NonNull TextView desc) {
    this.rootView = rootView;
    this.name = name;
    this.value = value;
    this.calorie = calorie;
    this.desc = desc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageRecogDishResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching gives the row its parent's layout params and returns the row
    // itself rather than the container.
    View root = inflater.inflate(R.layout.item_image_recog_dish_result, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageRecogDishResultBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // name and value are ids also used by item_image_recog_general_result; the search stays
      // inside rootView, so they only need to be unique within this row.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.calorie;
      TextView calorie = ViewBindings.findChildViewById(rootView, id);
      if (calorie == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      // The cast assumes the row's root is a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new ItemImageRecogDishResultBinding((ConstraintLayout) rootView, name, value, calorie,
          desc);
    }
    // id holds whichever lookup failed, e.g. R.id.calorie when name and value were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
