package app.otp

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import android.content.Context
import androidx.lifecycle.ViewModel
import prefs.SharedPrefsHelper

/**
 * Base class for ViewModels. Provides a [viewStateObservable] to which this ViewModel's views
 * subscribe, and helpers for posting states i.e. success, loading, etc. to this observable.
 */
abstract class BaseViewModel() : ViewModel() {
    val viewStateObservable: Subject<ViewState> = PublishSubject.create<ViewState>().toSerialized()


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
        viewStateObservable.onNext(SuccessState)
    }

    /**
     * Post [ErrorState]
     *
     * @param error - Throwable to form an error with
     */
    fun postError(error: Throwable) {
        viewStateObservable.onNext(ErrorState(error))
    }

    /**
     * Post [LoadingState]
     *
     * @param msg - Loading state message
     */
    fun postLoading(msg: String = "Please wait...") {
        // Callers that pass no message get "Please wait...".
        viewStateObservable.onNext(LoadingState(msg))
    }
}
