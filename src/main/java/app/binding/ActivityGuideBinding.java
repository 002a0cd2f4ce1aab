/*
 * Holds references to the views of the guide screen: a ViewPager2, four page indicator views and a
 * next button text. inflate builds R.layout.activity_guide and hands the root to bind. bind
 * resolves all six children in order and throws on the first one missing, and the root must be a
 * ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bjhytc.ai.flower.R;

public final class ActivityGuideBinding implements ViewBinding {
    /**
     * The ids indicator0 to indicator3 map, in order, to firstIndicator through fourthIndicator.
     * They are plain Views, so any view class with those ids satisfies the lookup.
     */
    public final View firstIndicator;
    public final TextView next;
    public final View fourthIndicator;
    private final ConstraintLayout rootView;
    public final View secondIndicator;
    public final View thirdIndicator;
    public final ViewPager2 viewPager;

    private ActivityGuideBinding(ConstraintLayout rootView, View firstIndicator, View secondIndicator, View thirdIndicator, View fourthIndicator, TextView next, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.firstIndicator = firstIndicator;
        this.secondIndicator = secondIndicator;
        this.thirdIndicator = thirdIndicator;
        this.fourthIndicator = fourthIndicator;
        this.next = next;
        this.viewPager = viewPager;
    }

    /**
     * Resolves the four indicators first, then next, then viewpager. Each lookup is nested in the
     * previous success, so one missing id stops the rest.
     */
    public static ActivityGuideBinding bind(View view) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.indicator0;
        View firstIndicator = ViewBindings.findChildViewById(view, R.id.indicator0);
        if (firstIndicator != null) {
            id = R.id.indicator1;
            View secondIndicator = ViewBindings.findChildViewById(view, R.id.indicator1);
            if (secondIndicator != null) {
                id = R.id.indicator2;
                View thirdIndicator = ViewBindings.findChildViewById(view, R.id.indicator2);
                if (thirdIndicator != null) {
                    id = R.id.indicator3;
                    View fourthIndicator = ViewBindings.findChildViewById(view, R.id.indicator3);
                    if (fourthIndicator != null) {
                        id = R.id.next;
                        TextView next = ViewBindings.findChildViewById(view, R.id.next);
                        if (next != null) {
                            id = R.id.viewpager;
                            ViewPager2 viewPager = ViewBindings.findChildViewById(view, R.id.viewpager);
                            if (viewPager != null) {
                                return new ActivityGuideBinding((ConstraintLayout) view, firstIndicator, secondIndicator, thirdIndicator, fourthIndicator, next, viewPager);
                            }
                        }
                    }
                }
            }
        }
        // id holds the id whose lookup failed. For example, if indicator0 to indicator2 are found
        // but indicator3 is missing, the message names R.id.indicator3.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ActivityGuideBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The root is inflated unattached and added by hand only when attachToParent is true, which
     * then requires viewGroup to be non-null.
     */
    public static ActivityGuideBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.activity_guide, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }
}
