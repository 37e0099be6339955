/*
 * Holds a ConstraintLayout root with a PieChart from the charting library, three CustomTextView
 * children and a nested ProgressBarBinding. No view lookup happens here; the caller supplies every
 * reference and getRoot returns the root.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalmevex.agile.learning.widget.CustomTextView;
import com.github.mikephil.charting.charts.PieChart;

import app.common.ProgressBarBinding;

public final class PieChartSectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView titleText;

  /**
   * Typed as PieChart, so chart data and styling calls need no cast.
   */
  @NonNull
  public final PieChart chart;

  @NonNull
  public final ProgressBarBinding sectionBinding;

  @NonNull
  public final CustomTextView valueText;

  @NonNull
  public final CustomTextView labelText;

  public PieChartSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView titleText, @NonNull PieChart chart,
      @NonNull ProgressBarBinding sectionBinding, @NonNull CustomTextView valueText,
      @NonNull CustomTextView labelText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.chart = chart;
    this.sectionBinding = sectionBinding;
    this.valueText = valueText;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
