/*
 * Holds the views of a form layout under a ConstraintLayout root: three TextInputEditText fields,
 * a TextInputLayout, an error CustomTextView and a nested ProgressBarBinding. The constructor only
 * stores references, so the caller must resolve them first, and getRoot returns the root.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalmevex.agile.learning.widget.CustomTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.common.ProgressBarBinding;

public final class FormInputBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final ProgressBarBinding sectionBinding;

  /**
   * The only TextInputLayout held here; nothing in this class ties it to a particular one of the
   * three edit texts.
   */
  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final CustomTextView errorText;

  @NonNull
  public final TextInputEditText confirmInput;

  public FormInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText emailInput, @NonNull ProgressBarBinding sectionBinding,
      @NonNull TextInputLayout inputLayout, @NonNull TextInputEditText passwordInput,
      @NonNull CustomTextView errorText, @NonNull TextInputEditText confirmInput) {
    this.rootView = rootView;
    this.emailInput = emailInput;
    this.sectionBinding = sectionBinding;
    this.inputLayout = inputLayout;
    this.passwordInput = passwordInput;
    this.errorText = errorText;
    this.confirmInput = confirmInput;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
