/*
 * Wraps the lnd_search layout under a LinearLayout root. It holds a search field, an included
 * progress layout, an included empty-state layout and a results RecyclerView. inflate creates the
 * tree and passes its root to bind. bind finds each child by id and turns the two included roots
 * into nested bindings, so callers reach their inner views through loader and emptyLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.common.ProgressBarBinding;
import com.zalmevex.agile.learning.R;

/**
 * Binding for layout/lnd_search.xml.
 */
public final class LndSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText searchInput;

  /**
   * A nested binding; the progress widgets are reached through its fields, and its getRoot is the
   * included layout's root.
   */
  @NonNull
  public final ProgressBarBinding loader;

  /**
   * A nested NoDataBinding whose noData label is meant for the empty-results message.
   */
  @NonNull
  public final NoDataBinding emptyLayout;

  @NonNull
  public final RecyclerView searchlist;

  private LndSearchBinding(@NonNull LinearLayout rootView, @NonNull EditText searchInput, @NonNull ProgressBarBinding loader, @NonNull NoDataBinding emptyLayout, @NonNull RecyclerView searchlist) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.loader = loader;
    this.emptyLayout = emptyLayout;
    this.searchlist = searchlist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LndSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LndSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.lnd_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LndSearchBinding bind(@NonNull View rootView) {
    int id;
    // The order is searchInput, loader, emptyLayout, searchlist. id is set before each search, so
    // a missing searchlist, for instance, is reported only after both includes have been bound
    // successfully.
    missingId: {
      id = R.id.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.loader;
      View loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }
      // If the included layout lacks one of its own required children, this nested bind throws
      // before searchlist is checked.
      ProgressBarBinding loader = ProgressBarBinding.bind(loaderView);

      id = R.id.emptyLayout;
      View emptyLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayoutView == null) {
        break missingId;
      }
      // Same delegation as for loader: NoDataBinding.bind requires the noData TextView inside the
      // include and throws with its own message if it is missing.
      NoDataBinding emptyLayout = NoDataBinding.bind(emptyLayoutView);

      id = R.id.searchlist;
      RecyclerView searchlist = ViewBindings.findChildViewById(rootView, id);
      if (searchlist == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new LndSearchBinding((LinearLayout) rootView, searchInput, loader, emptyLayout, searchlist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
