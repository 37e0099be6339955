/*
 * Picks the call by apiCode: 1 sends generateOtp a LoginOtp carrying the user name and key, and
 * any other code calls validateEmailForUserId; both go through doNetworkCall.
 */
package login

import com.zalmevex.agile.learning.models.login.LoginOtp
import app.network.result.NetworkResult

internal suspend fun LoginViewModel.networkCallCoroutine(userName: String, playStoreKey: String, apiCode: Int): NetworkResult = when (apiCode)
{
    1 ->
    {
        val otp = LoginOtp(userName)
        otp.playServiceKey = playStoreKey
        loginRepository.doNetworkCall { loginRepository.apiService.generateOtp(otp) }
    }
    else -> loginRepository.doNetworkCall { loginRepository.apiService.validateEmailForUserId(userName, playStoreKey) }
}
