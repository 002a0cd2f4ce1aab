/*
 * Wraps an OCR result content layout: a ConstraintLayout root holding one EditText. inflate builds
 * R.layout.layout_ocr_office_result_content and passes it to bind, which requires that child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bjhytc.ai.flower.R;

public final class OcrOfficeResultContentBinding implements ViewBinding {
    public final EditText editText;
    private final ConstraintLayout rootView;

    private OcrOfficeResultContentBinding(ConstraintLayout rootView, EditText editText) {
        this.rootView = rootView;
        this.editText = editText;
    }

    /**
     * A single lookup, by R.id.edittext, for the field editText. A null result throws with that
     * resource name, and the root is cast to ConstraintLayout.
     */
    public static OcrOfficeResultContentBinding bind(View view) {
        EditText editText = ViewBindings.findChildViewById(view, R.id.edittext);
        if (editText != null) {
            return new OcrOfficeResultContentBinding((ConstraintLayout) view, editText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.edittext)));
    }

    /**
     * The root is inflated unattached and added to viewGroup only when attachToParent is true,
     * which then requires a non-null viewGroup.
     */
    public static OcrOfficeResultContentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.layout_ocr_office_result_content, viewGroup, false);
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
