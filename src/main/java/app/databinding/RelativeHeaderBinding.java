/*
 * Inflates or wraps the relative_header layout and resolves two included sections beneath a
 * RelativeLayout root. One is wrapped by ProgressBarBinding.bind and the other by
 * ToolbarBinding.bind. bind checks sectionBinding first and lndtoolbar second, so missing children
 * are reported in that order.
 */
package app.databinding;

import com.zalmevex.agile.learning.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.common.ProgressBarBinding;

public final class RelativeHeaderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ProgressBarBinding sectionBinding;

  @NonNull
  public final ToolbarBinding toolbarBinding;

  public RelativeHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBarBinding sectionBinding, @NonNull ToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.sectionBinding = sectionBinding;
    this.toolbarBinding = toolbarBinding;
  }

  @NonNull
  public static RelativeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelativeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root rather than the parent.
    View root = inflater.inflate(R.layout.relative_header, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelativeHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sectionBinding;
      View sectionBindingView = ViewBindings.findChildViewById(rootView, id);
      // A break here leaves id at R.id.sectionBinding, the first check.
      if (sectionBindingView == null) {
        break missingId;
      }
      ProgressBarBinding sectionBinding = ProgressBarBinding.bind(sectionBindingView);

      id = R.id.lndtoolbar;
      // The toolbar child is found under R.id.lndtoolbar, although the field is named
      // toolbarBinding.
      View toolbarBindingView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBindingView == null) {
        break missingId;
      }
      // ToolbarBinding.bind can throw its own NullPointerException for btn_retry, logo or toolbar
      // inside the included view, before this method builds its own message.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarBindingView);

      // The cast requires a RelativeLayout root.
      return new RelativeHeaderBinding((RelativeLayout) rootView, sectionBinding, toolbarBinding);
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
