/*
 * Wraps item_sku and exposes four TextViews: the new tag, SKU name, price and type label. bind
 * looks each one up in order inside a labelled block and leaves at the first missing view, so the
 * thrown NullPointerException names that id. When all four are present, bind returns the holder.
 * inflate is the usual entry point and ends in bind.
 */
package app.binding;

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
 * Binds R.layout.item_sku, one SKU card of the VIP screen; the root shows the selected state.
 */
public final class SkuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView newTag;

  @NonNull
  public final TextView skuName;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView typeLabel;

  private SkuItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView newTag,
      @NonNull TextView skuName, @NonNull TextView priceText, @NonNull TextView typeLabel) {
    this.rootView = rootView;
    this.newTag = newTag;
    this.skuName = skuName;
    this.priceText = priceText;
    this.typeLabel = typeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand only when asked, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_sku, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkuItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // The order is new_tag, sku_name, price_text, type_label; for example, if only price_text is
      // absent, id holds R.id.price_text when the block exits and the message names it.
      id = R.id.new_tag;
      TextView newTag = ViewBindings.findChildViewById(rootView, id);
      if (newTag == null) {
        break missingId;
      }

      id = R.id.sku_name;
      TextView skuName = ViewBindings.findChildViewById(rootView, id);
      if (skuName == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.type_label;
      TextView typeLabel = ViewBindings.findChildViewById(rootView, id);
      if (typeLabel == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type fails this cast with
      // ClassCastException.
      return new SkuItemBinding((ConstraintLayout) rootView, newTag, skuName, priceText, typeLabel);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
