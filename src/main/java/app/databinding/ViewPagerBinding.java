/*
 * Holds a ConstraintLayout root with a ViewPager, two CustomTextView children, a plain divider
 * View and a nested ProgressBarBinding. No lookup happens here; every reference comes in through
 * the constructor, and getRoot returns the root.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.zalmevex.agile.learning.widget.CustomTextView;

import app.common.ProgressBarBinding;

public final class ViewPagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ProgressBarBinding sectionBinding;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final CustomTextView subtitleText;

  /**
   * The androidx.viewpager ViewPager, not ViewPager2, so any adapter set on it must use that
   * class's API.
   */
  @NonNull
  public final ViewPager pager;

  public ViewPagerBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ProgressBarBinding sectionBinding, @NonNull CustomTextView titleText,
      @NonNull CustomTextView subtitleText, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.divider = divider;
    this.sectionBinding = sectionBinding;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.pager = pager;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
