package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.zalmevex.agile.learning.widget.ButtonWidget;
import com.google.android.material.textfield.TextInputEditText;

import app.common.ProgressBarBinding;

/**
 * Form binding under a ConstraintLayout root. It holds a ButtonWidget, a TextView label, two
 * TextInputEditText fields, a ConstraintLayout Group and a nested progress bar binding.
 */
public final class ButtonFormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ButtonWidget button;

  @NonNull
  public final Group group;

  @NonNull
  public final ProgressBarBinding sectionBinding;

  @NonNull
  public final TextInputEditText input1;

  @NonNull
  public final TextInputEditText input2;

  /**
   * input1 and input2 share a type and are assigned purely by position.
   */
  public ButtonFormBinding(@NonNull ConstraintLayout rootView, @NonNull TextView labelText,
      @NonNull ButtonWidget button, @NonNull Group group,
      @NonNull ProgressBarBinding sectionBinding, @NonNull TextInputEditText input1,
      @NonNull TextInputEditText input2) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.button = button;
    this.group = group;
    this.sectionBinding = sectionBinding;
    this.input1 = input1;
    this.input2 = input2;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
