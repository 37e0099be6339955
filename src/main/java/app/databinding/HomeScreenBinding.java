/*
 * Inflates or wraps the home_screen layout, whose root is a CoordinatorLayout, and resolves ten
 * required children. These include a RecyclerView, several CustomTextView and ImageView children,
 * an inner ConstraintLayout and a nested ProgressBarBinding. Both inflate overloads end in bind,
 * which tries each id in a fixed order and stops at the first one not found, throwing with that
 * id's resource name. Every field is final and set once by the constructor.
 */
package app.databinding;

import com.zalmevex.agile.learning.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalmevex.agile.learning.widget.CustomTextView;

import app.common.ProgressBarBinding;

public final class HomeScreenBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final CustomTextView subtitleText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBarBinding sectionBinding;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final CustomTextView labelText;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final CustomTextView caption;

  @NonNull
  public final ConstraintLayout contentLayout;

  public HomeScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CustomTextView titleText, @NonNull CustomTextView subtitleText,
      @NonNull ImageView imageView, @NonNull RecyclerView recyclerView,
      @NonNull ProgressBarBinding sectionBinding, @NonNull ImageView imageView2,
      @NonNull CustomTextView labelText, @NonNull ImageView imageView3,
      @NonNull CustomTextView caption, @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.sectionBinding = sectionBinding;
    this.imageView2 = imageView2;
    this.labelText = labelText;
    this.imageView3 = imageView3;
    this.caption = caption;
    this.contentLayout = contentLayout;
  }

  @NonNull
  public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is deferred to the check below, so the
    // returned view is the layout's root, which bind needs.
    View root = inflater.inflate(R.layout.home_screen, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the missing view. If a
    // layout lacks both caption and contentLayout, only caption is reported, because caption is
    // checked first.
    missingId: {
      id = R.id.titleText;
      CustomTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      CustomTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sectionBinding;
      // Fetched as a plain View because it is wrapped by ProgressBarBinding.bind rather than
      // stored directly.
      View sectionBindingView = ViewBindings.findChildViewById(rootView, id);
      if (sectionBindingView == null) {
        break missingId;
      }
      ProgressBarBinding sectionBinding = ProgressBarBinding.bind(sectionBindingView);

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.labelText;
      CustomTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.caption;
      CustomTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a CoordinatorLayout.
      return new HomeScreenBinding((CoordinatorLayout) rootView, titleText, subtitleText, imageView, recyclerView, sectionBinding, imageView2, labelText, imageView3, caption, contentLayout);
    }
    // Reached only through a break, with id holding the first missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
