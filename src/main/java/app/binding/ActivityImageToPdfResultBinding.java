/*
 * Holds references to the views of the image-to-PDF result screen: a top bar with back, edit and
 * share icons and a title, a RecyclerView, and a bottom layout with five action texts. inflate
 * builds R.layout.activity_image_to_pdf_result and hands the root to bind. bind resolves all
 * twelve children and throws on the first one missing. The root must be a ConstraintLayout, and
 * getRoot returns it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bjhytc.ai.flower.R;

public final class ActivityImageToPdfResultBinding implements ViewBinding {
    /**
     * The five action fields are all TextViews, resolved from action_edit, action_ocr, action_pdf,
     * action_save and action_watermark.
     */
    public final TextView actionEdit;
    public final TextView actionOcr;
    public final TextView actionPdf;
    public final TextView actionSave;
    public final TextView actionWatermark;
    public final ImageView back;
    public final ConstraintLayout bottomLayout;
    public final ImageView edit;
    public final TextView editTitle;
    /**
     * Resolved from R.id.recyclerview, spelled without an underscore, unlike the recycler_view id
     * in the document-move binding.
     */
    public final RecyclerView recyclerView;
    private final ConstraintLayout rootView;
    public final ImageView share;
    public final ConstraintLayout topBar;

    private ActivityImageToPdfResultBinding(ConstraintLayout rootView, TextView actionEdit, TextView actionOcr, TextView actionPdf, TextView actionSave, TextView actionWatermark, ImageView back, ConstraintLayout bottomLayout, ImageView edit, TextView editTitle, RecyclerView recyclerView, ImageView share, ConstraintLayout topBar) {
        this.rootView = rootView;
        this.actionEdit = actionEdit;
        this.actionOcr = actionOcr;
        this.actionPdf = actionPdf;
        this.actionSave = actionSave;
        this.actionWatermark = actionWatermark;
        this.back = back;
        this.bottomLayout = bottomLayout;
        this.edit = edit;
        this.editTitle = editTitle;
        this.recyclerView = recyclerView;
        this.share = share;
        this.topBar = topBar;
    }

    /**
     * Looks up the action texts first, then back, bottom_layout, edit, edit_title, recyclerview,
     * share and top_bar. Each check is nested in the one before it, so only a root with all twelve
     * children reaches the constructor.
     */
    public static ActivityImageToPdfResultBinding bind(View view) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.action_edit;
        TextView actionEdit = ViewBindings.findChildViewById(view, R.id.action_edit);
        if (actionEdit != null) {
            id = R.id.action_ocr;
            TextView actionOcr = ViewBindings.findChildViewById(view, R.id.action_ocr);
            if (actionOcr != null) {
                id = R.id.action_pdf;
                TextView actionPdf = ViewBindings.findChildViewById(view, R.id.action_pdf);
                if (actionPdf != null) {
                    id = R.id.action_save;
                    TextView actionSave = ViewBindings.findChildViewById(view, R.id.action_save);
                    if (actionSave != null) {
                        id = R.id.action_watermark;
                        TextView actionWatermark = ViewBindings.findChildViewById(view, R.id.action_watermark);
                        if (actionWatermark != null) {
                            id = R.id.back;
                            ImageView back = ViewBindings.findChildViewById(view, R.id.back);
                            if (back != null) {
                                id = R.id.bottom_layout;
                                ConstraintLayout bottomLayout = ViewBindings.findChildViewById(view, R.id.bottom_layout);
                                if (bottomLayout != null) {
                                    id = R.id.edit;
                                    ImageView edit = ViewBindings.findChildViewById(view, R.id.edit);
                                    if (edit != null) {
                                        id = R.id.edit_title;
                                        TextView editTitle = ViewBindings.findChildViewById(view, R.id.edit_title);
                                        if (editTitle != null) {
                                            id = R.id.recyclerview;
                                            RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recyclerview);
                                            if (recyclerView != null) {
                                                id = R.id.share;
                                                ImageView share = ViewBindings.findChildViewById(view, R.id.share);
                                                if (share != null) {
                                                    id = R.id.top_bar;
                                                    ConstraintLayout topBar = ViewBindings.findChildViewById(view, R.id.top_bar);
                                                    if (topBar != null) {
                                                        // The cast to ConstraintLayout fails with
                                                        // ClassCastException if the root is of another type,
                                                        // even when every child was found.
                                                        return new ActivityImageToPdfResultBinding((ConstraintLayout) view, actionEdit, actionOcr, actionPdf, actionSave, actionWatermark, back, bottomLayout, edit, editTitle, recyclerView, share, topBar);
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
        // id holds the last id assigned, which is the one whose lookup returned null. For example,
        // if all five action texts and back are found but bottom_layout is missing, id is
        // R.id.bottom_layout and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ActivityImageToPdfResultBinding inflate(LayoutInflater layoutInflater) {
        // Inflates with no parent and no attachment, so the root keeps only the layout params
        // declared in its own layout.
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes viewGroup for layout params but attaches manually. bind always sees the inflated root
     * itself, and attachToParent true requires a non-null viewGroup.
     */
    public static ActivityImageToPdfResultBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.activity_image_to_pdf_result, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }
}
