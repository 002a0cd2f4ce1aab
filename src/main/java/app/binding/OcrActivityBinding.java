/*
 * Wires the activity_ocr camera screen layout to typed fields. It covers the capture and gallery
 * controls, a flash chooser with its radio buttons, a mode list and tips, a multi-image thumbnail
 * area, a custom title bar and an included zoom layout. inflate builds the tree and passes the
 * root to bind. bind looks up every child in a fixed order, stopping at the first missing one with
 * a NullPointerException naming it. The zoom child is not stored as a plain view: it is wrapped in
 * its own ZoomBinding, so zoom controls are reached through that nested binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bjhytc.ai.flower.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.tools.app.ui.view.TranslateTitleBar;

public final class OcrActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cameraBottom;

  @NonNull
  public final ImageView capture;

  @NonNull
  public final TextView captureCount;

  @NonNull
  public final ConstraintLayout captureModeLayout;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView flash;

  /**
   * flashAuto, flashLight, flashOff and flashOn are each found by id under the root, not read from
   * flashGroup, so each must exist with its own id anywhere in the tree.
   */
  @NonNull
  public final RadioButton flashAuto;

  @NonNull
  public final ConstraintLayout flashChooser;

  /**
   * Group holding the flash radio buttons; it is bound separately from the buttons and checked
   * before flash_light in the lookup order.
   */
  @NonNull
  public final RadioGroup flashGroup;

  @NonNull
  public final RadioButton flashLight;

  @NonNull
  public final RadioButton flashOff;

  @NonNull
  public final RadioButton flashOn;

  @NonNull
  public final ImageView gallery;

  @NonNull
  public final ImageView guide;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView modeRecyclerView;

  @NonNull
  public final TextView modeTips;

  @NonNull
  public final ConstraintLayout multiImageContainer;

  /**
   * Typed as ShapeableImageView, so a plain ImageView under multi_image_thumb fails the lookup
   * with ClassCastException, not with the missing-id error.
   */
  @NonNull
  public final ShapeableImageView multiImageThumb;

  @NonNull
  public final ImageView selector;

  /**
   * Custom title bar class; its lookup needs the view under title_bar to be this exact type or a
   * subclass.
   */
  @NonNull
  public final TranslateTitleBar titleBar;

  /**
   * Nested binding for the included zoom layout, not a View; its children are reached as zoom's
   * own fields.
   */
  @NonNull
  public final ZoomBinding zoom;

  private OcrActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cameraBottom, @NonNull ImageView capture,
      @NonNull TextView captureCount, @NonNull ConstraintLayout captureModeLayout,
      @NonNull ImageView close, @NonNull ImageView flash, @NonNull RadioButton flashAuto,
      @NonNull ConstraintLayout flashChooser, @NonNull RadioGroup flashGroup,
      @NonNull RadioButton flashLight, @NonNull RadioButton flashOff,
      @NonNull RadioButton flashOn, @NonNull ImageView gallery, @NonNull ImageView guide,
      @NonNull ImageView image, @NonNull RecyclerView modeRecyclerView,
      @NonNull TextView modeTips, @NonNull ConstraintLayout multiImageContainer,
      @NonNull ShapeableImageView multiImageThumb, @NonNull ImageView selector,
      @NonNull TranslateTitleBar titleBar, @NonNull ZoomBinding zoom) {
    this.rootView = rootView;
    this.cameraBottom = cameraBottom;
    this.capture = capture;
    this.captureCount = captureCount;
    this.captureModeLayout = captureModeLayout;
    this.close = close;
    this.flash = flash;
    this.flashAuto = flashAuto;
    this.flashChooser = flashChooser;
    this.flashGroup = flashGroup;
    this.flashLight = flashLight;
    this.flashOff = flashOff;
    this.flashOn = flashOn;
    this.gallery = gallery;
    this.guide = guide;
    this.image = image;
    this.modeRecyclerView = modeRecyclerView;
    this.modeTips = modeTips;
    this.multiImageContainer = multiImageContainer;
    this.multiImageThumb = multiImageThumb;
    this.selector = selector;
    this.titleBar = titleBar;
    this.zoom = zoom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OcrActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for an activity: no parent, no attachment, so only the root's own layout
    // attributes apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OcrActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the parent only supplies layout params; addView attaches on request
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ocr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OcrActivityBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.camera_bottom;
      // Lookups run top to bottom; when several views are missing, only the first in this order,
      // starting with camera_bottom, is reported.
      ConstraintLayout cameraBottom = ViewBindings.findChildViewById(rootView, id);
      if (cameraBottom == null) {
        break missingId;
      }

      id = R.id.capture;
      ImageView capture = ViewBindings.findChildViewById(rootView, id);
      if (capture == null) {
        break missingId;
      }

      id = R.id.capture_count;
      TextView captureCount = ViewBindings.findChildViewById(rootView, id);
      if (captureCount == null) {
        break missingId;
      }

      id = R.id.capture_mode_layout;
      ConstraintLayout captureModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (captureModeLayout == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.flash;
      ImageView flash = ViewBindings.findChildViewById(rootView, id);
      if (flash == null) {
        break missingId;
      }

      // flash_auto is checked before flash_chooser and flash_group, so a layout lacking the whole
      // chooser reports flash_auto.
      id = R.id.flash_auto;
      RadioButton flashAuto = ViewBindings.findChildViewById(rootView, id);
      if (flashAuto == null) {
        break missingId;
      }

      id = R.id.flash_chooser;
      ConstraintLayout flashChooser = ViewBindings.findChildViewById(rootView, id);
      if (flashChooser == null) {
        break missingId;
      }

      id = R.id.flash_group;
      RadioGroup flashGroup = ViewBindings.findChildViewById(rootView, id);
      if (flashGroup == null) {
        break missingId;
      }

      id = R.id.flash_light;
      RadioButton flashLight = ViewBindings.findChildViewById(rootView, id);
      if (flashLight == null) {
        break missingId;
      }

      id = R.id.flash_off;
      RadioButton flashOff = ViewBindings.findChildViewById(rootView, id);
      if (flashOff == null) {
        break missingId;
      }

      id = R.id.flash_on;
      RadioButton flashOn = ViewBindings.findChildViewById(rootView, id);
      if (flashOn == null) {
        break missingId;
      }

      id = R.id.gallery;
      ImageView gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.guide;
      ImageView guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.mode_recyclerview;
      RecyclerView modeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (modeRecyclerView == null) {
        break missingId;
      }

      id = R.id.mode_tips;
      TextView modeTips = ViewBindings.findChildViewById(rootView, id);
      if (modeTips == null) {
        break missingId;
      }

      id = R.id.multi_image_container;
      ConstraintLayout multiImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (multiImageContainer == null) {
        break missingId;
      }

      id = R.id.multi_image_thumb;
      ShapeableImageView multiImageThumb = ViewBindings.findChildViewById(rootView, id);
      if (multiImageThumb == null) {
        break missingId;
      }

      id = R.id.selector;
      ImageView selector = ViewBindings.findChildViewById(rootView, id);
      if (selector == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TranslateTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.zoom;
      // Looked up as a plain View because it is only used to build the nested binding below.
      View zoom = ViewBindings.findChildViewById(rootView, id);
      if (zoom == null) {
        break missingId;
      }
      // Runs last, after every other lookup succeeded; any exception thrown inside
      // ZoomBinding.bind is not a break, so it escapes as is rather than reaching the missing-id
      // message.
      ZoomBinding binding_zoom = ZoomBinding.bind(zoom);

      // Only reached once all lookups and the nested bind have succeeded.
      return new OcrActivityBinding((ConstraintLayout) rootView, cameraBottom, capture, captureCount,
          captureModeLayout, close, flash, flashAuto, flashChooser, flashGroup, flashLight,
          flashOff, flashOn, gallery, guide, image, modeRecyclerView, modeTips,
          multiImageContainer, multiImageThumb, selector, titleBar, binding_zoom);
    }
    // For example, without mode_tips every lookup through mode_recyclerview passes, id ends at
    // R.id.mode_tips, and that resource name is put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
