package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalmevex.agile.learning.view.comman.otp.OtpEditText;
import com.zalmevex.agile.learning.widget.CustomTextView;

import app.common.ProgressBarBinding;

/**
 * Binding with an OtpEditText, a CustomTextView title, four plain TextViews and a nested progress
 * bar binding under a ConstraintLayout root.
 */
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

  /**
   * labelText, text1, text2 and text3 are all TextView. The constructor maps them purely by
   * position.
   */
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

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
