package profile

import androidx.lifecycle.MutableLiveData
import app.network.ApiService
import app.network.result.NetworkClient

class ChangePasswordViewModel(val apiService: ApiService) : NetworkClient() {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var changePasswordData: MutableLiveData<Any?>
}
