/*
 * Finds the drawer header's five child views once and keeps them as fields, so callers reach them
 * without repeated lookups. inflate builds the layout and passes its root to bind. bind returns a
 * complete binding, or throws if any required child is absent.
 */
package header;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zalmevex.agile.learning.R;

/**
 * Binding for layout/drawer_header.xml.
 */
public final class DrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userScore;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so a binding is made only by bind, after all five views have been found.
   */
  private DrawerHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView userImage, @NonNull ImageView profileImage, @NonNull TextView userName, @NonNull TextView userScore, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.userImage = userImage;
    this.profileImage = profileImage;
    this.userName = userName;
    this.userScore = userScore;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent set to false and adds the root afterwards, so bind receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block exits at the first missing view. At that point id still holds that view's
    // resource id, so the error names exactly the view that was absent; for example, a missing
    // userName reports the userName resource name.
    missingId: {
      id = R.id.userImage;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.profileImage;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userScore;
      TextView userScore = ViewBindings.findChildViewById(rootView, id);
      if (userScore == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a LinearLayout.
      return new DrawerHeaderBinding((LinearLayout) rootView, userImage, profileImage, userName, userScore, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
