/*
 * Checks view trees without producing a binding object: both static methods return nothing, and
 * their effect is to throw when a required child is missing. bindShimmer checks five children of a
 * ShimmerFrameLayout root by numeric id and runs bindItem on three of them. Each of those three
 * must itself contain iconImage and titleText and be a ConstraintLayout. The class is abstract and
 * declares no instance members, so it is used only through these static calls.
 */
package app.databinding;

import com.zalmevex.agile.learning.R;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmevex.agile.learning.widget.CustomTextView;
import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class ShimmerBinding implements ViewBinding {

  /**
   * Checks that an item root has iconImage and then titleText and is a ConstraintLayout; the views
   * it finds are not kept.
   */
  public static void bindItem(View root) {
    int id;
    missingId: {
      // A break leaves id at the first missing view's id, which the code after the block names in
      // the exception.
      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(root, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.titleText;
      CustomTextView titleText = ViewBindings.findChildViewById(root, id);
      if (titleText == null) {
        break missingId;
      }

      // the item root has to be a ConstraintLayout
      ConstraintLayout itemLayout = (ConstraintLayout) root;
      return;
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Walks the five numeric ids in order. A failure inside bindItem throws with the nested item's
   * missing id, not with one of these outer ids.
   */
  public static void bindShimmer(View root) {
    int id;
    missingId: {
      id = 2131362484;
      CustomTextView shimmerView1 = ViewBindings.findChildViewById(root, id);
      if (shimmerView1 == null) {
        break missingId;
      }

      id = 2131362485;
      View shimmerView2 = ViewBindings.findChildViewById(root, id);
      if (shimmerView2 == null) {
        break missingId;
      }
      // Nested check: bindItem throws if this child lacks iconImage or titleText, or throws
      // ClassCastException if it is not a ConstraintLayout.
      bindItem(shimmerView2);

      id = 2131362486;
      View shimmerView3 = ViewBindings.findChildViewById(root, id);
      if (shimmerView3 == null) {
        break missingId;
      }
      bindItem(shimmerView3);

      id = 2131362487;
      View shimmerView4 = ViewBindings.findChildViewById(root, id);
      if (shimmerView4 == null) {
        break missingId;
      }
      bindItem(shimmerView4);

      id = 2131362488;
      CustomTextView shimmerView5 = ViewBindings.findChildViewById(root, id);
      if (shimmerView5 == null) {
        break missingId;
      }

      // the root has to be a ShimmerFrameLayout
      ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) root;
      return;
    }
    // id holds the numeric value whose lookup failed, turned into a resource name for the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
