/*
 * Holds direct references to the views of the document-move screen layout, so callers reach them
 * without repeated lookups. An instance comes from inflate, which builds
 * R.layout.activity_document_move and hands the root to bind, or from calling bind on a root that
 * already exists. bind requires every listed child and stops at the first one that is absent. The
 * root must be a ConstraintLayout, and the root_dir child is wrapped in its own RootDirBinding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bjhytc.ai.flower.R;
import com.tools.app.view.TitleBar;

public final class ActivityDocumentMoveBinding implements ViewBinding {
    public final TextView createFolderBtn;
    public final ConstraintLayout docFooter;
    public final TextView moveBtn;
    public final LinearLayoutCompat pathContainer;
    public final ConstraintLayout pathLayout;
    public final RecyclerView recyclerView;
    /**
     * Nested binding built by RootDirBinding.bind over the child with id root_dir, so the views
     * inside that child are reached through this field.
     */
    public final RootDirBinding rootDir;
    private final ConstraintLayout rootView;
    public final TitleBar titleBar;

    private ActivityDocumentMoveBinding(ConstraintLayout rootView, TextView createFolderBtn, ConstraintLayout docFooter, TextView moveBtn, LinearLayoutCompat pathContainer, ConstraintLayout pathLayout, RecyclerView recyclerView, RootDirBinding rootDir, TitleBar titleBar) {
        this.rootView = rootView;
        this.createFolderBtn = createFolderBtn;
        this.docFooter = docFooter;
        this.moveBtn = moveBtn;
        this.pathContainer = pathContainer;
        this.pathLayout = pathLayout;
        this.recyclerView = recyclerView;
        this.rootDir = rootDir;
        this.titleBar = titleBar;
    }

    /**
     * Looks up each required child in a fixed order, with one nested null check per view. The
     * first lookup that returns null falls through to the throw, so the constructor runs only when
     * all eight lookups succeed.
     */
    public static ActivityDocumentMoveBinding bind(View view) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.create_folder_btn;
        TextView createFolderBtn = ViewBindings.findChildViewById(view, R.id.create_folder_btn);
        if (createFolderBtn != null) {
            id = R.id.doc_footer;
            ConstraintLayout docFooter = ViewBindings.findChildViewById(view, R.id.doc_footer);
            if (docFooter != null) {
                id = R.id.move_btn;
                TextView moveBtn = ViewBindings.findChildViewById(view, R.id.move_btn);
                if (moveBtn != null) {
                    id = R.id.path_container;
                    LinearLayoutCompat pathContainer = ViewBindings.findChildViewById(view, R.id.path_container);
                    if (pathContainer != null) {
                        id = R.id.path_layout;
                        ConstraintLayout pathLayout = ViewBindings.findChildViewById(view, R.id.path_layout);
                        if (pathLayout != null) {
                            id = R.id.recycler_view;
                            RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view);
                            if (recyclerView != null) {
                                id = R.id.root_dir;
                                View rootDirView = ViewBindings.findChildViewById(view, R.id.root_dir);
                                if (rootDirView != null) {
                                    // The nested binding is built before title_bar is checked, so
                                    // any exception from RootDirBinding.bind propagates in place
                                    // of the missing-view message below.
                                    RootDirBinding rootDir = RootDirBinding.bind(rootDirView);
                                    id = R.id.title_bar;
                                    TitleBar titleBar = ViewBindings.findChildViewById(view, R.id.title_bar);
                                    if (titleBar != null) {
                                        // The cast throws ClassCastException if bind is given a
                                        // root that is not a ConstraintLayout, even when every
                                        // child is present.
                                        return new ActivityDocumentMoveBinding((ConstraintLayout) view, createFolderBtn, docFooter, moveBtn, pathContainer, pathLayout, recyclerView, rootDir, titleBar);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the last id assigned before the failed check, so the message names the
        // missing view. For example, if only doc_footer is absent, id is R.id.doc_footer and
        // getResourceName reports that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ActivityDocumentMoveBinding inflate(LayoutInflater layoutInflater) {
        // Passes a null parent and false, so the inflated root gets no parent layout params and is
        // never attached.
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityDocumentMoveBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating against viewGroup with attachToRoot false lets the parent supply layout params
        // for the root without adding it. The addView below does the attaching, so attachToParent
        // true requires a non-null viewGroup.
        View root = layoutInflater.inflate(R.layout.activity_document_move, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }
}
