/*
 * Binds the item layout's iconImage and titleText under a ConstraintLayout root. inflate inflates
 * and then resolves the views; bind resolves views in a tree that already exists. The two paths
 * record different variant values: inflate stores 1 and bind stores 0. Both throw
 * NullPointerException with the resource name of a missing id.
 */
package app.databinding;

import com.zalmevex.agile.learning.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmevex.agile.learning.widget.CustomTextView;

public final class ItemBinding implements ViewBinding {
  /**
   * Set to 1 by inflate and to 0 by bind; getRoot is the only reader in this class.
   */
  public final int variant;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CustomTextView titleText;

  public ItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull CustomTextView titleText, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.imageView = imageView;
    this.titleText = titleText;
  }

  @NonNull
  public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    // parent only supplies layout params; this method never attaches the root, whatever parent is.
    View rootView = inflater.inflate(R.layout.item, parent, false);
    int id;
    // The first failed lookup breaks out with id naming that view, so later lookups never run.
    missingId: {
      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.titleText;
      CustomTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemBinding((ConstraintLayout) rootView, iconImage, titleText, 1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Binds an already inflated item layout, with the same lookups as inflate.
   */
  @NonNull
  public static ItemBinding bind(@NonNull View rootView) {
    ImageView iconImage = ViewBindings.findChildViewById(rootView, R.id.iconImage);
    // Both lookups run before either result is checked, unlike inflate, which stops at the first
    // miss.
    CustomTextView titleText = ViewBindings.findChildViewById(rootView, R.id.titleText);
    if (iconImage == null || titleText == null) {
      // When both views are missing, iconImage is reported, the same id inflate would report
      // first.
      int id = iconImage == null ? R.id.iconImage : R.id.titleText;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // variant 0 marks an instance produced by bind rather than inflate.
    return new ItemBinding((ConstraintLayout) rootView, iconImage, titleText, 0);
  }

  @Override
  @NonNull
  public final View getRoot() {
    // every variant shares the same root
    switch (variant) {
      case 0:
        return rootView;
      default:
        return rootView;
    }
  }
}
