/*
 * Holds a ConstraintLayout root with an ImageView, a PdfRendererView from the pdfviewer library, a
 * WebView and a nested ProgressBarBinding. No lookup happens here; the constructor stores the
 * references it is given and getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rajat.pdfviewer.PdfRendererView;

import app.common.ProgressBarBinding;

public final class PdfViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * The renderer view from com.rajat.pdfviewer, held as a separate child next to webView.
   */
  @NonNull
  public final PdfRendererView pdfView;

  @NonNull
  public final ProgressBarBinding sectionBinding;

  @NonNull
  public final WebView webView;

  public PdfViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull PdfRendererView pdfView, @NonNull ProgressBarBinding sectionBinding,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.pdfView = pdfView;
    this.sectionBinding = sectionBinding;
    this.webView = webView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
