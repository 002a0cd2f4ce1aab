/*
 * Wraps a capture-mode item layout: a ConstraintLayout root with one TextView whose id is mode.
 * inflate builds R.layout.item_capture_mode and calls bind, which requires that child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bjhytc.ai.flower.R;

public final class ItemCaptureModeBinding implements ViewBinding {
    public final TextView mode;
    private final ConstraintLayout rootView;

    private ItemCaptureModeBinding(ConstraintLayout rootView, TextView mode) {
        this.rootView = rootView;
        this.mode = mode;
    }

    /**
     * A single lookup. If it returns null, the message names R.id.mode; otherwise the root is cast
     * to ConstraintLayout.
     */
    public static ItemCaptureModeBinding bind(View view) {
        TextView mode = ViewBindings.findChildViewById(view, R.id.mode);
        if (mode != null) {
            return new ItemCaptureModeBinding((ConstraintLayout) view, mode);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.mode)));
    }

    /**
     * The parent supplies layout params but the root is attached only when attachToParent is true,
     * which then needs a non-null viewGroup.
     */
    public static ItemCaptureModeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.item_capture_mode, viewGroup, false);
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
