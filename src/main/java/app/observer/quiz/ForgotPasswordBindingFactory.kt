/*
 * Builds the ButtonFormBinding for the button_form layout by hand. The layout is inflated, and
 * each required child is looked up by ID in a fixed order. The nested checks stop at the first
 * view that is not found. rid always holds the ID being looked up, so the exception thrown at the
 * end names the missing view. The object has the same shape as a generated binding's inflate
 * function, so it can be passed wherever a (LayoutInflater, ViewGroup?, Boolean) factory is
 * expected.
 */
package app.observer.quiz

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import app.R
import app.databinding.ButtonFormBinding
import app.common.ProgressBarBinding
import com.zalmevex.agile.learning.widget.ButtonWidget
import com.zalmevex.agile.learning.widget.CustomTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

object ForgotPasswordBindingFactory : (LayoutInflater, ViewGroup?, Boolean) -> ButtonFormBinding {

    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): ButtonFormBinding {
        // Inflating against the parent with attachToRoot false gives the root the parent's layout
        // params. Adding it to the parent happens only when p3 is true, and p3 true with a null
        // parent throws through the !!.
        val root = p1.inflate(R.layout.button_form, p2, false)
        if (p3)
            p2!!.addView(root)
        var rid = R.id.btn_resend_otp
        val btnResendOtp = ViewBindings.findChildViewById<TextView>(root, rid)
        if (btnResendOtp != null) {
            rid = R.id.btnSubmit
            val btnSubmit = ViewBindings.findChildViewById<ButtonWidget>(root, rid)
            if (btnSubmit != null) {
                rid = R.id.buttonGroup
                val buttonGroup = ViewBindings.findChildViewById<Group>(root, rid)
                if (buttonGroup != null) {
                    rid = R.id.errorText
                    val errorText = ViewBindings.findChildViewById<CustomTextView>(root, rid)
                    if (errorText != null) {
                        rid = R.id.existingEmail
                        val emailView = ViewBindings.findChildViewById<View>(root, rid)
                        if (emailView != null) {
                            // The existingEmail view is the root of an included layout, so it is
                            // wrapped in its own ProgressBarBinding instead of being passed as a
                            // plain view.
                            val progressBar = ProgressBarBinding.bind(emailView)
                            rid = R.id.input_1_layout
                            val input1Layout = ViewBindings.findChildViewById<TextInputLayout>(root, rid)
                            if (input1Layout != null) {
                                rid = R.id.input_1
                                val input1 = ViewBindings.findChildViewById<TextInputEditText>(root, rid)
                                if (input1 != null) {
                                    rid = R.id.input_2
                                    val input2 = ViewBindings.findChildViewById<TextInputEditText>(root, rid)
                                    if (input2 != null) {
                                        rid = R.id.input_2_layout
                                        val input2Layout = ViewBindings.findChildViewById<TextInputLayout>(root, rid)
                                        if (input2Layout != null) {
                                            // The layout root must be a ConstraintLayout, or this
                                            // cast throws ClassCastException.
                                            return ButtonFormBinding(root as ConstraintLayout, btnResendOtp, btnSubmit, buttonGroup, progressBar, input1, input2)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. If btnSubmit is absent, for example, rid is
        // still R.id.btnSubmit, and the message ends with that ID's full resource name.
        val missingId = root.resources.getResourceName(rid)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
}
