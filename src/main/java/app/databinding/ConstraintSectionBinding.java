/*
 * Pairs a ConstraintLayout root with a ProgressBarBinding for one of its children. There is no
 * inflate or bind, so whoever constructs it must supply both already resolved, and getRoot returns
 * the ConstraintLayout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.common.ProgressBarBinding;

public final class ConstraintSectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBarBinding sectionBinding;

  public ConstraintSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBarBinding sectionBinding) {
    this.rootView = rootView;
    this.sectionBinding = sectionBinding;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
