/*
 * Inflates the image layout detached and binds its single required ImageView, found under
 * R.id.image_view beneath a ConstraintLayout root. bind throws NullPointerException naming that id
 * when the child is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zalmevex.agile.learning.R;

public final class ImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  public ImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @NonNull
  public static ImageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-derived layout params and is not attached
    // anywhere.
    return bind(inflater.inflate(R.layout.image, null, false));
  }

  @NonNull
  public static ImageBinding bind(@NonNull View rootView) {
    ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.image_view);
    if (imageView == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.image_view)));
    }
    // The root cast requires a ConstraintLayout root; any other type throws ClassCastException.
    return new ImageBinding((ConstraintLayout) rootView, imageView);
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
