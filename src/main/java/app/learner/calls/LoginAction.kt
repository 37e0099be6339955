/*
 * Wraps one API call as a suspend function object so it can be handed to doNetworkCall, which
 * invokes it later. The mode picks the call, and the untyped arguments are cast to the types that
 * call needs.
 */
package app.learner.calls

import com.zalmevex.agile.learning.models.login.LoginParam
import login.LoginRepository
import upload.UploadRequest

// mode 0: upload through DashboardRepository; otherwise: token request through LoginRepository
internal class LoginAction(
    private val mode: Int,
    private val firstArg: String,
    private val secondArg: Any,
    private val thirdArg: Any
) : suspend () -> Any {
    /**
     * Arguments of the wrong type for the mode throw ClassCastException here.
     */
    override suspend fun invoke(): Any {
        return if (mode == 0) {
            (secondArg as DashboardRepository).apiService.uploadFile(firstArg, thirdArg as UploadRequest)
        } else {
            (thirdArg as LoginRepository).apiService.fetchToken(LoginParam(firstArg, secondArg as String, "password", "LP_USER", "OTP"), "https://api.learning.example:8081/lp-oauth/oauth/token")
        }
    }
}
