/*
 * View binding for the dashboard layout. bind looks up each required child by id in a fixed order
 * and fails on the first one missing. The constructor then stores the views, exposing the root
 * also as drawer and the toolbar's binding also as toolbarView. inflate never attaches the view to
 * a parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.zalmevex.agile.learning.R;

/**
 * Binding for layout/activity.xml, the dashboard: the drawer, its navigation view, the toolbar
 * (also read as toolbarView), the fragment container and the tab bar.
 */
public final class ActivityBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final NavigationView navigationView;

  /**
   * toolbar and toolbarView hold the same binding object, so anything reached through one is the
   * same view through the other.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ToolbarBinding toolbarView;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout mainFragContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityBinding(@NonNull DrawerLayout rootView, @NonNull NavigationView navigationView,
      @NonNull ToolbarBinding toolbar, @NonNull TextView title,
      @NonNull FrameLayout mainFragContainer, @NonNull TabLayout tabLayout,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.drawer = rootView;
    this.navigationView = navigationView;
    this.toolbar = toolbar;
    this.toolbarView = toolbar;
    this.title = title;
    this.mainFragContainer = mainFragContainer;
    this.tabLayout = tabLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity, null, false));
  }

  @NonNull
  public static ActivityBinding bind(@NonNull View rootView) {
    // id keeps the last id looked up, so after a break it names the view that was not found.
    int id;
    // The labelled block lets every failed lookup jump to one shared error path; only a complete
    // set of views reaches the return.
    missingId: {
      id = R.id.navigationView;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      // The toolbar is an included layout, so its root is found by id and wrapped in its own
      // binding rather than kept as a plain view.
      ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.mainFragContainer;
      FrameLayout mainFragContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainFragContainer == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast to DrawerLayout without a check; a root of another type throws
      // ClassCastException.
      return new ActivityBinding((DrawerLayout) rootView, navigationView, toolbar, title,
          mainFragContainer, tabLayout, progressBar);
    }
    // getResourceName turns the missing id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
