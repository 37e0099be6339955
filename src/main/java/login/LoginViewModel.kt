package login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.login.LoginData
import com.zalmevex.agile.learning.models.login.LoginParam

/**
 * The login screens' view model: the token call by password (loginResponse), the OTP request
 * (otpResponse), the OTP login (loginResult) and the mobile number check.
 */
class LoginViewModel(val loginRepository: LoginRepository) : ViewModel() {
    val loginResponse = MutableLiveData<ResponseResource<LoginData>>()

    val signUpButtonVisibility: MutableLiveData<Boolean>? = MutableLiveData()

    val otpResponse = MutableLiveData<ResponseResource<String?>>()

    val loginResult = MutableLiveData<ResponseResource<LoginData>>()

    val validateNumberResponse = MutableLiveData<ResponseResource<Any?>>()

    suspend fun callLoginApi(requestParam: LoginParam) = loginRepository.loginSubmitCoroutine(loginResponse, requestParam)

    suspend fun requestOtp(mobileNumber: String, playServiceKey: String) = requestOtpCoroutine(mobileNumber, playServiceKey)
}
