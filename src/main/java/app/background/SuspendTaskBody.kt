/*
 * Runs a screen's network call chosen by kind. The captured view model is cast to the type that
 * kind expects. Its repository and result LiveData are then handed, with the cast param, to the
 * matching call. The file-wide unchecked-cast suppression covers the HashMap cast of kind 13's
 * param.
 */
@file:Suppress("UNCHECKED_CAST")

package app.background

import app.login.LoginViewModel
import app.observer.quiz.OtpViewModel
import app.observer.quiz.validateOtpCoroutine
import com.zalmevex.agile.learning.models.signup.ValidateOtp
import app.login.loginRequest
import com.zalmevex.agile.learning.models.login.LoginSdkParam
import app.webview.FetchProgressCoroutine
import app.webview.ModuleDetailViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * A view model's network call, launched by its screen: [kind] picks the call, which runs on
 * [captured] with [param].
 */
class SuspendTask(
    private val captured: Any?,
    private val param: Any?,
    continuation: Any? = null,
    private val kind: Int = 0
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A kind other than 5, 10 or 13 throws before any call starts, and so does a captured or
        // param of the wrong type.
        when (kind) {
            5 -> (captured as OtpViewModel).let { validateOtpCoroutine(it.repoRepository, it.validateOtpResult, param as ValidateOtp) }
            10 -> (captured as LoginViewModel).let { loginRequest(it.repository, it.loginStatus, param as LoginSdkParam) }
            13 -> (captured as ModuleDetailViewModel).let { FetchProgressCoroutine(it.repository, it.activitiesLiveData, param as HashMap<String, Any>)() }
            else -> throw IllegalArgumentException("No task $kind")
        }
    }
}
