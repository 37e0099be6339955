package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zalmevex.agile.learning.R;

/**
 * Binding for layout/lnd_home_view.xml.
 */
public final class LndHomeViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView latestModuleViewAll;

  @NonNull
  public final TextView inProgressModuleViewAll;

  @NonNull
  public final TextView masterModuleViewAll;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final ProgressBar progressView;

  private LndHomeViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView notificationIcon, @NonNull LinearLayout contentLayout, @NonNull TextView latestModuleViewAll, @NonNull TextView inProgressModuleViewAll, @NonNull TextView masterModuleViewAll, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView recyclerView, @NonNull TextView errorView, @NonNull ProgressBar progressView) {
    this.rootView = rootView;
    this.notificationIcon = notificationIcon;
    this.contentLayout = contentLayout;
    this.latestModuleViewAll = latestModuleViewAll;
    this.inProgressModuleViewAll = inProgressModuleViewAll;
    this.masterModuleViewAll = masterModuleViewAll;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.recyclerView = recyclerView;
    this.errorView = errorView;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LndHomeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LndHomeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lnd_home_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LndHomeViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.notificationIcon;
      ImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.latestModuleViewAll;
      TextView latestModuleViewAll = ViewBindings.findChildViewById(rootView, id);
      if (latestModuleViewAll == null) {
        break missingId;
      }

      id = R.id.inProgressModuleViewAll;
      TextView inProgressModuleViewAll = ViewBindings.findChildViewById(rootView, id);
      if (inProgressModuleViewAll == null) {
        break missingId;
      }

      id = R.id.masterModuleViewAll;
      TextView masterModuleViewAll = ViewBindings.findChildViewById(rootView, id);
      if (masterModuleViewAll == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.errorView;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      return new LndHomeViewBinding((ConstraintLayout) rootView, notificationIcon, contentLayout, latestModuleViewAll, inProgressModuleViewAll, masterModuleViewAll, swipeRefreshLayout, recyclerView, errorView, progressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
