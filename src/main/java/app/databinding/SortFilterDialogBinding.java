/*
 * Gives typed access to the views of the sort_filter_dialog layout: a title, a radio group and
 * three buttons under a LinearLayout root. Both inflate overloads inflate the layout and pass its
 * root to bind. bind looks up the five children in a fixed order and stops at the first one that
 * is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zalmevex.agile.learning.R;

/**
 * Binding for layout/sort_filter_dialog.xml.
 */
public final class SortFilterDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtViewTitle;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final Button btnClearAll;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnApply;

  private SortFilterDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView txtViewTitle, @NonNull RadioGroup radioGroup, @NonNull Button btnClearAll, @NonNull Button btnCancel, @NonNull Button btnApply) {
    this.rootView = rootView;
    this.txtViewTitle = txtViewTitle;
    this.radioGroup = radioGroup;
    this.btnClearAll = btnClearAll;
    this.btnCancel = btnCancel;
    this.btnApply = btnApply;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The view is attached by the addView call below,
    // which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.sort_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortFilterDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id holds the one just tried. If both radioGroup and btnApply
    // are missing, the exception names radioGroup.
    missingId: {
      id = R.id.txtViewTitle;
      TextView txtViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtViewTitle == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.btnClearAll;
      Button btnClearAll = ViewBindings.findChildViewById(rootView, id);
      if (btnClearAll == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnApply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root throws ClassCastException
      // rather than the missing-view error.
      return new SortFilterDialogBinding((LinearLayout) rootView, txtViewTitle, radioGroup, btnClearAll, btnCancel, btnApply);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
