/*
 * Ties the change-password layout to typed fields. inflate builds the view tree and passes it to
 * bind. bind finds each required child by id, wraps the two included progress sections in their
 * own bindings, and hands everything to the private constructor. A caller either gets a binding
 * with every field set or an exception naming the first id not found, so no field is ever null.
 */
package com.zalmevex.agile.learning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.common.ProgressBarBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.zalmevex.agile.learning.R;

/**
 * Binding for layout/lnd_change_password.xml.
 */
public final class LndChangePasswordBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; the cast in bind means the layout's top view must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText input3;

  @NonNull
  public final TextInputEditText input2;

  @NonNull
  public final TextInputEditText input1;

  @NonNull
  public final Button titleText;

  /**
   * This field and loader are included sections, each wrapped in its own ProgressBarBinding, so
   * their views are reached through that nested binding.
   */
  @NonNull
  public final ProgressBarBinding sectionBinding;

  @NonNull
  public final ProgressBarBinding loader;

  private LndChangePasswordBinding(@NonNull ConstraintLayout rootView, @NonNull TextInputEditText input3, @NonNull TextInputEditText input2, @NonNull TextInputEditText input1, @NonNull Button titleText, @NonNull ProgressBarBinding sectionBinding, @NonNull ProgressBarBinding loader) {
    this.rootView = rootView;
    this.input3 = input3;
    this.input2 = input2;
    this.input1 = input1;
    this.titleText = titleText;
    this.sectionBinding = sectionBinding;
    this.loader = loader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LndChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root itself. It is added here only when attachToParent is
   * true, which then needs a non-null parent, while parent alone still supplies layout parameters.
   */
  @NonNull
  public static LndChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lnd_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LndChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so breaking out of this block leaves id at the first
    // view not found. For example, with input3 present and input2 absent, the error names input2
    // and input1 is never searched.
    missingId: {
      id = R.id.input3;
      TextInputEditText input3 = ViewBindings.findChildViewById(rootView, id);
      if (input3 == null) {
        break missingId;
      }

      id = R.id.input2;
      TextInputEditText input2 = ViewBindings.findChildViewById(rootView, id);
      if (input2 == null) {
        break missingId;
      }

      id = R.id.input1;
      TextInputEditText input1 = ViewBindings.findChildViewById(rootView, id);
      if (input1 == null) {
        break missingId;
      }

      id = R.id.titleText;
      Button titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.sectionBinding;
      View sectionBindingView = ViewBindings.findChildViewById(rootView, id);
      if (sectionBindingView == null) {
        break missingId;
      }
      ProgressBarBinding sectionBinding = ProgressBarBinding.bind(sectionBindingView);

      id = R.id.loader;
      View loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }
      ProgressBarBinding loader = ProgressBarBinding.bind(loaderView);

      return new LndChangePasswordBinding((ConstraintLayout) rootView, input3, input2, input1, titleText, sectionBinding, loader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
