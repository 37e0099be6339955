/*
 * Holds the ApiService and, once loginRequest assigns it, the LiveData that login results go to.
 */
package app.login

import androidx.lifecycle.MutableLiveData
import app.network.result.NetworkClient
import app.network.ApiService
import com.zalmevex.agile.learning.models.common.ResponseResource

class LoginRepository(val apiService: ApiService) : NetworkClient(){

    lateinit var loginResponse: MutableLiveData<ResponseResource<Any>>

}
