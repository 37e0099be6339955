/*
 * Pairs a ConstraintLayout root with a single CustomTextView. There is no inflate or bind, so the
 * caller builds it from views already resolved, and getRoot returns the root.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalmevex.agile.learning.widget.CustomTextView;

public final class TitleTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView titleText;

  public TitleTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
