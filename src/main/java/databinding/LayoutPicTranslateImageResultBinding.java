/*
 * Wraps a layout_pic_translate_image_result tree whose one required child is a RecyclerView.
 * Either inflate overload builds the tree and passes its root to bind, which throws with the
 * missing id's name if the list is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bjhytc.ai.flower.R;

/**
 * Holds the list of layout_pic_translate_image_result, one row per translated picture.
 */
public final class LayoutPicTranslateImageResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private LayoutPicTranslateImageResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPicTranslateImageResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPicTranslateImageResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root rather than parent,
    // which bind then searches.
    View root = inflater.inflate(R.layout.layout_pic_translate_image_result, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPicTranslateImageResultBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.recycler_view;
      // fragment_home and the text-result layout use the same recycler_view id; each binding
      // searches only its own root, so the lists never mix.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new LayoutPicTranslateImageResultBinding((ConstraintLayout) rootView, recyclerView);
    }
    // Reached only when the list lookup fails, so id is always R.id.recycler_view here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
