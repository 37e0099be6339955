/*
 * Inflates the login_activity layout detached and resolves three children. These are a FrameLayout
 * under fragView_MainActivity_lay, an included toolbar wrapped by ToolbarBinding.bind, and a
 * ProgressBar. The FrameLayout must exist but is not kept in a field. A missing child throws
 * NullPointerException naming the first absent id.
 */
package app.databinding;

import com.zalmevex.agile.learning.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoginActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ToolbarBinding toolbarBinding;

  @NonNull
  public final ProgressBar progressBar;

  public LoginActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolbarBinding toolbarBinding, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbarBinding = toolbarBinding;
    this.progressBar = progressBar;
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated detached, with no parent-derived layout params.
    View rootView = inflater.inflate(R.layout.login_activity, null, false);
    int id;
    missingId: {
      id = R.id.fragView_MainActivity_lay;
      FrameLayout flycontainer = ViewBindings.findChildViewById(rootView, id);
      if (flycontainer == null) {
        break missingId;
      }

      id = R.id.include_toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind throws its own NullPointerException if the included view lacks
      // btn_retry, logo or toolbar, so a failure may name an id from that nested layout.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new LoginActivityBinding((RelativeLayout) rootView, toolbarBinding, progressBar);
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
