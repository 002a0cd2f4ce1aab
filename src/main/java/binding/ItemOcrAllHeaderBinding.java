/*
 * Wraps item_ocr_all_header and exposes its ocr TextView and lottie LottieAnimationView. inflate
 * creates the tree and passes the root to bind. bind resolves both children by id in order and
 * returns the holder only if both exist. Otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.bjhytc.ai.flower.R;

/**
 * Binds R.layout.item_ocr_all_header, the general recognition card atop the tool list.
 */
public final class ItemOcrAllHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ocr;

  @NonNull
  public final LottieAnimationView lottie;

  private ItemOcrAllHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView ocr,
      @NonNull LottieAnimationView lottie) {
    this.rootView = rootView;
    this.ocr = ocr;
    this.lottie = lottie;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOcrAllHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, keeping the parent's layout params, and added only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_ocr_all_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOcrAllHeaderBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // ocr is looked up before lottie; the block exits at the first miss, so id names the view
      // that failed.
      id = R.id.ocr;
      TextView ocr = ViewBindings.findChildViewById(rootView, id);
      if (ocr == null) {
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so any other root type fails with
      // ClassCastException.
      return new ItemOcrAllHeaderBinding((ConstraintLayout) rootView, ocr, lottie);
    }
    // getResourceName gives the package:type/name form of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
