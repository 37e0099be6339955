/*
 * Bundles a ConstraintLayout root, a RecyclerView and two ProgressBarBinding fields. Nothing here
 * inflates or looks up views; the constructor stores what it is given and getRoot returns the
 * root.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.common.ProgressBarBinding;

public final class DualSectionListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBarBinding sectionBinding;

  /**
   * A second field of the same type, kept apart from sectionBinding so the layout can carry two
   * such sections.
   */
  @NonNull
  public final ProgressBarBinding secondSectionBinding;

  @NonNull
  public final RecyclerView recyclerView;

  public DualSectionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBarBinding sectionBinding,
      @NonNull ProgressBarBinding secondSectionBinding, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.sectionBinding = sectionBinding;
    this.secondSectionBinding = secondSectionBinding;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
