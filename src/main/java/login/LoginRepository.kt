package login

import androidx.lifecycle.MutableLiveData
import api.ApiService
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.login.LoginResponse
import app.network.result.NetworkClient

class LoginRepository(val apiService: ApiService): NetworkClient()
{
    /**
     * lateinit: reading this before loginSubmitCoroutine assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loginResponse: MutableLiveData<ResponseResource<LoginResponse>>
}
