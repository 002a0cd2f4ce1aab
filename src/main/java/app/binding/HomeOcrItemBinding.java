/*
 * Binds item_home_ocr, which has seven required children: six text views and one Lottie animation
 * view. bind looks each up under the root in a fixed order. It either builds the binding through
 * the private constructor or throws for the first absent child. Only the three-argument inflate
 * exists, so callers must pass a parent, or null, and say whether to attach.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.bjhytc.ai.flower.R;

/**
 * Binds R.layout.item_home_ocr, the home entry row: text, PDF, convert, scan, AR and count.
 */
public final class HomeOcrItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ocrText;

  /**
   * Typed as LottieAnimationView, so the layout must use that class or a subclass for R.id.lottie.
   * A view of another class with that id fails with ClassCastException at lookup.
   */
  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final TextView ocrPdf;

  @NonNull
  public final TextView docConvert;

  @NonNull
  public final TextView scan;

  @NonNull
  public final TextView ar;

  @NonNull
  public final TextView ocrCount;

  private HomeOcrItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView ocrText,
      @NonNull LottieAnimationView lottie, @NonNull TextView ocrPdf, @NonNull TextView docConvert,
      @NonNull TextView scan, @NonNull TextView ar, @NonNull TextView ocrCount) {
    this.rootView = rootView;
    this.ocrText = ocrText;
    this.lottie = lottie;
    this.ocrPdf = ocrPdf;
    this.docConvert = docConvert;
    this.scan = scan;
    this.ar = ar;
    this.ocrCount = ocrCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeOcrItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, because inflate would then return
    // the parent. The root goes through bind and is added afterwards, and a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_home_ocr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeOcrItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.ocr_text;
      TextView ocrText = ViewBindings.findChildViewById(rootView, id);
      if (ocrText == null) {
        break missingId;
      }

      // Checked second, after ocr_text. If the animation view is missing, the message names lottie
      // and the five text views after it are not looked up.
      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.ocr_pdf;
      TextView ocrPdf = ViewBindings.findChildViewById(rootView, id);
      if (ocrPdf == null) {
        break missingId;
      }

      id = R.id.doc_convert;
      TextView docConvert = ViewBindings.findChildViewById(rootView, id);
      if (docConvert == null) {
        break missingId;
      }

      id = R.id.scan;
      TextView scan = ViewBindings.findChildViewById(rootView, id);
      if (scan == null) {
        break missingId;
      }

      id = R.id.ar;
      TextView ar = ViewBindings.findChildViewById(rootView, id);
      if (ar == null) {
        break missingId;
      }

      id = R.id.ocr_count;
      TextView ocrCount = ViewBindings.findChildViewById(rootView, id);
      if (ocrCount == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed, so every field is non-null. The cast needs
      // the root element to be a ConstraintLayout.
      return new HomeOcrItemBinding((ConstraintLayout) rootView, ocrText, lottie, ocrPdf,
          docConvert, scan, ar, ocrCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
