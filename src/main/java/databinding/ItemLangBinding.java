/*
 * Wraps one item_lang row in typed fields for its language label and indicator. inflate creates
 * the row, attaching it to the given container only when asked, and returns bind's result. bind
 * finds both children by id and throws naming the first one absent.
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
 * Binds R.layout.item_lang, one language row with its indicator.
 */
public final class ItemLangBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView langText;

  /**
   * Typed as plain View, so the layout may use any view class for lang_indicator without bind
   * failing on its type.
   */
  @NonNull
  public final View langIndicator;

  private ItemLangBinding(@NonNull ConstraintLayout rootView, @NonNull TextView langText,
      @NonNull View langIndicator) {
    this.rootView = rootView;
    this.langText = langText;
    this.langIndicator = langIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the row rather than the container.
    View root = inflater.inflate(R.layout.item_lang, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLangBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.lang_text;
      TextView langText = ViewBindings.findChildViewById(rootView, id);
      if (langText == null) {
        break missingId;
      }

      // Checked only after lang_text is found, so if both are missing the message names lang_text.
      id = R.id.lang_indicator;
      View langIndicator = ViewBindings.findChildViewById(rootView, id);
      if (langIndicator == null) {
        break missingId;
      }

      // The cast assumes the row's root is a ConstraintLayout.
      return new ItemLangBinding((ConstraintLayout) rootView, langText, langIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
