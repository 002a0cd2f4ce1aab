/*
 * Wraps a pager item layout whose ConstraintLayout root holds a single ZoomablePhotoView. inflate
 * builds R.layout.layout_image_pager_item and hands it to bind, which requires that one child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bjhytc.ai.flower.R;
import com.tools.app.ui.view.ZoomablePhotoView;

public final class ImagePagerItemBinding implements ViewBinding {
    public final ZoomablePhotoView photoView;
    private final ConstraintLayout rootView;

    private ImagePagerItemBinding(ConstraintLayout rootView, ZoomablePhotoView photoView) {
        this.rootView = rootView;
        this.photoView = photoView;
    }

    /**
     * With only one required child, the error message names R.id.image directly, and no tracking
     * id variable is needed.
     */
    public static ImagePagerItemBinding bind(View view) {
        // The field is photoView but the id looked up is R.id.image.
        ZoomablePhotoView photoView = ViewBindings.findChildViewById(view, R.id.image);
        if (photoView != null) {
            return new ImagePagerItemBinding((ConstraintLayout) view, photoView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.image)));
    }

    /**
     * Only the three-argument form exists here. attachToParent true calls addView on viewGroup, so
     * it needs a non-null parent.
     */
    public static ImagePagerItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.layout_image_pager_item, viewGroup, false);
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
