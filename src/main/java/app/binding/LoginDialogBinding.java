/*
 * Binds dialog_login by finding five required children under a ConstraintLayout root: a close
 * image, a login text view, a checkbox and two more text views. bind checks them in a fixed order
 * and throws naming the first absent one. Otherwise the private constructor stores all five in
 * final fields. The one-argument inflate calls the three-argument form with a null parent and no
 * attaching, and that form hands the layout root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bjhytc.ai.flower.R;

/**
 * Holds the views of dialog_login: WeChat login button, agreement box and the two agreement links.
 */
public final class LoginDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView login;

  /**
   * A CheckBox field, so callers can read and set its checked state directly. bind requires the
   * view with id agreement to be a CheckBox or a subclass.
   */
  @NonNull
  public final CheckBox agreement;

  @NonNull
  public final TextView userAgreement;

  @NonNull
  public final TextView privacy;

  private LoginDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull TextView login, @NonNull CheckBox agreement, @NonNull TextView userAgreement,
      @NonNull TextView privacy) {
    this.rootView = rootView;
    this.close = close;
    this.login = login;
    this.agreement = agreement;
    this.userAgreement = userAgreement;
    this.privacy = privacy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the dialog root rather than the parent. When
    // attachToParent is true, the parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginDialogBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      // The lookup order is close, login, agreement, user_agreement, privacy. If both agreement
      // and privacy are absent, only agreement is named in the exception.
      id = R.id.agreement;
      CheckBox agreement = ViewBindings.findChildViewById(rootView, id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.user_agreement;
      TextView userAgreement = ViewBindings.findChildViewById(rootView, id);
      if (userAgreement == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      return new LoginDialogBinding((ConstraintLayout) rootView, close, login, agreement,
          userAgreement, privacy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
