/*
 * Binds the activity_scan camera screen. It covers top and bottom bars, capture, close, gallery
 * and help buttons, a flash chooser with a radio group, a scan mask, a mode list and a preview
 * frame. It also covers the scan animation part with its tips and a nested zoom sub-layout.
 * inflate creates the layout and passes its root to bind. bind resolves twenty-four ids in order
 * and wraps the zoom child in its own binding. It builds the holder once every lookup succeeds and
 * otherwise throws, naming the first absent view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

import com.airbnb.lottie.LottieAnimationView;
import com.bjhytc.ai.flower.R;
import com.tools.app.ui.view.ScanMaskView;

public final class ScanActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * cameraBottom, cameraTop, captureModeLayout, flashChooser and scanLottiePart all share the
   * ConstraintLayout type, so only their ids keep them apart: camera_bottom, camera_top,
   * capture_mode_layout, flash_chooser and scan_lottie_part.
   */
  @NonNull
  public final ConstraintLayout cameraBottom;

  @NonNull
  public final ConstraintLayout cameraTop;

  /**
   * Bound from R.id.capture, closeButton from R.id.close, flashButton from R.id.flash,
   * galleryButton from R.id.gallery and helpButton from R.id.help; the Button suffix is only on
   * the field names.
   */
  @NonNull
  public final ImageView captureButton;

  @NonNull
  public final ConstraintLayout captureModeLayout;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView flashButton;

  /**
   * The four flash RadioButtons are bound one to one from flash_auto, flash_light, flash_off and
   * flash_on. flashGroup is bound separately from flash_group, and nothing here checks that the
   * buttons sit inside it.
   */
  @NonNull
  public final RadioButton flashAuto;

  @NonNull
  public final ConstraintLayout flashChooser;

  @NonNull
  public final RadioGroup flashGroup;

  @NonNull
  public final RadioButton flashLight;

  @NonNull
  public final RadioButton flashOff;

  @NonNull
  public final RadioButton flashOn;

  @NonNull
  public final ImageView galleryButton;

  @NonNull
  public final ImageView helpButton;

  @NonNull
  public final TextView imageProgress;

  /**
   * A ScanMaskView looked up by R.id.mask; the binding only keeps the reference and does not
   * configure it.
   */
  @NonNull
  public final ScanMaskView mask;

  /**
   * Bound from R.id.mode_recyclerview; no adapter or layout manager is set here, so the caller
   * must supply them before items appear.
   */
  @NonNull
  public final RecyclerView modeRecycler;

  @NonNull
  public final FrameLayout previewArea;

  /**
   * Despite its type, this ImageView comes from the id scan_close_lottie, while the
   * LottieAnimationView is scanAnimation from scan_lottie.
   */
  @NonNull
  public final ImageView scanCloseButton;

  @NonNull
  public final LottieAnimationView scanAnimation;

  @NonNull
  public final ConstraintLayout scanLottiePart;

  @NonNull
  public final TextView scanTipsDown;

  @NonNull
  public final TextView scanTipsUp;

  /**
   * Unlike every other field, this holds a nested binding built from the zoom child rather than
   * the view itself. Its views are reached through zoomBinding's fields.
   */
  @NonNull
  public final ZoomBinding zoomBinding;

  private ScanActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cameraBottom, @NonNull ConstraintLayout cameraTop,
      @NonNull ImageView captureButton, @NonNull ConstraintLayout captureModeLayout,
      @NonNull ImageView closeButton, @NonNull ImageView flashButton,
      @NonNull RadioButton flashAuto, @NonNull ConstraintLayout flashChooser,
      @NonNull RadioGroup flashGroup, @NonNull RadioButton flashLight,
      @NonNull RadioButton flashOff, @NonNull RadioButton flashOn,
      @NonNull ImageView galleryButton, @NonNull ImageView helpButton,
      @NonNull TextView imageProgress, @NonNull ScanMaskView mask,
      @NonNull RecyclerView modeRecycler, @NonNull FrameLayout previewArea,
      @NonNull ImageView scanCloseButton, @NonNull LottieAnimationView scanAnimation,
      @NonNull ConstraintLayout scanLottiePart, @NonNull TextView scanTipsDown,
      @NonNull TextView scanTipsUp, @NonNull ZoomBinding zoomBinding) {
    this.rootView = rootView;
    this.cameraBottom = cameraBottom;
    this.cameraTop = cameraTop;
    this.captureButton = captureButton;
    this.captureModeLayout = captureModeLayout;
    this.closeButton = closeButton;
    this.flashButton = flashButton;
    this.flashAuto = flashAuto;
    this.flashChooser = flashChooser;
    this.flashGroup = flashGroup;
    this.flashLight = flashLight;
    this.flashOff = flashOff;
    this.flashOn = flashOn;
    this.galleryButton = galleryButton;
    this.helpButton = helpButton;
    this.imageProgress = imageProgress;
    this.mask = mask;
    this.modeRecycler = modeRecycler;
    this.previewArea = previewArea;
    this.scanCloseButton = scanCloseButton;
    this.scanAnimation = scanAnimation;
    this.scanLottiePart = scanLottiePart;
    this.scanTipsDown = scanTipsDown;
    this.scanTipsUp = scanTipsUp;
    this.zoomBinding = zoomBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the attach branch is skipped and the scan screen root is
    // returned unattached for use as activity content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation with attach set to false lets a non-null parent supply layout params while keeping
    // attaching under this method's control; a true flag with a null parent throws a
    // NullPointerException from addView.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Twenty-four lookups run in a fixed order inside this block. If both capture and zoom were
    // absent, capture would be named, since it comes third and zoom last.
    missingId: {
      id = R.id.camera_bottom;
      ConstraintLayout cameraBottom = ViewBindings.findChildViewById(rootView, id);
      if (cameraBottom == null) {
        break missingId;
      }

      id = R.id.camera_top;
      ConstraintLayout cameraTop = ViewBindings.findChildViewById(rootView, id);
      if (cameraTop == null) {
        break missingId;
      }

      id = R.id.capture;
      ImageView captureButton = ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.capture_mode_layout;
      ConstraintLayout captureModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (captureModeLayout == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.flash;
      ImageView flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.flash_auto;
      // Each radio button is cast on assignment, so a view with a flash_ id of another type throws
      // a ClassCastException rather than taking the missing-view path.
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
      ImageView galleryButton = ViewBindings.findChildViewById(rootView, id);
      if (galleryButton == null) {
        break missingId;
      }

      id = R.id.help;
      ImageView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.image_progress;
      TextView imageProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageProgress == null) {
        break missingId;
      }

      id = R.id.mask;
      ScanMaskView mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.mode_recyclerview;
      RecyclerView modeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (modeRecycler == null) {
        break missingId;
      }

      id = R.id.preview_area;
      FrameLayout previewArea = ViewBindings.findChildViewById(rootView, id);
      if (previewArea == null) {
        break missingId;
      }

      id = R.id.scan_close_lottie;
      ImageView scanCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (scanCloseButton == null) {
        break missingId;
      }

      id = R.id.scan_lottie;
      // The Lottie view is cast to LottieAnimationView; nothing in bind starts, stops or loads an
      // animation on it.
      LottieAnimationView scanAnimation = ViewBindings.findChildViewById(rootView, id);
      if (scanAnimation == null) {
        break missingId;
      }

      id = R.id.scan_lottie_part;
      ConstraintLayout scanLottiePart = ViewBindings.findChildViewById(rootView, id);
      if (scanLottiePart == null) {
        break missingId;
      }

      id = R.id.scan_tips_down;
      TextView scanTipsDown = ViewBindings.findChildViewById(rootView, id);
      if (scanTipsDown == null) {
        break missingId;
      }

      id = R.id.scan_tips_up;
      TextView scanTipsUp = ViewBindings.findChildViewById(rootView, id);
      if (scanTipsUp == null) {
        break missingId;
      }

      id = R.id.zoom;
      // The zoom child is fetched as a plain View, because its typed form is produced by
      // ZoomBinding.bind on the next step rather than by a cast.
      View zoom = ViewBindings.findChildViewById(rootView, id);
      if (zoom == null) {
        break missingId;
      }
      // Called only after the null check, so the nested bind always receives a real view. Any
      // exception it throws propagates directly and does not pass through the missingId exit
      // below.
      ZoomBinding binding_zoom = ZoomBinding.bind(zoom);

      // The root must be a ConstraintLayout, or this cast throws once all lookups and the nested
      // bind have succeeded.
      return new ScanActivityBinding((ConstraintLayout) rootView, cameraBottom, cameraTop,
          captureButton, captureModeLayout, closeButton, flashButton, flashAuto, flashChooser,
          flashGroup, flashLight, flashOff, flashOn, galleryButton, helpButton, imageProgress,
          mask, modeRecycler, previewArea, scanCloseButton, scanAnimation, scanLottiePart,
          scanTipsDown, scanTipsUp, binding_zoom);
    }
    // Only a break from one of the twenty-four lookups reaches here, carrying the id that failed.
    // The exception is a NullPointerException whose message holds the full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
