/*
 * Collects eleven child views of an already built pay-methods item into one immutable holder: two
 * payment labels, a card image, a coupon checkbox and seven option labels. Only bind is offered,
 * so the caller must supply a view that has already been inflated. bind resolves each id in
 * declaration order. It builds the holder only when every lookup succeeds; the first null instead
 * leads to an exception carrying that view's resource name.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bjhytc.ai.flower.R;

public final class PayMethodsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * alipayText and cardImage come from ids with a 2 suffix, alipay2 and card2, and wechatText from
   * wechat2, so these field names do not match their ids.
   */
  @NonNull
  public final TextView alipayText;

  @NonNull
  public final ImageView cardImage;

  /**
   * The only CheckBox here; its checked state lives on the view, and this binding stores nothing
   * beyond the reference.
   */
  @NonNull
  public final CheckBox couponCheck;

  /**
   * Seven fields from optionD to optionS are TextViews bound one to one from ids d, dh, h, hm, m,
   * ms and s, in that order within bind.
   */
  @NonNull
  public final TextView optionD;

  @NonNull
  public final TextView optionDh;

  @NonNull
  public final TextView optionH;

  @NonNull
  public final TextView optionHm;

  @NonNull
  public final TextView optionM;

  @NonNull
  public final TextView optionMs;

  @NonNull
  public final TextView optionS;

  @NonNull
  public final TextView wechatText;

  private PayMethodsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alipayText, @NonNull ImageView cardImage, @NonNull CheckBox couponCheck,
      @NonNull TextView optionD, @NonNull TextView optionDh, @NonNull TextView optionH,
      @NonNull TextView optionHm, @NonNull TextView optionM, @NonNull TextView optionMs,
      @NonNull TextView optionS, @NonNull TextView wechatText) {
    this.rootView = rootView;
    this.alipayText = alipayText;
    this.cardImage = cardImage;
    this.couponCheck = couponCheck;
    this.optionD = optionD;
    this.optionDh = optionDh;
    this.optionH = optionH;
    this.optionHm = optionHm;
    this.optionM = optionM;
    this.optionMs = optionMs;
    this.optionS = optionS;
    this.wechatText = wechatText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * findChildViewById searches below rootView, so each id must belong to a descendant; a view with
   * the id but not of the assigned type fails with a ClassCastException at the assignment, not
   * with the null check.
   */
  @NonNull
  public static PayMethodsItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // With eleven sequential checks, the reported id depends on order: if both coupon_check and
    // wechat2 were absent, only coupon_check would be named, since it is looked up first.
    missingId: {
      id = R.id.alipay2;
      TextView alipayText = ViewBindings.findChildViewById(rootView, id);
      if (alipayText == null) {
        break missingId;
      }

      id = R.id.card2;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.coupon_check;
      CheckBox couponCheck = ViewBindings.findChildViewById(rootView, id);
      if (couponCheck == null) {
        break missingId;
      }

      id = R.id.d;
      TextView optionD = ViewBindings.findChildViewById(rootView, id);
      if (optionD == null) {
        break missingId;
      }

      id = R.id.dh;
      TextView optionDh = ViewBindings.findChildViewById(rootView, id);
      if (optionDh == null) {
        break missingId;
      }

      id = R.id.h;
      TextView optionH = ViewBindings.findChildViewById(rootView, id);
      if (optionH == null) {
        break missingId;
      }

      id = R.id.hm;
      TextView optionHm = ViewBindings.findChildViewById(rootView, id);
      if (optionHm == null) {
        break missingId;
      }

      id = R.id.m;
      TextView optionM = ViewBindings.findChildViewById(rootView, id);
      if (optionM == null) {
        break missingId;
      }

      id = R.id.ms;
      TextView optionMs = ViewBindings.findChildViewById(rootView, id);
      if (optionMs == null) {
        break missingId;
      }

      id = R.id.s;
      TextView optionS = ViewBindings.findChildViewById(rootView, id);
      if (optionS == null) {
        break missingId;
      }

      id = R.id.wechat2;
      TextView wechatText = ViewBindings.findChildViewById(rootView, id);
      if (wechatText == null) {
        break missingId;
      }

      // Construction happens only after all eleven lookups returned non-null views, which is why
      // every field can carry @NonNull.
      return new PayMethodsItemBinding((ConstraintLayout) rootView, alipayText, cardImage,
          couponCheck, optionD, optionDh, optionH, optionHm, optionM, optionMs, optionS,
          wechatText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
