/*
 * Binds item_recog_all by finding four required children under a ConstraintLayout root: a
 * background view of any view class and three text views. bind checks them in the order bg, hot,
 * name, desc and throws for the first absent one, naming it by resource name. Only the
 * three-argument inflate is offered. It inflates without attaching, then adds the root to the
 * parent itself when asked.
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

/**
 * Binds R.layout.item_recog_all, a recognition card: background, hot badge, name and description.
 */
public final class ItemRecogAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class with id bg passes the check, and callers get no
   * type-specific methods on it.
   */
  @NonNull
  public final View bg;

  @NonNull
  public final TextView hot;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView desc;

  private ItemRecogAllBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull TextView hot, @NonNull TextView name, @NonNull TextView desc) {
    this.rootView = rootView;
    this.bg = bg;
    this.hot = hot;
    this.name = name;
    this.desc = desc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecogAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this item's root. A true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_recog_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecogAllBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      // A missing hot view is reported even though bg passed, and name and desc are then not
      // checked.
      id = R.id.hot;
      TextView hot = ViewBindings.findChildViewById(rootView, id);
      if (hot == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      return new ItemRecogAllBinding((ConstraintLayout) rootView, bg, hot, name, desc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
