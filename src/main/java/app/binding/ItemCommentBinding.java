/*
 * Holds references to the views of a comment item: an avatar image, name and description texts,
 * two tag texts and a divider. inflate builds R.layout.item_comment and passes the root to bind.
 * bind resolves all six children in order and throws on the first one missing, and the root must
 * be a ConstraintLayout.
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

import com.bjhytc.ai.flower.R;

public final class ItemCommentBinding implements ViewBinding {
    public final ImageView avatar;
    public final TextView desc;
    /**
     * A plain View, so any view class with the id divider satisfies the lookup.
     */
    public final View divider;
    public final TextView name;
    /**
     * The ids tag0 and tag1 map to firstTag and secondTag.
     */
    public final TextView firstTag;
    public final TextView secondTag;
    private final ConstraintLayout rootView;

    private ItemCommentBinding(ConstraintLayout rootView, ImageView avatar, TextView desc, View divider, TextView name, TextView firstTag, TextView secondTag) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.desc = desc;
        this.divider = divider;
        this.name = name;
        this.firstTag = firstTag;
        this.secondTag = secondTag;
    }

    /**
     * Resolves avatar, desc, divider, name, tag0 and tag1 in that order, each nested in the
     * previous null check.
     */
    public static ItemCommentBinding bind(View view) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.avatar;
        ImageView avatar = ViewBindings.findChildViewById(view, R.id.avatar);
        if (avatar != null) {
            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(view, R.id.desc);
            if (desc != null) {
                id = R.id.divider;
                View divider = ViewBindings.findChildViewById(view, R.id.divider);
                if (divider != null) {
                    id = R.id.name;
                    TextView name = ViewBindings.findChildViewById(view, R.id.name);
                    if (name != null) {
                        id = R.id.tag0;
                        TextView firstTag = ViewBindings.findChildViewById(view, R.id.tag0);
                        if (firstTag != null) {
                            id = R.id.tag1;
                            TextView secondTag = ViewBindings.findChildViewById(view, R.id.tag1);
                            if (secondTag != null) {
                                return new ItemCommentBinding((ConstraintLayout) view, avatar, desc, divider, name, firstTag, secondTag);
                            }
                        }
                    }
                }
            }
        }
        // id holds the id that failed. For example, if everything through tag0 is found but tag1
        // is absent, the message names R.id.tag1.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ItemCommentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.item_comment, viewGroup, false);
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
