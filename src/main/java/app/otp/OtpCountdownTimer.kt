/*
 * Countdown used by two screens, chosen by constructor. The LoginOtpFragment form (mode 0) runs
 * for 120 s, draws mm:ss through updateTimerText each second and shows the resend label when it
 * finishes. The QuizQuestionFragment form (mode 1) runs for the caller's duration, raises the
 * progress bar by one per tick and then calls the view model's onTimerFinished.
 */
package app.otp

import android.os.CountDownTimer
import app.quiz.QuizQuestionFragment
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OtpCountdownTimer : CountDownTimer {
    val fragment: BaseFragment<*>
    val mode: Int

    /**
     * Two minutes at one tick per second, so updateTimerText receives values counting down from
     * about 120000.
     */
    constructor(fragment: LoginOtpFragment) : super(120000L, 1000L) {
        this.fragment     = fragment
        this.mode         = 0
    }

    constructor(fragment: QuizQuestionFragment, millisInFuture: Long) : super(millisInFuture, 1000L) {
        this.fragment     = fragment
        this.mode         = 1
    }

    override fun onTick(millisUntilFinished: Long) {
        when (mode) {
            0 -> try {
                LoginOtpFragment.updateTimerText(fragment as LoginOtpFragment, millisUntilFinished)
            } catch (e: IllegalStateException) {
                // getString fails once the fragment is detached
            }
            else -> {
                val frag: QuizQuestionFragment = fragment as QuizQuestionFragment
                // Progress rises by one per tick, whatever the remaining millis; for example, a
                // 30000 ms timer adds about 30.
                frag.fragBinding?.progressBar?.let { it.progress = it.progress + 1 }
                frag.fragBinding?.footerText?.let { it.text = frag.fragBinding?.progressBar?.progress.toString() }
            }
        }
    }

    override fun onFinish() {
        when (mode) {
            0 -> {
                val frag: LoginOtpFragment = fragment as LoginOtpFragment
                // The timer can outlive the fragment's attachment, so a detached fragment is left
                // alone.
                if (!frag.isAdded) return
                frag.setResendVisibility(false)
            }
            else -> {
                val frag: QuizQuestionFragment = fragment as QuizQuestionFragment
                val viewModel = frag.questionViewModel
                GlobalScope.launch {
                    viewModel.onTimerFinished()
                }
            }
        }
    }
}
