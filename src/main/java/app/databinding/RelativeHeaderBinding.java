package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.common.ProgressBarBinding;

/**
 * Holds two nested bindings, a progress bar section and a toolbar, under a RelativeLayout root.
 * getRoot returns that RelativeLayout.
 */
public final class RelativeHeaderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ProgressBarBinding sectionBinding;

  @NonNull
  public final ToolbarBinding toolbarBinding;

  public RelativeHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBarBinding sectionBinding, @NonNull ToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.sectionBinding = sectionBinding;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
