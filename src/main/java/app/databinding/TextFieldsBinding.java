/*
 * Holds three TextInputEditText fields, a CustomTextView title and a nested ProgressBarBinding
 * under a ConstraintLayout root. Nothing is looked up here; the constructor stores the references
 * passed in, and getRoot returns the root.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalmevex.agile.learning.widget.CustomTextView;
import com.google.android.material.textfield.TextInputEditText;

import app.common.ProgressBarBinding;

public final class TextFieldsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText input1;

  @NonNull
  public final TextInputEditText input2;

  @NonNull
  public final TextInputEditText input3;

  @NonNull
  public final ProgressBarBinding sectionBinding;

  @NonNull
  public final CustomTextView titleText;

  public TextFieldsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText input1, @NonNull TextInputEditText input2,
      @NonNull TextInputEditText input3, @NonNull ProgressBarBinding sectionBinding,
      @NonNull CustomTextView titleText) {
    this.rootView = rootView;
    this.input1 = input1;
    this.input2 = input2;
    this.input3 = input3;
    this.sectionBinding = sectionBinding;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
