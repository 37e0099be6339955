/*
 * Wraps the notification_item layout under a FrameLayout root. It holds an icon, title,
 * description and time text, plus an inner LinearLayout with the id rootview. inflate creates the
 * tree and passes its root to bind, which requires all five children. Callers fill a notification
 * row through the public fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zalmevex.agile.learning.R;

/**
 * Binding for layout/notification_item.xml.
 */
public final class NotificationItemBinding implements ViewBinding {
  /**
   * The outer FrameLayout returned by getRoot. It is a different object from the public rootview
   * field below, whose name differs only in letter case.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView time;

  /**
   * The inner LinearLayout found by id rootview, not the layout root. Mixing it up with rootView
   * addresses the wrong view.
   */
  @NonNull
  public final LinearLayout rootview;

  private NotificationItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView description, @NonNull TextView time, @NonNull LinearLayout rootview) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.description = description;
    this.time = time;
    this.rootview = rootview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned detached, with its layout_*
    // attributes not yet applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.notification_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationItemBinding bind(@NonNull View rootView) {
    int id;
    // The order is icon, title, description, time, rootview. id is set before each lookup, so for
    // example a missing time is reported and rootview is never searched.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Finds the inner view with this id among the root's descendants. The FrameLayout passed in
      // is itself the root, not this result.
      id = R.id.rootview;
      LinearLayout rootview = ViewBindings.findChildViewById(rootView, id);
      if (rootview == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; the inner LinearLayout is passed
      // separately.
      return new NotificationItemBinding((FrameLayout) rootView, icon, title, description, time, rootview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
