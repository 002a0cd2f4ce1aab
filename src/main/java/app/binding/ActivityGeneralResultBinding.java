/*
 * Holds direct references to the views of the general result screen, including the ViewPager2 for
 * images and its indicator text, the header, content and bottom areas, and the back, edit and
 * share icons. inflate builds R.layout.activity_general_result and passes the root to bind. bind
 * resolves all twelve children and fails on the first one it cannot find. The root itself must be
 * a ConstraintLayout, and getRoot returns that same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bjhytc.ai.flower.R;

public final class ActivityGeneralResultBinding implements ViewBinding {
    public final ImageView back;
    public final ConstraintLayout bottomLayout;
    public final ConstraintLayout cameraTop;
    public final ImageView edit;
    public final TextView editTitle;
    public final TextView imageIndicator;
    public final ViewPager2 imagePager;
    public final ConstraintLayout recognitionLayout;
    public final ConstraintLayout resultContent;
    public final ConstraintLayout resultHeader;
    /**
     * Private so that the root is only reached through getRoot; it is the exact view that bind
     * received.
     */
    private final ConstraintLayout rootView;
    public final ImageView share;
    public final TextView tips;

    private ActivityGeneralResultBinding(ConstraintLayout rootView, ImageView back, ConstraintLayout bottomLayout, ConstraintLayout cameraTop, ImageView edit, TextView editTitle, TextView imageIndicator, ViewPager2 imagePager, ConstraintLayout recognitionLayout, ConstraintLayout resultContent, ConstraintLayout resultHeader, ImageView share, TextView tips) {
        this.rootView = rootView;
        this.back = back;
        this.bottomLayout = bottomLayout;
        this.cameraTop = cameraTop;
        this.edit = edit;
        this.editTitle = editTitle;
        this.imageIndicator = imageIndicator;
        this.imagePager = imagePager;
        this.recognitionLayout = recognitionLayout;
        this.resultContent = resultContent;
        this.resultHeader = resultHeader;
        this.share = share;
        this.tips = tips;
    }

    /**
     * Checks twelve children one after another, from back through tips, with each check nested
     * inside the previous one. Any null result skips the remaining lookups and goes straight to
     * the throw, so a half-filled binding is never returned.
     */
    public static ActivityGeneralResultBinding bind(View view) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.back;
        ImageView back = ViewBindings.findChildViewById(view, R.id.back);
        if (back != null) {
            id = R.id.bottom_layout;
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(view, R.id.bottom_layout);
            if (bottomLayout != null) {
                id = R.id.camera_top;
                ConstraintLayout cameraTop = ViewBindings.findChildViewById(view, R.id.camera_top);
                if (cameraTop != null) {
                    id = R.id.edit;
                    ImageView edit = ViewBindings.findChildViewById(view, R.id.edit);
                    if (edit != null) {
                        id = R.id.edit_title;
                        TextView editTitle = ViewBindings.findChildViewById(view, R.id.edit_title);
                        if (editTitle != null) {
                            // imageIndicator is a TextView and imagePager is a ViewPager2; a view
                            // with the right id but a different class would fail at the assignment
                            // with a ClassCastException rather than reach the missing-view
                            // message.
                            id = R.id.image_indicator;
                            TextView imageIndicator = ViewBindings.findChildViewById(view, R.id.image_indicator);
                            if (imageIndicator != null) {
                                id = R.id.image_pager;
                                ViewPager2 imagePager = ViewBindings.findChildViewById(view, R.id.image_pager);
                                if (imagePager != null) {
                                    id = R.id.recognition_layout;
                                    ConstraintLayout recognitionLayout = ViewBindings.findChildViewById(view, R.id.recognition_layout);
                                    if (recognitionLayout != null) {
                                        id = R.id.result_content;
                                        ConstraintLayout resultContent = ViewBindings.findChildViewById(view, R.id.result_content);
                                        if (resultContent != null) {
                                            id = R.id.result_header;
                                            ConstraintLayout resultHeader = ViewBindings.findChildViewById(view, R.id.result_header);
                                            if (resultHeader != null) {
                                                id = R.id.share;
                                                ImageView share = ViewBindings.findChildViewById(view, R.id.share);
                                                if (share != null) {
                                                    id = R.id.tips;
                                                    TextView tips = ViewBindings.findChildViewById(view, R.id.tips);
                                                    if (tips != null) {
                                                        // Only reached when all twelve lookups returned
                                                        // non-null. The cast of view to ConstraintLayout is
                                                        // the one check on the root itself.
                                                        return new ActivityGeneralResultBinding((ConstraintLayout) view, back, bottomLayout, cameraTop, edit, editTitle, imageIndicator, imagePager, recognitionLayout, resultContent, resultHeader, share, tips);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id carries the last id set before the failed check. For example, if back, bottom_layout
        // and camera_top are found but edit is not, id equals R.id.edit and the message reports
        // that name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ActivityGeneralResultBinding inflate(LayoutInflater layoutInflater) {
        // Shortcut for inflating without a parent: layout params come only from the layout's root
        // element, and nothing is attached.
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflating with attachToRoot false and adding the root by hand means bind always receives the
     * inflated root itself. Passing the real parent as viewGroup still supplies that parent's
     * layout params, and attachToParent true needs a non-null viewGroup.
     */
    public static ActivityGeneralResultBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.activity_general_result, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }
}
