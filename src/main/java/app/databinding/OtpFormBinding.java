/*
 * Inflates or wraps the otp_form layout and resolves seven required children under a
 * ConstraintLayout root. They are labelText and titleText, an OtpEditText, a nested
 * ProgressBarBinding and three more TextView children. Both inflate overloads delegate to bind,
 * which checks ids in a fixed order and throws NullPointerException with the first missing id's
 * resource name. Every field is final, so one instance maps exactly one inflated view tree.
 */
package app.databinding;

import com.zalmevex.agile.learning.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalmevex.agile.learning.view.comman.otp.OtpEditText;
import com.zalmevex.agile.learning.widget.CustomTextView;

import app.common.ProgressBarBinding;

public final class OtpFormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final OtpEditText otpInput;

  @NonNull
  public final ProgressBarBinding sectionBinding;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  public OtpFormBinding(@NonNull ConstraintLayout rootView, @NonNull TextView labelText,
      @NonNull CustomTextView titleText, @NonNull OtpEditText otpInput,
      @NonNull ProgressBarBinding sectionBinding, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.titleText = titleText;
    this.otpInput = otpInput;
    this.sectionBinding = sectionBinding;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
  }

  @NonNull
  public static OtpFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtpFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the layout root; attaching, when asked, happens
    // next.
    View root = inflater.inflate(R.layout.otp_form, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtpFormBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks with id still set to the view just tried. Example: if otpInput is
    // absent, id is R.id.otpInput at the break, after labelText and titleText have already been
    // found.
    missingId: {
      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.titleText;
      CustomTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.otpInput;
      OtpEditText otpInput = ViewBindings.findChildViewById(rootView, id);
      if (otpInput == null) {
        break missingId;
      }

      id = R.id.sectionBinding;
      View sectionBindingView = ViewBindings.findChildViewById(rootView, id);
      if (sectionBindingView == null) {
        break missingId;
      }
      // Runs only after the null check, so ProgressBarBinding.bind never receives null from this
      // method.
      ProgressBarBinding sectionBinding = ProgressBarBinding.bind(sectionBindingView);

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new OtpFormBinding((ConstraintLayout) rootView, labelText, titleText, otpInput, sectionBinding, text1, text2, text3);
    }
    // Turns the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
