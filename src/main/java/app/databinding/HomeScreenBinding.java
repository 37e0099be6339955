package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalmevex.agile.learning.widget.CustomTextView;

import app.common.ProgressBarBinding;

/**
 * Binding whose root is a CoordinatorLayout. contentLayout is a separate ConstraintLayout field,
 * so getRoot never returns contentLayout.
 */
public final class HomeScreenBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final CustomTextView subtitleText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBarBinding sectionBinding;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final CustomTextView labelText;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final CustomTextView caption;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Takes eleven references, including three ImageViews and four CustomTextViews. Same-typed
   * arguments are matched only by position, so reordering them compiles but swaps the views.
   */
  public HomeScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CustomTextView titleText, @NonNull CustomTextView subtitleText,
      @NonNull ImageView imageView, @NonNull RecyclerView recyclerView,
      @NonNull ProgressBarBinding sectionBinding, @NonNull ImageView imageView2,
      @NonNull CustomTextView labelText, @NonNull ImageView imageView3,
      @NonNull CustomTextView caption, @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.sectionBinding = sectionBinding;
    this.imageView2 = imageView2;
    this.labelText = labelText;
    this.imageView3 = imageView3;
    this.caption = caption;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
