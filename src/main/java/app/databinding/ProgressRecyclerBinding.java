/*
 * Groups a RelativeLayout root, a ProgressBar, a RecyclerView and a nested ProgressBarBinding. It
 * has no inflate or bind; the constructor stores the references it is given and getRoot returns
 * the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.common.ProgressBarBinding;

public final class ProgressRecyclerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ProgressBarBinding sectionBinding;

  /**
   * A ProgressBar held directly, separate from whatever views sectionBinding covers.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  public ProgressRecyclerBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBarBinding sectionBinding, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.sectionBinding = sectionBinding;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
