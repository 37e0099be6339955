/*
 * Wraps the fragment_login layout: a checkbox, a Material TextInputEditText for the user id and an
 * info TextView under a LinearLayout root. inflate creates the tree and passes its root to bind,
 * which finds each child by id and fails fast if any is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.zalmevex.agile.learning.R;

/**
 * Binding for layout/fragment_login.xml.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  /**
   * A TextInputEditText field from the Material library; it is found by id like any other view.
   */
  @NonNull
  public final TextInputEditText userId;

  @NonNull
  public final TextView infoView;

  private FragmentLoginBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox, @NonNull TextInputEditText userId, @NonNull TextView infoView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.userId = userId;
    this.infoView = infoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params. Attaching happens in the next
    // step, and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // The order is checkBox, userId, infoView. id is updated before each lookup, so after a break
    // it names the first view not found; for example, a missing userId means infoView is not
    // searched.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.userId;
      TextInputEditText userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.infoView;
      TextView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new FragmentLoginBinding((LinearLayout) rootView, checkBox, userId, infoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, not a resource error, so callers catching by
    // type should catch that.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
