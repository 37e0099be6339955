package app.tasks

import app.otp.BaseFragment
import com.google.android.gms.tasks.OnFailureListener

/** Shows a failed Play services task's message on the screen. */
class SnackbarFailureListener(private val fragment: BaseFragment<*>) : OnFailureListener {
    override fun onFailure(error: Exception) {
        error.message?.let { fragment.showSnackBar(it) }
    }
}
