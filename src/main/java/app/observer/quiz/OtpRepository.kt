/*
 * Holds the API service and lateinit LiveData slots that coroutines assign before their network
 * calls. Reading a slot before it is assigned throws UninitializedPropertyAccessException.
 */
package app.observer.quiz

import androidx.lifecycle.MutableLiveData
import app.network.result.NetworkClient
import com.zalmevex.agile.learning.models.common.ResponseResource
import app.network.ApiService

class OtpRepository(
    val apiService: ApiService
) : NetworkClient() {

    lateinit var otpResponse: MutableLiveData<ResponseResource<Any?>>
    lateinit var validateOtpResponse: MutableLiveData<ResponseResource<Any?>>
    lateinit var signupResponse: MutableLiveData<ResponseResource<Any?>>
    lateinit var forgotPassword: MutableLiveData<ResponseResource<Any?>>
}
