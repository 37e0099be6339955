/*
 * Wraps the quiz_layout root in a binding that exposes only that ConstraintLayout. No child views
 * are looked up, so inflation cannot fail on a missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalmevex.agile.learning.R;

public final class ConstraintOnlyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ConstraintOnlyBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  /** The quiz screen's layout, whose container the quiz goes in. */
  @NonNull
  public static ConstraintOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
    // ClassCastException.
    return new ConstraintOnlyBinding((ConstraintLayout) inflater.inflate(R.layout.quiz_layout, null, false));
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
