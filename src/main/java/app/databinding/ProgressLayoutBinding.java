/*
 * Gives typed access to the views of the progress_layout layout: a LinearLayout root holding an
 * included toolbar layout and a FrameLayout container. Both inflate overloads inflate the layout
 * and hand its root to bind, which looks up each child by id and throws if one is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zalmevex.agile.learning.R;

/**
 * Binding for layout/progress_layout.xml.
 */
public final class ProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarBinding lndRootLayout;

  @NonNull
  public final FrameLayout container;

  private ProgressLayoutBinding(@NonNull LinearLayout rootView, @NonNull ToolbarBinding lndRootLayout, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.lndRootLayout = lndRootLayout;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false even when attaching, so parent only
    // supplies layout params and the view is added below. If attachToParent is true and parent is
    // null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so breaking out of the block leaves it naming the view that
      // was not found.
      id = R.id.lndRootLayout;
      View lndRootLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (lndRootLayoutView == null) {
        break missingId;
      }
      // The included layout is found as a plain View and wrapped in its own binding.
      ToolbarBinding lndRootLayout = ToolbarBinding.bind(lndRootLayoutView);

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here instead of the
      // missing-view error.
      return new ProgressLayoutBinding((LinearLayout) rootView, lndRootLayout, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
