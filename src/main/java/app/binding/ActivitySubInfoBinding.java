/*
 * Finds the four required children of the subscription info layout and keeps them, with the root,
 * in final fields, so callers reach them without further lookups. inflate builds the layout with
 * no parent and passes it to bind. Instances come only from bind, because the constructor is
 * private.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bjhytc.ai.flower.R;

/**
 * Holds the views of the subscription info screen.
 */
public final class ActivitySubInfoBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView tvNextTime;
    public final TextView tvAmount;
    public final TextView tvChannel;
    public final Button btnCancel;

    private ActivitySubInfoBinding(ConstraintLayout rootView, TextView tvNextTime, TextView tvAmount,
                                   TextView tvChannel, Button btnCancel) {
        this.rootView = rootView;
        this.tvNextTime = tvNextTime;
        this.tvAmount = tvAmount;
        this.tvChannel = tvChannel;
        this.btnCancel = btnCancel;
    }

    /**
     * The nested checks stop at the first absent view, and id holds the last id tried. So if
     * tvNextTime exists but tvAmount does not, the message names tvAmount and tvChannel is never
     * looked up. The root must be a ConstraintLayout, or the cast throws ClassCastException.
     */
    public static ActivitySubInfoBinding bind(View view) {
        int id = R.id.tvNextTime;
        TextView tvNextTime = ViewBindings.findChildViewById(view, id);
        if (tvNextTime != null) {
            id = R.id.tvAmount;
            TextView tvAmount = ViewBindings.findChildViewById(view, id);
            if (tvAmount != null) {
                id = R.id.tvChannel;
                TextView tvChannel = ViewBindings.findChildViewById(view, id);
                if (tvChannel != null) {
                    id = R.id.btnCancel;
                    Button btnCancel = ViewBindings.findChildViewById(view, id);
                    if (btnCancel != null) {
                        return new ActivitySubInfoBinding((ConstraintLayout) view, tvNextTime, tvAmount, tvChannel, btnCancel);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ActivitySubInfoBinding inflate(LayoutInflater layoutInflater) {
        // With a null parent the root's layout_ attributes are not turned into LayoutParams, and
        // the caller must attach the root itself.
        return bind(layoutInflater.inflate(R.layout.activity_sub_info, null, false));
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
