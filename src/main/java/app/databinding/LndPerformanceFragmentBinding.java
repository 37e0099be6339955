/*
 * Holds the views of the lnd_performance_fragment layout: a title, a PieChart, an included
 * progress layout and two CustomTextView summary labels, under a ConstraintLayout root. There is
 * no inflate or bind here; an outside builder supplies every view through the public constructor.
 * getRoot returns the root it was given.
 */
package app.databinding;

import app.common.ProgressBarBinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.PieChart;
import com.zalmevex.agile.learning.widget.CustomTextView;

/**
 * Binding for layout/lnd_performance_fragment.xml; PerformanceBindingInflater builds it.
 */
public final class LndPerformanceFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final PieChart piChart;

  /**
   * A nested ProgressBarBinding for the included progress layout, not a raw view.
   */
  @NonNull
  public final ProgressBarBinding layoutPie;

  @NonNull
  public final CustomTextView tvInProgressNotStarted;

  @NonNull
  public final CustomTextView tvCompletedExpired;

  /**
   * Public and without any lookup or null check, so the caller must pass views already found under
   * rootView. Nothing here confirms they belong to that tree.
   */
  public LndPerformanceFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView titleText, @NonNull PieChart piChart,
      @NonNull ProgressBarBinding layoutPie, @NonNull CustomTextView tvInProgressNotStarted,
      @NonNull CustomTextView tvCompletedExpired) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.piChart = piChart;
    this.layoutPie = layoutPie;
    this.tvInProgressNotStarted = tvInProgressNotStarted;
    this.tvCompletedExpired = tvCompletedExpired;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
