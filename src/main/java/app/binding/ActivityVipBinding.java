/*
 * Binds the activity_vip layout with one lookup per required child, storing each child with the
 * root in final fields that only the private constructor sets. Both inflate forms go through bind,
 * so every instance has passed the same checks, and a single absent child fails the whole bind.
 * The whole-life ViewStub is held as the stub itself, not as the content it later expands to, so
 * callers that expand it must keep the view that ViewStub.inflate returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bjhytc.ai.flower.R;

/**
 * Holds the views of activity_vip, including the whole-life ViewStub that is kept uninflated.
 */
public final class ActivityVipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView accountButton;

  @NonNull
  public final ViewPager2 bannerPager;

  /**
   * The four indicators are typed as plain View, so the layout may use any view class for them.
   * Nothing in this class ties their count to the banner pager's pages.
   */
  @NonNull
  public final View indicator0;

  @NonNull
  public final View indicator1;

  @NonNull
  public final View indicator2;

  @NonNull
  public final View indicator3;

  @NonNull
  public final TextView tab0Text;

  @NonNull
  public final TextView tab1Text;

  @NonNull
  public final TextView tab2Text;

  @NonNull
  public final TextView tab3Text;

  /**
   * No adapter is set here, so the recycler shows nothing until a caller gives it one.
   */
  @NonNull
  public final RecyclerView skuRecycler;

  @NonNull
  public final TextView wholeLifeBtnBadge;

  /**
   * Holds the ViewStub object. ViewStub.inflate removes the stub from its parent, so it works only
   * once, and after that this field still points at the detached stub.
   */
  @NonNull
  public final ViewStub wholeLifeStub;

  @NonNull
  public final TextView alipay;

  @NonNull
  public final TextView wechat;

  @NonNull
  public final RecyclerView commentRecycler;

  @NonNull
  public final TextView payButton;

  @NonNull
  public final LinearLayout agreeRow;

  @NonNull
  public final CheckBox agreeCheckBox;

  @NonNull
  public final TextView agreementText;

  /**
   * Private, so bind is the only creator. It stores the references without checking them and
   * leaves the null checks to bind.
   */
  private ActivityVipBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView accountButton, @NonNull ViewPager2 bannerPager, @NonNull View indicator0,
      @NonNull View indicator1, @NonNull View indicator2, @NonNull View indicator3,
      @NonNull TextView tab0Text, @NonNull TextView tab1Text, @NonNull TextView tab2Text,
      @NonNull TextView tab3Text, @NonNull RecyclerView skuRecycler,
      @NonNull TextView wholeLifeBtnBadge, @NonNull ViewStub wholeLifeStub,
      @NonNull TextView alipay, @NonNull TextView wechat, @NonNull RecyclerView commentRecycler,
      @NonNull TextView payButton, @NonNull LinearLayout agreeRow, @NonNull CheckBox agreeCheckBox,
      @NonNull TextView agreementText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.accountButton = accountButton;
    this.bannerPager = bannerPager;
    this.indicator0 = indicator0;
    this.indicator1 = indicator1;
    this.indicator2 = indicator2;
    this.indicator3 = indicator3;
    this.tab0Text = tab0Text;
    this.tab1Text = tab1Text;
    this.tab2Text = tab2Text;
    this.tab3Text = tab3Text;
    this.skuRecycler = skuRecycler;
    this.wholeLifeBtnBadge = wholeLifeBtnBadge;
    this.wholeLifeStub = wholeLifeStub;
    this.alipay = alipay;
    this.wechat = wechat;
    this.commentRecycler = commentRecycler;
    this.payButton = payButton;
    this.agreeRow = agreeRow;
    this.agreeCheckBox = agreeCheckBox;
    this.agreementText = agreementText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). The caller must attach getRoot() somewhere for the
   * views to be shown.
   */
  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, because inflate would otherwise return
    // the parent instead of this layout's root, which bind needs. The parent still supplies
    // LayoutParams for the root, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_vip, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Each failed check breaks out of this labeled block to the throw below. A binding is returned
    // only when every child is found.
    missingId: {
      // Lookups run in this order and stop at the first gap. If both pay_button and agree_row are
      // absent, id holds pay_button when the block exits, and that is the name reported.
      id = R.id.back_button;
      // findChildViewById casts to the declared type. A view with this id but of another class
      // throws ClassCastException here instead of the NullPointerException below.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.account_button;
      TextView accountButton = ViewBindings.findChildViewById(rootView, id);
      if (accountButton == null) {
        break missingId;
      }

      id = R.id.banner_pager;
      ViewPager2 bannerPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerPager == null) {
        break missingId;
      }

      id = R.id.indicator0;
      View indicator0 = ViewBindings.findChildViewById(rootView, id);
      if (indicator0 == null) {
        break missingId;
      }

      id = R.id.indicator1;
      View indicator1 = ViewBindings.findChildViewById(rootView, id);
      if (indicator1 == null) {
        break missingId;
      }

      id = R.id.indicator2;
      View indicator2 = ViewBindings.findChildViewById(rootView, id);
      if (indicator2 == null) {
        break missingId;
      }

      id = R.id.indicator3;
      View indicator3 = ViewBindings.findChildViewById(rootView, id);
      if (indicator3 == null) {
        break missingId;
      }

      id = R.id.tab0_text;
      TextView tab0Text = ViewBindings.findChildViewById(rootView, id);
      if (tab0Text == null) {
        break missingId;
      }

      id = R.id.tab1_text;
      TextView tab1Text = ViewBindings.findChildViewById(rootView, id);
      if (tab1Text == null) {
        break missingId;
      }

      id = R.id.tab2_text;
      TextView tab2Text = ViewBindings.findChildViewById(rootView, id);
      if (tab2Text == null) {
        break missingId;
      }

      id = R.id.tab3_text;
      TextView tab3Text = ViewBindings.findChildViewById(rootView, id);
      if (tab3Text == null) {
        break missingId;
      }

      id = R.id.sku_recycler;
      RecyclerView skuRecycler = ViewBindings.findChildViewById(rootView, id);
      if (skuRecycler == null) {
        break missingId;
      }

      id = R.id.whole_life_btn_badge;
      TextView wholeLifeBtnBadge = ViewBindings.findChildViewById(rootView, id);
      if (wholeLifeBtnBadge == null) {
        break missingId;
      }

      // The stub must still be in the tree at bind time; it is inflated later by the caller.
      id = R.id.whole_life_stub;
      ViewStub wholeLifeStub = ViewBindings.findChildViewById(rootView, id);
      if (wholeLifeStub == null) {
        break missingId;
      }

      id = R.id.alipay;
      TextView alipay = ViewBindings.findChildViewById(rootView, id);
      if (alipay == null) {
        break missingId;
      }

      id = R.id.wechat;
      TextView wechat = ViewBindings.findChildViewById(rootView, id);
      if (wechat == null) {
        break missingId;
      }

      id = R.id.comment_recycler;
      RecyclerView commentRecycler = ViewBindings.findChildViewById(rootView, id);
      if (commentRecycler == null) {
        break missingId;
      }

      id = R.id.pay_button;
      TextView payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.agree_row;
      LinearLayout agreeRow = ViewBindings.findChildViewById(rootView, id);
      if (agreeRow == null) {
        break missingId;
      }

      id = R.id.agree_check_box;
      CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      id = R.id.agreement_text;
      TextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new ActivityVipBinding((ConstraintLayout) rootView, backButton, accountButton,
          bannerPager, indicator0, indicator1, indicator2, indicator3, tab0Text, tab1Text, tab2Text,
          tab3Text, skuRecycler, wholeLifeBtnBadge, wholeLifeStub, alipay, wechat, commentRecycler,
          payButton, agreeRow, agreeCheckBox, agreementText);
    }
    // Turns the int id into its full resource name in package:id/name form, so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
