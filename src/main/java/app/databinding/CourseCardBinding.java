/*
 * Wraps the course_card layout: a LinearLayout holding a thumbnail, six CustomTextView labels and
 * a progress bar. inflate creates the tree and passes its root to bind. bind looks up all eight
 * children by id, requiring each one, and stores them in public final fields for the caller to
 * fill. Unlike most bindings in this package, the root is also exposed as a public field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zalmevex.agile.learning.R;
import com.zalmevex.agile.learning.widget.CustomTextView;

/**
 * Binding for layout/course_card.xml.
 */
public final class CourseCardBinding implements ViewBinding {
  /**
   * Public here, so callers can reach the LinearLayout directly as well as through getRoot; it is
   * the same object either way.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final CustomTextView courseName;

  @NonNull
  public final CustomTextView moduleName;

  @NonNull
  public final CustomTextView activityText;

  @NonNull
  public final CustomTextView publishedText;

  @NonNull
  public final CustomTextView statusText;

  @NonNull
  public final CustomTextView dueText;

  @NonNull
  public final ProgressBar progressBar;

  private CourseCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView thumbnail, @NonNull CustomTextView courseName, @NonNull CustomTextView moduleName, @NonNull CustomTextView activityText, @NonNull CustomTextView publishedText, @NonNull CustomTextView statusText, @NonNull CustomTextView dueText, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.courseName = courseName;
    this.moduleName = moduleName;
    this.activityText = activityText;
    this.publishedText = publishedText;
    this.statusText = statusText;
    this.dueText = dueText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_* attributes have no container to be resolved against.
    // The caller then supplies layout params when it adds getRoot to a view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and calling addView by hand keeps one code path for both choices. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.course_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: thumbnail, courseName, moduleName, activityText, publishedText,
    // statusText, dueText, progressBar. id always holds the view currently being sought, so the
    // first absent one ends the search. For example, a missing dueText after six successful
    // lookups leaves id as R.id.dueText and skips progressBar.
    missingId: {
      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.courseName;
      CustomTextView courseName = ViewBindings.findChildViewById(rootView, id);
      if (courseName == null) {
        break missingId;
      }

      id = R.id.moduleName;
      CustomTextView moduleName = ViewBindings.findChildViewById(rootView, id);
      if (moduleName == null) {
        break missingId;
      }

      id = R.id.activityText;
      CustomTextView activityText = ViewBindings.findChildViewById(rootView, id);
      if (activityText == null) {
        break missingId;
      }

      id = R.id.publishedText;
      CustomTextView publishedText = ViewBindings.findChildViewById(rootView, id);
      if (publishedText == null) {
        break missingId;
      }

      id = R.id.statusText;
      CustomTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.dueText;
      CustomTextView dueText = ViewBindings.findChildViewById(rootView, id);
      if (dueText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast fails with ClassCastException if the
      // inflated root is not a LinearLayout.
      return new CourseCardBinding((LinearLayout) rootView, thumbnail, courseName, moduleName, activityText, publishedText, statusText, dueText, progressBar);
    }
    // getResourceName turns the numeric id into its full resource name so the exception message is
    // readable; it runs only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
