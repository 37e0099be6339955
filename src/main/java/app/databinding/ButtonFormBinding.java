/*
 * Inflates or wraps the button_form layout and resolves its six required child views into final
 * fields, so callers reach them without repeated lookups. Both inflate overloads end in bind. bind
 * looks up each id in a fixed order, wraps the sectionBinding child through
 * ProgressBarBinding.bind, and then either builds the instance or throws, naming the first id not
 * found. getRoot hands back the ConstraintLayout that every other field sits beneath.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.zalmevex.agile.learning.widget.ButtonWidget;
import com.google.android.material.textfield.TextInputEditText;

import app.common.ProgressBarBinding;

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

  @NonNull
  public static ButtonFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params, and never attaches the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so LayoutInflater returns the layout's own root rather than the
    // parent, which is the view bind needs. A given parent only supplies layout params, and
    // attaching happens below.
    View root = inflater.inflate(R.layout.button_form, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonFormBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out while id still holds the id just tried, so the
    // code after the block reports exactly that view. Example: if labelText and button exist but
    // group does not, id equals R.id.group when the break happens.
    missingId: {
      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.button;
      ButtonWidget button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.sectionBinding;
      View sectionBindingView = ViewBindings.findChildViewById(rootView, id);
      if (sectionBindingView == null) {
        break missingId;
      }
      ProgressBarBinding sectionBinding = ProgressBarBinding.bind(sectionBindingView);

      id = R.id.input1;
      TextInputEditText input1 = ViewBindings.findChildViewById(rootView, id);
      if (input1 == null) {
        break missingId;
      }

      id = R.id.input2;
      TextInputEditText input2 = ViewBindings.findChildViewById(rootView, id);
      if (input2 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ButtonFormBinding((ConstraintLayout) rootView, labelText, button, group, sectionBinding, input1, input2);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
