/*
 * Wraps a fragment_me view tree in typed, non-null fields for the avatar, nickname, VIP badge and
 * card, and the menu rows. inflate creates the tree and hands its root to bind, which resolves all
 * eleven children by id in declaration order and stops at the first one absent. Every field is
 * checked, so a layout variant that leaves out any of these views cannot be bound with this class.
 */
package databinding;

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

/**
 * Holds the views of fragment_me: user header, VIP card and the menu rows.
 */
public final class FragmentMeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView vipBadge;

  /**
   * The only child typed as a layout container rather than an ImageView or TextView.
   */
  @NonNull
  public final ConstraintLayout vipEntry;

  @NonNull
  public final TextView titleNoVip;

  @NonNull
  public final TextView vipExpire;

  @NonNull
  public final TextView vipAction;

  @NonNull
  public final TextView about;

  @NonNull
  public final TextView contactUs;

  @NonNull
  public final TextView menu;

  @NonNull
  public final TextView unregister;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentMeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView nickname, @NonNull TextView vipBadge, @NonNull ConstraintLayout vipEntry,
      @NonNull TextView titleNoVip, @NonNull TextView vipExpire, @NonNull TextView vipAction,
      @NonNull TextView about, @NonNull TextView contactUs, @NonNull TextView menu,
      @NonNull TextView unregister) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nickname = nickname;
    this.vipBadge = vipBadge;
    this.vipEntry = vipEntry;
    this.titleNoVip = titleNoVip;
    this.vipExpire = vipExpire;
    this.vipAction = vipAction;
    this.about = about;
    this.contactUs = contactUs;
    this.menu = menu;
    this.unregister = unregister;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's root rather than parent;
    // attaching, when asked, happens on the next line.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // Each lookup stores its id before searching, e.g. if vip_badge is absent, id still equals
      // R.id.vip_badge at the break even though avatar and nickname were found.
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.vip_badge;
      TextView vipBadge = ViewBindings.findChildViewById(rootView, id);
      if (vipBadge == null) {
        break missingId;
      }

      id = R.id.vip_entry;
      // findChildViewById is generic, so a vip_entry declared as another view class fails this
      // assignment with ClassCastException rather than returning null.
      ConstraintLayout vipEntry = ViewBindings.findChildViewById(rootView, id);
      if (vipEntry == null) {
        break missingId;
      }

      id = R.id.title_no_vip;
      TextView titleNoVip = ViewBindings.findChildViewById(rootView, id);
      if (titleNoVip == null) {
        break missingId;
      }

      id = R.id.vip_expire;
      TextView vipExpire = ViewBindings.findChildViewById(rootView, id);
      if (vipExpire == null) {
        break missingId;
      }

      id = R.id.vip_action;
      TextView vipAction = ViewBindings.findChildViewById(rootView, id);
      if (vipAction == null) {
        break missingId;
      }

      id = R.id.about;
      TextView about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.contact_us;
      TextView contactUs = ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.menu;
      TextView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.unregister;
      TextView unregister = ViewBindings.findChildViewById(rootView, id);
      if (unregister == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast assumes the layout's root is a
      // ConstraintLayout.
      return new FragmentMeBinding((ConstraintLayout) rootView, avatar, nickname, vipBadge,
          vipEntry, titleNoVip, vipExpire, vipAction, about, contactUs, menu, unregister);
    }
    // Only the first missing view in lookup order is named, e.g. with both about and menu absent
    // the message names about.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
