/*
 * Holds references to one page of the image-to-PDF layout: three ImageViews, an inner
 * ConstraintLayout named page and a ScanWaterMarkView. inflate builds
 * R.layout.layout_image_to_pdf_page and passes the root to bind. bind resolves all five children
 * in order and throws on the first one missing. The outer root must itself be a ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bjhytc.ai.flower.R;
import com.tools.app.ui.view.ScanWaterMarkView;

public final class ImageToPdfPageBinding implements ViewBinding {
    /**
     * The ids image1 to image3 map, in order, to firstImage, secondImage and thirdImage.
     */
    public final ImageView firstImage;
    public final ImageView secondImage;
    /**
     * A child ConstraintLayout found by id, distinct from the root returned by getRoot.
     */
    public final ConstraintLayout page;
    private final ConstraintLayout rootView;
    public final ImageView thirdImage;
    public final ScanWaterMarkView watermark;

    private ImageToPdfPageBinding(ConstraintLayout rootView, ImageView firstImage, ImageView secondImage, ImageView thirdImage, ConstraintLayout page, ScanWaterMarkView watermark) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.page = page;
        this.watermark = watermark;
    }

    /**
     * Resolves image1, image2, image3, page and watermark, each inside the previous null check, so
     * the constructor runs only when all five are present.
     */
    public static ImageToPdfPageBinding bind(View view) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.image1;
        ImageView firstImage = ViewBindings.findChildViewById(view, R.id.image1);
        if (firstImage != null) {
            id = R.id.image2;
            ImageView secondImage = ViewBindings.findChildViewById(view, R.id.image2);
            if (secondImage != null) {
                id = R.id.image3;
                ImageView thirdImage = ViewBindings.findChildViewById(view, R.id.image3);
                if (thirdImage != null) {
                    id = R.id.page;
                    ConstraintLayout page = ViewBindings.findChildViewById(view, R.id.page);
                    if (page != null) {
                        id = R.id.watermark;
                        ScanWaterMarkView watermark = ViewBindings.findChildViewById(view, R.id.watermark);
                        if (watermark != null) {
                            return new ImageToPdfPageBinding((ConstraintLayout) view, firstImage, secondImage, thirdImage, page, watermark);
                        }
                    }
                }
            }
        }
        // For example, if the three images are found but page is missing, id is R.id.page and the
        // message names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ImageToPdfPageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.layout_image_to_pdf_page, viewGroup, false);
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
