/*
 * Binds the login screen's layout, a ScrollView, to typed fields for its option group, credential
 * inputs, sign-in button, links and progress section. inflate builds the tree and always passes it
 * through bind. bind looks up the children by id in declaration order and either returns a binding
 * with every field filled or throws for the first id it cannot find. The public fields are final,
 * so a binding keeps the same views for its whole life.
 */
package com.zalmevex.agile.learning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.common.ProgressBarBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.zalmevex.agile.learning.R;

/**
 * Binding for layout/lnd_login.xml.
 */
public final class LndLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RadioGroup rngOptions;

  /**
   * Named usernameField here but found under the id tiMobileEmail in bind; code searching the
   * layout by id must use that id.
   */
  @NonNull
  public final TextInputLayout usernameField;

  @NonNull
  public final TextInputEditText etLoginMobileEmail2;

  @NonNull
  public final TextInputEditText TILAR;

  @NonNull
  public final TextInputEditText etInLoginPassword2;

  @NonNull
  public final ImageView tiFbPin;

  @NonNull
  public final Button btnLoginSignIn2;

  /**
   * Found under the id llLogin2 and wrapped in a ProgressBarBinding, so the view under that id
   * must be the included progress section.
   */
  @NonNull
  public final ProgressBarBinding loader;

  @NonNull
  public final TextView txtLoginSignUp2;

  @NonNull
  public final TextView tvLoginForgotPassword2;

  private LndLoginBinding(@NonNull ScrollView rootView, @NonNull RadioGroup rngOptions, @NonNull TextInputLayout usernameField, @NonNull TextInputEditText etLoginMobileEmail2, @NonNull TextInputEditText TILAR, @NonNull TextInputEditText etInLoginPassword2, @NonNull ImageView tiFbPin, @NonNull Button btnLoginSignIn2, @NonNull ProgressBarBinding loader, @NonNull TextView txtLoginSignUp2, @NonNull TextView tvLoginForgotPassword2) {
    this.rootView = rootView;
    this.rngOptions = rngOptions;
    this.usernameField = usernameField;
    this.etLoginMobileEmail2 = etLoginMobileEmail2;
    this.TILAR = TILAR;
    this.etInLoginPassword2 = etInLoginPassword2;
    this.tiFbPin = tiFbPin;
    this.btnLoginSignIn2 = btnLoginSignIn2;
    this.loader = loader;
    this.txtLoginSignUp2 = txtLoginSignUp2;
    this.tvLoginForgotPassword2 = tvLoginForgotPassword2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LndLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false so the parent only supplies layout parameters, then adds the
   * root itself when asked; passing attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static LndLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lnd_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LndLoginBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labelled block with id still set to the view being
    // searched, and only a complete set reaches the return. For example, if etInLoginPassword2 is
    // absent, tiFbPin and the later views are never searched and the message names
    // etInLoginPassword2.
    missingId: {
      id = R.id.rngOptions;
      RadioGroup rngOptions = ViewBindings.findChildViewById(rootView, id);
      if (rngOptions == null) {
        break missingId;
      }

      id = R.id.tiMobileEmail;
      TextInputLayout usernameField = ViewBindings.findChildViewById(rootView, id);
      if (usernameField == null) {
        break missingId;
      }

      id = R.id.etLoginMobileEmail2;
      TextInputEditText etLoginMobileEmail2 = ViewBindings.findChildViewById(rootView, id);
      if (etLoginMobileEmail2 == null) {
        break missingId;
      }

      id = R.id.TILAR;
      TextInputEditText TILAR = ViewBindings.findChildViewById(rootView, id);
      if (TILAR == null) {
        break missingId;
      }

      id = R.id.etInLoginPassword2;
      TextInputEditText etInLoginPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (etInLoginPassword2 == null) {
        break missingId;
      }

      id = R.id.tiFbPin;
      ImageView tiFbPin = ViewBindings.findChildViewById(rootView, id);
      if (tiFbPin == null) {
        break missingId;
      }

      id = R.id.btnLoginSignIn2;
      Button btnLoginSignIn2 = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginSignIn2 == null) {
        break missingId;
      }

      id = R.id.llLogin2;
      View loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }
      ProgressBarBinding loader = ProgressBarBinding.bind(loaderView);

      id = R.id.txtLoginSignUp2;
      TextView txtLoginSignUp2 = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginSignUp2 == null) {
        break missingId;
      }

      id = R.id.tvLoginForgotPassword2;
      TextView tvLoginForgotPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginForgotPassword2 == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView; any other root type throws
      // ClassCastException after all lookups succeed.
      return new LndLoginBinding((ScrollView) rootView, rngOptions, usernameField, etLoginMobileEmail2, TILAR, etInLoginPassword2, tiFbPin, btnLoginSignIn2, loader, txtLoginSignUp2, tvLoginForgotPassword2);
    }
    // getResourceName turns the integer id into its full resource name of package, type and entry,
    // so the message reads as a name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
