/*
 * Wraps an item layout whose ConstraintLayout root holds a single Banner view from the
 * com.youth.banner library. inflate builds R.layout.item_banner and calls bind, which requires
 * that child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bjhytc.ai.flower.R;
import com.youth.banner.Banner;

public final class ItemBannerBinding implements ViewBinding {
    public final Banner banner;
    private final ConstraintLayout rootView;

    private ItemBannerBinding(ConstraintLayout rootView, Banner banner) {
        this.rootView = rootView;
        this.banner = banner;
    }

    /**
     * A single lookup: a null result throws with the name of R.id.banner, and a root that is not a
     * ConstraintLayout fails at the cast.
     */
    public static ItemBannerBinding bind(View view) {
        Banner banner = ViewBindings.findChildViewById(view, R.id.banner);
        if (banner != null) {
            return new ItemBannerBinding((ConstraintLayout) view, banner);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.banner)));
    }

    /**
     * Inflates without attaching, then adds the root to viewGroup only when asked. attachToParent
     * true requires a non-null viewGroup.
     */
    public static ItemBannerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.item_banner, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
