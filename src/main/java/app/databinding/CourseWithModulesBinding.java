/*
 * Wraps the course_with_modules layout: a title, a subtitle and a RecyclerView of modules under a
 * LinearLayout root. inflate creates the tree and passes its root to bind, which requires all
 * three children and keeps them in public final fields. The root itself is also public.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zalmevex.agile.learning.R;
import com.zalmevex.agile.learning.widget.CustomTextView;

/**
 * Binding for layout/course_with_modules.xml.
 */
public final class CourseWithModulesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final CustomTextView subtitleText;

  /**
   * Only the list view is found here; setting its layout manager and adapter is up to the caller.
   */
  @NonNull
  public final RecyclerView modulesList;

  private CourseWithModulesBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView titleText, @NonNull CustomTextView subtitleText, @NonNull RecyclerView modulesList) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.modulesList = modulesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseWithModulesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is detached and the root's layout_* attributes
    // are not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseWithModulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent reaches addView on null and throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.course_with_modules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseWithModulesBinding bind(@NonNull View rootView) {
    int id;
    // Searches titleText, subtitleText, then modulesList. The first one missing leaves its id in
    // id and jumps past the constructor to the throw below; for example, an absent subtitleText
    // means modulesList is never looked up.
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

      id = R.id.modulesList;
      RecyclerView modulesList = ViewBindings.findChildViewById(rootView, id);
      if (modulesList == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new CourseWithModulesBinding((LinearLayout) rootView, titleText, subtitleText, modulesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
