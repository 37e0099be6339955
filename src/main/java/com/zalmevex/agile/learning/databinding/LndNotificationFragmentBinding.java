/*
 * Binds the notification screen's layout to its progress bar, an included empty-state section and
 * the list. bind searches for the three children by id in that order and wraps the included one in
 * NoDataBinding. It either returns a complete binding or throws naming the first absent id.
 */
package com.zalmevex.agile.learning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.databinding.NoDataBinding;
import com.zalmevex.agile.learning.R;

/**
 * Binding for layout/lnd_notification_fragment.xml.
 */
public final class LndNotificationFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Unlike the other fields, this is a nested binding, built by NoDataBinding.bind from the view
   * found under the id sectionBinding.
   */
  @NonNull
  public final NoDataBinding sectionBinding;

  @NonNull
  public final RecyclerView recyclerView;

  private LndNotificationFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar, @NonNull NoDataBinding sectionBinding, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.sectionBinding = sectionBinding;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LndNotificationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent gives layout parameters during inflation. The root is added to it here only when
   * attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static LndNotificationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lnd_notification_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LndNotificationFragmentBinding bind(@NonNull View rootView) {
    int id;
    // If progressBar is found but sectionBinding is not, the break skips the recyclerView lookup
    // and the message names sectionBinding.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sectionBinding;
      View sectionBindingView = ViewBindings.findChildViewById(rootView, id);
      if (sectionBindingView == null) {
        break missingId;
      }
      NoDataBinding sectionBinding = NoDataBinding.bind(sectionBindingView);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Requires the top view to be a ConstraintLayout; another type throws ClassCastException.
      return new LndNotificationFragmentBinding((ConstraintLayout) rootView, progressBar, sectionBinding, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
