/*
 * Binds the web content layout to an image view, a WebView, a PdfRendererView from the pdfviewer
 * library and an included progress section. bind finds the four children by id in that order and
 * builds the binding only when all are present. Otherwise it throws naming the first absent id,
 * and both inflate overloads share that rule.
 */
package com.zalmevex.agile.learning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.common.ProgressBarBinding;
import com.rajat.pdfviewer.PdfRendererView;
import com.zalmevex.agile.learning.R;

/**
 * Binding for layout/lnd_web_view.xml.
 */
public final class LndWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final WebView webView;

  /**
   * Must be a PdfRendererView; the view under the id pdfView is cast to that type on lookup.
   */
  @NonNull
  public final PdfRendererView pdfView;

  @NonNull
  public final ProgressBarBinding sectionBinding;

  private LndWebViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView, @NonNull WebView webView, @NonNull PdfRendererView pdfView, @NonNull ProgressBarBinding sectionBinding) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.webView = webView;
    this.pdfView = pdfView;
    this.sectionBinding = sectionBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LndWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout parameters while the inflater leaves the root unattached; the root is
   * added here only when attachToParent is true.
   */
  @NonNull
  public static LndWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lnd_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LndWebViewBinding bind(@NonNull View rootView) {
    int id;
    // With imageView and webView found but pdfView absent, the break leaves id at pdfView and
    // sectionBinding is never searched.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.pdfView;
      PdfRendererView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.sectionBinding;
      View sectionBindingView = ViewBindings.findChildViewById(rootView, id);
      if (sectionBindingView == null) {
        break missingId;
      }
      ProgressBarBinding sectionBinding = ProgressBarBinding.bind(sectionBindingView);

      // The cast requires a ConstraintLayout root; another top view type throws
      // ClassCastException.
      return new LndWebViewBinding((ConstraintLayout) rootView, imageView, webView, pdfView, sectionBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
