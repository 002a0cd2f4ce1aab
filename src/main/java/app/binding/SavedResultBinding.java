/*
 * Exposes the activity_saved screen's views: a completion label, an image, a saved-tips label, a
 * title bar and a to-documents label. The single-argument inflate delegates with a null parent.
 * The three-argument inflate optionally attaches the root and then calls bind. bind checks the
 * five ids in the order complete, image, saved_tips, title_bar, to_documents. It builds the
 * immutable holder only if all are found and otherwise throws with the first absent resource name.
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
import com.tools.app.view.TitleBar;

public final class SavedResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.complete; the Text suffix exists only on the field name, not on the id.
   */
  @NonNull
  public final TextView completeText;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView savedTips;

  /**
   * A custom TitleBar; the reference is stored unchanged and no listener or state is set on it
   * here.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView toDocuments;

  private SavedResultBinding(@NonNull ConstraintLayout rootView, @NonNull TextView completeText,
      @NonNull ImageView image, @NonNull TextView savedTips, @NonNull TitleBar titleBar,
      @NonNull TextView toDocuments) {
    this.rootView = rootView;
    this.completeText = completeText;
    this.image = image;
    this.savedTips = savedTips;
    this.titleBar = titleBar;
    this.toDocuments = toDocuments;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SavedResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the attach branch in the overload is never taken, so this path cannot
    // throw from addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SavedResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attachToParent is true, so bind always receives the new root
    // itself and never the parent.
    View root = inflater.inflate(R.layout.activity_saved, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SavedResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The lookups share one id variable and one exit; adding a view means adding a lookup inside
    // this block and a constructor argument, in the same order as the fields.
    missingId: {
      id = R.id.complete;
      TextView completeText = ViewBindings.findChildViewById(rootView, id);
      if (completeText == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.saved_tips;
      TextView savedTips = ViewBindings.findChildViewById(rootView, id);
      if (savedTips == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // A view with id title_bar that is not a TitleBar triggers a ClassCastException on this
      // assignment, which is reported differently from the missing-view case below.
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.to_documents;
      TextView toDocuments = ViewBindings.findChildViewById(rootView, id);
      if (toDocuments == null) {
        break missingId;
      }

      return new SavedResultBinding((ConstraintLayout) rootView, completeText, image, savedTips,
          titleBar, toDocuments);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
