package app.otp

import android.view.View
import com.zalmevex.agile.learning.view.comman.otp.OtpEditText

/**
 * A tap on the OTP field puts the cursor after the last digit, then hands the tap to the field's
 * own listener.
 */
class OtpFieldClickListener(private val field: OtpEditText) : View.OnClickListener {
    override fun onClick(view: View) {
        field.text?.let { field.setSelection(it.length) }
        field.clickListener?.onClick(view)
    }
}
