package app.otp

import android.content.Context
import androidx.lifecycle.ViewModel
import prefs.SharedPrefsHelper

/**
 * Base class for ViewModels. Provides a [viewStateObservable] to which this ViewModel's views
 * subscribe, and helpers for posting states i.e. success, loading, etc. to this observable.
 */
abstract class BaseViewModel() : ViewModel() {
    val viewStateObservable: j4.d_2<ViewState> = j4.c_2(j4.b_2())


    lateinit var sharedPref: SharedPrefsHelper
    /**
     * Creates a new helper on each call and replaces sharedPref. Returns null when no
     * Authorization value is stored.
     */
    fun getToken(context: Context): String? {
        sharedPref = SharedPrefsHelper(context)
        val token = sharedPref.preferences.getString("Authorization", null)
        return token
    }

    /**
     * Post [SuccessState]
     */
    fun postSuccess() {
        viewStateObservable.O(SuccessState)
    }

    /**
     * Post [ErrorState]
     *
     * @param error - Throwable to form an error with
     */
    fun postError(error: Throwable) {
        viewStateObservable.O(ErrorState(error))
    }

    /**
     * Post [LoadingState]
     *
     * @param msg - Loading state message
     */
    fun postLoading(msg: String = "Please wait...") {
        // Callers that pass no message get "Please wait...".
        viewStateObservable.O(LoadingState(msg))
    }
}
