package login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.login.LoginData
import com.zalmevex.agile.learning.models.login.LoginParam

/**
 * The login screen's view model: posts the result of the token call to [loginResponse].
 */
class LoginViewModel(private val repository: LoginRepository) : ViewModel() {
    val loginResponse = MutableLiveData<ResponseResource<LoginData>>()

    val signUpButtonVisibility: MutableLiveData<Boolean>? = MutableLiveData()

    suspend fun callLoginApi(requestParam: LoginParam) = repository.loginSubmitCoroutine(loginResponse, requestParam)
}
