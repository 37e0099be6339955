package app.actions

import app.otp.LoginOtpFragment

/**
 * Puts the OTP found in a received SMS into the OTP field of the login screen.
 */
class SmsReceiverAction(private val fragment: LoginOtpFragment) : (String) -> Unit {
    override fun invoke(message: String) {
        val otp = Regex("\\b\\d{6}\\b").find(message)?.value ?: return
        fragment.fragBinding?.otpInput?.setText(otp)
    }
}
