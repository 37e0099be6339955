/*
 * Binds the profile layout to typed fields for the name, user id, mobile number and date-of-birth
 * inputs, a spinner, the edit and save buttons and an included progress section. bind looks up
 * each child by id in a fixed order and, once all nine are found, builds the binding through the
 * private constructor. inflate always ends in bind, so both entry points throw on the first id not
 * found.
 */
package com.zalmevex.agile.learning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.common.ProgressBarBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalmevex.agile.learning.R;

/**
 * Binding for layout/lnd_my_profile.xml.
 */
public final class LndMyProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the layout's top view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout userIdLayout;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etUserId;

  @NonNull
  public final TextInputEditText etMobileNo;

  @NonNull
  public final TextInputEditText etDob;

  /**
   * Typed as a Spinner despite its name; bind looks up the id autoTextView, and the view under it
   * must be a Spinner.
   */
  @NonNull
  public final Spinner autoTextView;

  @NonNull
  public final Button buttonEdit;

  @NonNull
  public final Button buttonSaveProfile;

  @NonNull
  public final ProgressBarBinding progressLayout;

  private LndMyProfileBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout userIdLayout, @NonNull TextInputEditText etName, @NonNull TextInputEditText etUserId, @NonNull TextInputEditText etMobileNo, @NonNull TextInputEditText etDob, @NonNull Spinner autoTextView, @NonNull Button buttonEdit, @NonNull Button buttonSaveProfile, @NonNull ProgressBarBinding progressLayout) {
    this.rootView = rootView;
    this.userIdLayout = userIdLayout;
    this.etName = etName;
    this.etUserId = etUserId;
    this.etMobileNo = etMobileNo;
    this.etDob = etDob;
    this.autoTextView = autoTextView;
    this.buttonEdit = buttonEdit;
    this.buttonSaveProfile = buttonSaveProfile;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LndMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the root is returned unattached. When it is true the root is added
   * to parent here, so parent must then be non-null.
   */
  @NonNull
  public static LndMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lnd_my_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LndMyProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.userIdLayout;
      TextInputLayout userIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (userIdLayout == null) {
        break missingId;
      }

      id = R.id.etName;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etUserId;
      TextInputEditText etUserId = ViewBindings.findChildViewById(rootView, id);
      if (etUserId == null) {
        break missingId;
      }

      id = R.id.etMobileNo;
      TextInputEditText etMobileNo = ViewBindings.findChildViewById(rootView, id);
      if (etMobileNo == null) {
        break missingId;
      }

      // Several ids use underscores (et_dob, button_edit, btn_save_profile) while their fields are
      // camel-cased and, for the save button, renamed; search the layout by the id, not the field
      // name.
      id = R.id.et_dob;
      TextInputEditText etDob = ViewBindings.findChildViewById(rootView, id);
      if (etDob == null) {
        break missingId;
      }

      id = R.id.autoTextView;
      Spinner autoTextView = ViewBindings.findChildViewById(rootView, id);
      if (autoTextView == null) {
        break missingId;
      }

      id = R.id.button_edit;
      Button buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.btn_save_profile;
      Button buttonSaveProfile = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveProfile == null) {
        break missingId;
      }

      // progressLayout is the last lookup, so it is searched only when the eight views before it
      // were all found.
      id = R.id.progressLayout;
      View progressLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (progressLayoutView == null) {
        break missingId;
      }
      ProgressBarBinding progressLayout = ProgressBarBinding.bind(progressLayoutView);

      return new LndMyProfileBinding((LinearLayout) rootView, userIdLayout, etName, etUserId, etMobileNo, etDob, autoTextView, buttonEdit, buttonSaveProfile, progressLayout);
    }
    // Reached only by a break, with id set to the first child not found in the order above. For
    // example, it names et_dob if the name, user id and mobile inputs exist but the date field
    // does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
