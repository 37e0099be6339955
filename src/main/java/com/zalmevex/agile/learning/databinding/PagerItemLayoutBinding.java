/*
 * Binds one pager page's layout to its module image, assigned-module text and due-date text. bind
 * looks up the three children by id in that order and returns a binding holding all of them, or
 * throws naming the first absent id. Both inflate overloads end in bind.
 */
package com.zalmevex.agile.learning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zalmevex.agile.learning.R;

/**
 * Binding for layout/pager_item_layout.xml.
 */
public final class PagerItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the id moduleImg1; the three fields are final and set once by the private
   * constructor.
   */
  @NonNull
  public final ImageView moduleImg1;

  @NonNull
  public final TextView tvAssignedModule;

  @NonNull
  public final TextView tvModuleDueDate;

  private PagerItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView moduleImg1, @NonNull TextView tvAssignedModule, @NonNull TextView tvModuleDueDate) {
    this.rootView = rootView;
    this.moduleImg1 = moduleImg1;
    this.tvAssignedModule = tvAssignedModule;
    this.tvModuleDueDate = tvModuleDueDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Adds the root to parent only when attachToParent is true; a null parent is fine only with
   * false.
   */
  @NonNull
  public static PagerItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pager_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // If moduleImg1 and tvAssignedModule exist but tvModuleDueDate does not, id stays at
    // tvModuleDueDate and the exception names it.
    missingId: {
      id = R.id.moduleImg1;
      ImageView moduleImg1 = ViewBindings.findChildViewById(rootView, id);
      if (moduleImg1 == null) {
        break missingId;
      }

      id = R.id.tvAssignedModule;
      TextView tvAssignedModule = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignedModule == null) {
        break missingId;
      }

      id = R.id.tvModuleDueDate;
      TextView tvModuleDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvModuleDueDate == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so another top view type throws ClassCastException.
      return new PagerItemLayoutBinding((ConstraintLayout) rootView, moduleImg1, tvAssignedModule, tvModuleDueDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
