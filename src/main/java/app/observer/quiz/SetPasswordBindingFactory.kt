/*
 * Builds the FormInputBinding for the form_input layout by hand. The layout is inflated, and the
 * required children are looked up by ID one after another. The first lookup that returns null
 * stops the chain. rid tracks the ID currently being looked up, so the exception at the end names
 * the missing view. The object has the same shape as a generated binding's inflate function, so it
 * can be handed to BaseFragment as its binding factory.
 */
package app.observer.quiz

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.R
import app.databinding.FormInputBinding
import app.common.ProgressBarBinding
import com.zalmevex.agile.learning.widget.CustomTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

object SetPasswordBindingFactory : (LayoutInflater, ViewGroup?, Boolean) -> FormInputBinding {

    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): FormInputBinding {
        // The root is inflated with the parent's layout params but not attached. It is added to
        // the parent only when p3 is true, which also requires a non-null parent because of the
        // !!.
        val root = p1.inflate(R.layout.form_input, p2, false)
        if (p3)
            p2!!.addView(root)
        var rid = R.id.email_input
        val emailInput = ViewBindings.findChildViewById<TextInputEditText>(root, rid)
        if (emailInput != null) {
            rid = R.id.existingEmail
            val emailView = ViewBindings.findChildViewById<View>(root, rid)
            if (emailView != null) {
                // existingEmail is the root of an included layout, so it is bound as a
                // ProgressBarBinding.
                val progressBar = ProgressBarBinding.bind(emailView)
                rid = R.id.email_input_layout
                val emailInputLayout = ViewBindings.findChildViewById<TextInputLayout>(root, rid)
                if (emailInputLayout != null) {
                    rid = R.id.passwordInput
                    // The passwordInput ID is looked up as a TextInputLayout, and the binding
                    // takes that view in its fourth slot.
                    val passwordInput = ViewBindings.findChildViewById<TextInputLayout>(root, rid)
                    if (passwordInput != null) {
                        rid = R.id.password_input_layout
                        val passwordInputLayout = ViewBindings.findChildViewById<TextInputLayout>(root, rid)
                        if (passwordInputLayout != null) {
                            rid = R.id.password_input
                            val passwordInputEditText = ViewBindings.findChildViewById<TextInputEditText>(root, rid)
                            if (passwordInputEditText != null) {
                                rid = R.id.errorText
                                val errorText = ViewBindings.findChildViewById<CustomTextView>(root, rid)
                                if (errorText != null) {
                                    rid = R.id.reTypeInput
                                    val reTypeInput = ViewBindings.findChildViewById<TextInputEditText>(root, rid)
                                    if (reTypeInput != null) {
                                        // The layout root must be a ConstraintLayout, or this cast
                                        // throws.
                                        return FormInputBinding(root as ConstraintLayout, emailInput, progressBar, passwordInput, passwordInputEditText, errorText, reTypeInput)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // rid still holds the ID whose lookup failed. If reTypeInput is missing, for example, the
        // message names R.id.reTypeInput.
        val missingId = root.resources.getResourceName(rid)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
}
