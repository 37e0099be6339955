/*
 * Wraps the lnd_module_view layout under a ConstraintLayout root. It holds three LinearLayout
 * controls, a RecyclerView, a load-more progress bar and an included progress layout. inflate
 * creates the tree and passes its root to bind. bind finds each child by id, and hands the
 * included layout's root to ProgressBarBinding.bind so that nested binding has its own fields. Any
 * missing required view ends the search with an exception naming its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.common.ProgressBarBinding;
import com.zalmevex.agile.learning.R;

/**
 * Binding for layout/lnd_module_view.xml.
 */
public final class LndModuleViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout lnRouting;

  /**
   * Looked up by the snake_case id ln_sort; lnFilter likewise uses ln_filter.
   */
  @NonNull
  public final LinearLayout lnSort;

  @NonNull
  public final LinearLayout lnFilter;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A view distinct from the progress bar inside progressLayout; both are kept so each can be
   * shown on its own.
   */
  @NonNull
  public final ProgressBar loadMoreProgress;

  /**
   * A nested binding, not a view: its getRoot is the included layout, and its own fields reach the
   * views inside it.
   */
  @NonNull
  public final ProgressBarBinding progressLayout;

  private LndModuleViewBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout lnRouting, @NonNull LinearLayout lnSort, @NonNull LinearLayout lnFilter, @NonNull RecyclerView recyclerView, @NonNull ProgressBar loadMoreProgress, @NonNull ProgressBarBinding progressLayout) {
    this.rootView = rootView;
    this.lnRouting = lnRouting;
    this.lnSort = lnSort;
    this.lnFilter = lnFilter;
    this.recyclerView = recyclerView;
    this.loadMoreProgress = loadMoreProgress;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LndModuleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root stays detached and its layout_* attributes wait
    // for the caller's container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LndModuleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.lnd_module_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LndModuleViewBinding bind(@NonNull View rootView) {
    int id;
    // The search order is lnRouting, ln_sort, ln_filter, recyclerView, loadMoreProgress,
    // progressLayout. Whichever is first missing stays in id for the message.
    missingId: {
      id = R.id.lnRouting;
      LinearLayout lnRouting = ViewBindings.findChildViewById(rootView, id);
      if (lnRouting == null) {
        break missingId;
      }

      id = R.id.ln_sort;
      LinearLayout lnSort = ViewBindings.findChildViewById(rootView, id);
      if (lnSort == null) {
        break missingId;
      }

      id = R.id.ln_filter;
      LinearLayout lnFilter = ViewBindings.findChildViewById(rootView, id);
      if (lnFilter == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loadMoreProgress;
      ProgressBar loadMoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreProgress == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      // The included layout is fetched as a plain View because only its root id is known at this
      // level.
      View progressLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (progressLayoutView == null) {
        break missingId;
      }
      // Delegates to the nested binding's bind. Any required view missing inside the include is
      // reported from there, not by this method's message.
      ProgressBarBinding progressLayout = ProgressBarBinding.bind(progressLayoutView);

      // The cast requires the root to be a ConstraintLayout.
      return new LndModuleViewBinding((ConstraintLayout) rootView, lnRouting, lnSort, lnFilter, recyclerView, loadMoreProgress, progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
