/*
 * Inflates or wraps the toolbar_container layout, a ConstraintLayout holding one included toolbar
 * found under R.id.toolbarBinding. bind wraps that child with ToolbarBinding.bind, so a failure
 * can come from either level. This method names toolbarBinding when the include is missing.
 * ToolbarBinding.bind names btn_retry, logo or toolbar when one of its own children is missing.
 */
package app.databinding;

import com.zalmevex.agile.learning.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ToolbarContainerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ToolbarBinding toolbarBinding;

  public ToolbarContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.toolbarBinding = toolbarBinding;
  }

  @NonNull
  public static ToolbarContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root, which bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.toolbar_container, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbarBinding;
      View toolbarBindingView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBindingView == null) {
        break missingId;
      }
      // May throw from inside ToolbarBinding.bind before this method's own message is built.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarBindingView);

      // The cast requires a ConstraintLayout root.
      return new ToolbarContainerBinding((ConstraintLayout) rootView, toolbarBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
