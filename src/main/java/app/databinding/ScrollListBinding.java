/*
 * Inflates the lnd_quiz_question layout under a ScrollView root and resolves five children in one
 * method: a ProgressBar, a RecyclerView and three CustomTextView views. There is no bind and no
 * overload without a parent. The lookups run inline right after inflation and any attaching. The
 * first missing id is reported by resource name in a NullPointerException.
 */
package app.databinding;

import com.zalmevex.agile.learning.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmevex.agile.learning.widget.CustomTextView;

public final class ScrollListBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomTextView headerText;

  @NonNull
  public final CustomTextView footerText;

  public ScrollListBinding(@NonNull ScrollView rootView, @NonNull ProgressBar progressBar,
      @NonNull CustomTextView titleText, @NonNull RecyclerView recyclerView,
      @NonNull CustomTextView headerText, @NonNull CustomTextView footerText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.headerText = headerText;
    this.footerText = footerText;
  }

  @NonNull
  public static ScrollListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false, so rootView here is the layout root, not the parent.
    View rootView = inflater.inflate(R.layout.lnd_quiz_question, parent, false);
    if (attachToParent) {
      // Attaching happens before the lookups. If a child is then missing, the root stays added to
      // parent when the exception is thrown, and a null parent with attachToParent true throws
      // NullPointerException here.
      parent.addView(rootView);
    }
    int id;
    // Each lookup sets id first, so a break leaves id naming the first absent view; for example, a
    // missing recyclerView is reported even if headerText is also absent.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The titleText field is filled from R.id.quizTitleText; the two names differ.
      id = R.id.quizTitleText;
      CustomTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.headerText;
      CustomTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.footerText;
      CustomTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The cast requires a ScrollView root. A ScrollView holds one direct child, so these views
      // are found deeper in the tree.
      return new ScrollListBinding((ScrollView) rootView, progressBar, titleText, recyclerView,
          headerText, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
