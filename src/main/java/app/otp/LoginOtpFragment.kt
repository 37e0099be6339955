/*
 * Runs the login OTP screen. It reads the mobile number and key from the arguments in onCreate,
 * then in initialize shows the number, builds a LoginViewModel, sends an OTP request and observes
 * the OTP and login results through the two modes of LoginResultObserver. OtpClickListener handles
 * submit and resend clicks, and it shares this fragment's main-thread Handler and timeoutRunnable.
 * The SMS receiver is registered in onResume and removed in onPause, and the delayed runnable is
 * posted in onStart and removed in onStop, so both stay tied to the lifecycle. OtpCountdownTimer
 * calls updateTimerText on every tick to draw the countdown.
 */
package app.otp

import android.content.Context
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import app.actions.SmsReceiverAction
import app.databinding.OtpFormBinding
import app.network.ApiService
import app.receiver.SmsReceiver
import app.utils.EditorActionHandler
import com.zalmevex.agile.learning.R
import com.google.android.gms.auth.api.phone.SmsRetriever
import kotlinx.coroutines.launch
import login.LoginRepository
import login.LoginViewModel
import login.LoginViewModelFactory

class LoginOtpFragment : BaseFragment<OtpFormBinding>(OtpFormBinding::inflate) {
    /**
     * Assigned in initialize and later read by OtpClickListener when it sends the OTP request
     * again.
     */
    lateinit var loginViewModel: LoginViewModel
    /**
     * Set only from the arguments in onCreate. If the fragment has no arguments bundle, this and
     * playServiceKey stay unset, and reading them in initialize throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mobileNumber: String
    lateinit var playServiceKey: String
    /**
     * Never assigned in this class; onDestroyView cancels it if some caller has set it, so no
     * ticks write into a destroyed view.
     */
    var timer: OtpCountdownTimer? = null
    /**
     * The Handler is created on first use. Both this fragment and OtpClickListener post and remove
     * timeoutRunnable through this one Handler, because removeCallbacks only matches the same
     * Handler and the same runnable instance.
     */
    val mainHandler: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }
    val timeoutRunnable: OtpAction = OtpAction(this, 1)
    val smsIntentFilter: IntentFilter = IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
    /**
     * The same receiver instance must be used by onResume and onPause, because unregisterReceiver
     * needs the exact object that was registered.
     */
    val smsReceiver: SmsReceiver = SmsReceiver(SmsReceiverAction(this))

    companion object {
        // Draws the white resend prefix and then the remaining time as red mm:ss. For example,
        // 95400 ms gives 95 s, which is 1 minute and 35 seconds and shows as "01:35". Integer
        // division drops the partial second.
        fun updateTimerText(frag: LoginOtpFragment, millis: Long) {
            val remaining: Int = (millis / 1000).toInt()
            val minutes: Int = remaining / 60
            val seconds: Int = remaining % 60
            val spannable: SpannableStringBuilder = SpannableStringBuilder()
            val prefix: String = frag.getString(R.string.resend_text)
            val spannablePrefix: SpannableString = SpannableString(prefix)
            spannablePrefix.setSpan(ForegroundColorSpan(Color.WHITE), 0, prefix.length, 0)
            spannable.append(spannablePrefix)
            val timeString: String = String.format("%02d", minutes) + ":" + String.format("%02d", seconds)
            val spannableTime: SpannableString = SpannableString(timeString)
            spannableTime.setSpan(ForegroundColorSpan(Color.RED), 0, timeString.length, 0)
            spannable.append(spannableTime)
            // BufferType.SPANNABLE keeps the colour spans. If the binding is gone, nothing is
            // written.
            frag.fragBinding?.text3?.setText(spannable, TextView.BufferType.SPANNABLE)
        }
    }

    /**
     * When true, the countdown in text3 is shown and labelText is hidden. When false, the
     * countdown is hidden and labelText is shown, and labelText triggers a new OTP request.
     * OtpCountdownTimer.onFinish calls this with false.
     */
    fun setResendVisibility(visible: Boolean) {
        fragBinding?.text2?.visibility = View.VISIBLE
        fragBinding?.text3?.visibility = if (visible) View.VISIBLE else View.GONE
        fragBinding?.labelText?.visibility = if (visible) View.GONE else View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key throws and stops fragment creation, so the lateinit fields are set
            // whenever an arguments bundle exists.
            mobileNumber = it.getString("MOBILE_NUMBER")
                ?: throw IllegalArgumentException("Mobile number is required")
            playServiceKey = it.getString("PLAY_SERVICE_KEY")
                ?: throw IllegalArgumentException("Play Service Key is required")
        }
    }

    override fun initialize(view: View, savedInstanceState: Bundle?) {
        fragBinding?.text1?.let { it.text = mobileNumber }
        loginViewModel = ViewModelProviders.of(
            this,
            LoginViewModelFactory(LoginRepository(ApiService(requireActivity())))
        ).get(LoginViewModel::class.java)
        // The values are copied into locals so the coroutine uses the values from the moment it
        // was launched.
        val viewModel = loginViewModel
        val mobile = mobileNumber
        val serviceKey = playServiceKey
        // The request is tied to the ViewModel's scope rather than the view's. It runs each time
        // initialize runs.
        viewModel.viewModelScope.launch {
            viewModel.requestOtp(mobile, serviceKey)
        }
        // Both observers are bound to viewLifecycleOwner, so they detach when the view is
        // destroyed. Mode 0 handles the OTP request response and mode 1 handles the login result.
        loginViewModel.otpResponse.observe(viewLifecycleOwner, Observer(LoginResultObserver(this, 0)))
        loginViewModel.loginResult.observe(viewLifecycleOwner, Observer(LoginResultObserver(this, 1)))
        fragBinding?.titleText?.setOnClickListener(OtpClickListener(this, 0))
        fragBinding?.labelText?.setOnClickListener(OtpClickListener(this, 1))
        fragBinding?.otpInput?.setOnEditorActionListener(EditorActionHandler(OtpAction(this, 0)))
    }
    override fun onDestroyView() {
        super.onDestroyView()
        timer?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // The receiver must be unregistered through the application context, the same context that
        // registered it. Each onPause follows an onResume, so the receiver is registered whenever
        // this call runs.
        requireActivity().getApplicationContext().unregisterReceiver(smsReceiver)
    }

    override fun onResume() {
        super.onResume()
        // From API 33 on, the export flag is passed. The receiver is exported so it can receive
        // the SMS Retriever broadcast from outside the app, and SEND_PERMISSION limits which
        // senders it accepts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().applicationContext.registerReceiver(
                smsReceiver,
                smsIntentFilter,
                SmsRetriever.SEND_PERMISSION,
                null,
                Context.RECEIVER_EXPORTED
            )
        } else {
            requireActivity().applicationContext.registerReceiver(
                smsReceiver,
                smsIntentFilter,
                SmsRetriever.SEND_PERMISSION,
                null
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Each start schedules timeoutRunnable after 4000 ms. onStop removes it, so it never fires
        // while the fragment is stopped.
        mainHandler.value.postDelayed(timeoutRunnable, 4000)
    }

    override fun onStop() {
        super.onStop()
        mainHandler.value.removeCallbacks(timeoutRunnable)
    }
}
