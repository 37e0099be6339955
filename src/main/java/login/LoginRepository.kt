/*
 * Holds the ApiService and the network helpers from NetworkClient; loginResponse stays unset until
 * loginSubmitCoroutine assigns it.
 */
package login

import androidx.lifecycle.MutableLiveData
import app.network.ApiService
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.login.LoginData
import app.network.result.NetworkClient

class LoginRepository(val apiService: ApiService): NetworkClient()
{
    lateinit var loginResponse: MutableLiveData<ResponseResource<LoginData>>
}
