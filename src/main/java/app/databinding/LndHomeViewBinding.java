/*
 * Wraps the lnd_home_view layout under a ConstraintLayout root. It covers a notification icon,
 * three "view all" labels, a swipe-to-refresh container, four RecyclerViews, three
 * ConstraintLayout Groups, two progress bars, an error label, and a ViewPager with its
 * DotsIndicator. inflate creates the tree and passes its root to bind. bind runs eighteen required
 * lookups in field order and builds the binding only when every one succeeds; otherwise it throws,
 * naming the first missing id. Callers drive the home screen through these public fields.
 */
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.zalmevex.agile.learning.R;

/**
 * Binding for layout/lnd_home_view.xml.
 */
public final class LndHomeViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Stored under this name but looked up by the id home_toolbar_leftIcon_notification, so a search
   * of the layout for "notificationIcon" will not find it.
   */
  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * This and the next two labels come from the snake_case ids latest_module_view_all,
   * in_progress_module_view_all and master_module_view_all.
   */
  @NonNull
  public final TextView latestModuleViewAll;

  @NonNull
  public final TextView inProgressModuleViewAll;

  @NonNull
  public final TextView masterModuleViewAll;

  /**
   * Looked up by the id swipe_refresh_layout.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView errorView;

  /**
   * A separate view from progressBar below; the two are found by different ids and can be shown or
   * hidden independently.
   */
  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final RecyclerView rvLatestModule;

  @NonNull
  public final RecyclerView rvProgressModule;

  @NonNull
  public final RecyclerView rvCourseModule;

  /**
   * Each Group is a ConstraintLayout helper whose visibility setting applies to every view it
   * references, so one call can show or hide a whole section.
   */
  @NonNull
  public final Group groupLatestModule;

  @NonNull
  public final Group groupProgressModule;

  @NonNull
  public final Group groupCourseModule;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The pager and the dots indicator are separate fields; pairing them is left to the caller.
   */
  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final DotsIndicator dotsIndicator;

  private LndHomeViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView notificationIcon, @NonNull LinearLayout contentLayout, @NonNull TextView latestModuleViewAll, @NonNull TextView inProgressModuleViewAll, @NonNull TextView masterModuleViewAll, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView recyclerView, @NonNull TextView errorView, @NonNull ProgressBar progressView, @NonNull RecyclerView rvLatestModule, @NonNull RecyclerView rvProgressModule, @NonNull RecyclerView rvCourseModule, @NonNull Group groupLatestModule, @NonNull Group groupProgressModule, @NonNull Group groupCourseModule, @NonNull ProgressBar progressBar, @NonNull ViewPager viewPager, @NonNull DotsIndicator dotsIndicator) {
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
    this.rvLatestModule = rvLatestModule;
    this.rvProgressModule = rvProgressModule;
    this.rvCourseModule = rvCourseModule;
    this.groupLatestModule = groupLatestModule;
    this.groupProgressModule = groupProgressModule;
    this.groupCourseModule = groupCourseModule;
    this.progressBar = progressBar;
    this.viewPager = viewPager;
    this.dotsIndicator = dotsIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LndHomeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and its layout_* attributes
    // are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LndHomeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.lnd_home_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LndHomeViewBinding bind(@NonNull View rootView) {
    int id;
    // The eighteen lookups follow field order. id is set before each search, so a break leaves it
    // naming the first absent view. For example, if everything through rvCourseModule exists but
    // groupLatestModule does not, the message names groupLatestModule and the last five views go
    // unchecked.
    missingId: {
      id = R.id.home_toolbar_leftIcon_notification;
      ImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.latest_module_view_all;
      TextView latestModuleViewAll = ViewBindings.findChildViewById(rootView, id);
      if (latestModuleViewAll == null) {
        break missingId;
      }

      id = R.id.in_progress_module_view_all;
      TextView inProgressModuleViewAll = ViewBindings.findChildViewById(rootView, id);
      if (inProgressModuleViewAll == null) {
        break missingId;
      }

      id = R.id.master_module_view_all;
      TextView masterModuleViewAll = ViewBindings.findChildViewById(rootView, id);
      if (masterModuleViewAll == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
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

      id = R.id.rvLatestModule;
      RecyclerView rvLatestModule = ViewBindings.findChildViewById(rootView, id);
      if (rvLatestModule == null) {
        break missingId;
      }

      id = R.id.rvProgressModule;
      RecyclerView rvProgressModule = ViewBindings.findChildViewById(rootView, id);
      if (rvProgressModule == null) {
        break missingId;
      }

      id = R.id.rvCourseModule;
      RecyclerView rvCourseModule = ViewBindings.findChildViewById(rootView, id);
      if (rvCourseModule == null) {
        break missingId;
      }

      id = R.id.groupLatestModule;
      Group groupLatestModule = ViewBindings.findChildViewById(rootView, id);
      if (groupLatestModule == null) {
        break missingId;
      }

      id = R.id.groupProgressModule;
      Group groupProgressModule = ViewBindings.findChildViewById(rootView, id);
      if (groupProgressModule == null) {
        break missingId;
      }

      id = R.id.groupCourseModule;
      Group groupCourseModule = ViewBindings.findChildViewById(rootView, id);
      if (groupCourseModule == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.dotsIndicator;
      DotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new LndHomeViewBinding((ConstraintLayout) rootView, notificationIcon, contentLayout, latestModuleViewAll, inProgressModuleViewAll, masterModuleViewAll, swipeRefreshLayout, recyclerView, errorView, progressView, rvLatestModule, rvProgressModule, rvCourseModule, groupLatestModule, groupProgressModule, groupCourseModule, progressBar, viewPager, dotsIndicator);
    }
    // getResourceName converts the int id into a readable name for the message; it runs only when
    // a view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
