/*
 * Gives typed, non-null access to the editable content field and the two text labels of the
 * item_general_result layout. inflate builds the layout, optionally adds it to a parent, then
 * hands the root to bind. bind looks up each child by id in a fixed order. It either wraps the
 * children with the root in a new instance or throws, naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bjhytc.ai.flower.R;

public final class GeneralResultItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.content, so the layout id differs from this field's name; headerText comes
   * from R.id.headerContent and indexText from R.id.index.
   */
  @NonNull
  public final EditText contentInput;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView indexText;

  private GeneralResultItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText contentInput, @NonNull TextView headerText, @NonNull TextView indexText) {
    this.rootView = rootView;
    this.contentInput = contentInput;
    this.headerText = headerText;
    this.indexText = indexText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false lets the parent's layout params apply without attaching;
    // attaching is done separately below, and a true flag with a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_general_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralResultItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out to the code after this block with id still holding the id
    // that failed, so only the first absent view in this order is reported.
    missingId: {
      id = R.id.content;
      EditText contentInput = ViewBindings.findChildViewById(rootView, id);
      if (contentInput == null) {
        break missingId;
      }

      id = R.id.headerContent;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.index;
      TextView indexText = ViewBindings.findChildViewById(rootView, id);
      if (indexText == null) {
        break missingId;
      }

      return new GeneralResultItemBinding((ConstraintLayout) rootView, contentInput, headerText,
          indexText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
