package app.otp

/**
 * The OTP screen's actions: kind 0 submits the typed OTP; kind 1 starts the resend countdown.
 */
class OtpAction(private val fragment: LoginOtpFragment, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> OtpClickListener(fragment, 0).onClick(null)
            else -> {
                if (!fragment.isAdded) return
                fragment.timer?.cancel()
                fragment.timer = OtpCountdownTimer(fragment).also { it.start() }
                fragment.setResendVisibility(true)
            }
        }
    }
}
