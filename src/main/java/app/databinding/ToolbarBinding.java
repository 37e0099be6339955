/*
 * Resolves a toolbar section's three children beneath a RelativeLayout root: a Button under
 * btn_retry, an ImageView under logo and an AppCompat Toolbar. It offers only bind, which
 * LoginActivityBinding, RelativeHeaderBinding and ToolbarContainerBinding call on an included view
 * they found. A missing child throws NullPointerException naming the first absent id.
 */
package app.databinding;

import com.zalmevex.agile.learning.R;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Toolbar toolbar;

  public ToolbarBinding(@NonNull RelativeLayout rootView, @NonNull Button button,
      @NonNull ImageView imageView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.button = button;
    this.imageView = imageView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Checked in the order btn_retry, logo, toolbar. Example: with logo absent, id is R.id.logo at
    // the break and toolbar is never searched.
    missingId: {
      id = R.id.btn_retry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the included view's root to be a RelativeLayout.
      return new ToolbarBinding((RelativeLayout) rootView, btnRetry, logo, toolbar);
    }
    // The message names the missing child of the included view, not the include's own id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
