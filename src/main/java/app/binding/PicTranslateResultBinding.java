/*
 * Provides the views of the activity_pic_translate_result screen: a bottom layout, a result
 * content area and a title bar. The one-argument inflate forwards to the three-argument form with
 * no parent. Both paths end in bind, which resolves the three ids in order. bind throws, naming
 * the first absent view, before any instance is built.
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
import com.tools.app.ui.view.TranslateTitleBar;

public final class PicTranslateResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * resultContent is a ConstraintLayout, the same type as the root and bottomLayout, so each is
   * told apart only by id: result_content, bottom_layout and the root itself.
   */
  @NonNull
  public final ConstraintLayout resultContent;

  @NonNull
  public final TranslateTitleBar topBar;

  private PicTranslateResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull ConstraintLayout resultContent,
      @NonNull TranslateTitleBar topBar) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.resultContent = resultContent;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Forwards with a null parent and no attach, the usual form for an activity's content view; with
   * no parent, the root's own layout_ attributes from the layout file are not applied by the
   * inflater.
   */
  @NonNull
  public static PicTranslateResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicTranslateResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pic_translate_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicTranslateResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.result_content;
      ConstraintLayout resultContent = ViewBindings.findChildViewById(rootView, id);
      if (resultContent == null) {
        break missingId;
      }

      id = R.id.top_bar;
      // The found view is cast to the custom TranslateTitleBar on assignment; a plain view under
      // top_bar would throw a ClassCastException instead of being treated as absent.
      TranslateTitleBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      return new PicTranslateResultBinding((ConstraintLayout) rootView, bottomLayout,
          resultContent, topBar);
    }
    // Reached only through a break above, so id holds the id of the lookup that returned null, and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
