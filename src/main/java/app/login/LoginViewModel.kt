/*
 * Holds the login LiveData the screen uses. loginStatus and errorMessage are created lazily on
 * first access, while loginResponse and loadingState are created with the model.
 */
package app.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalmevex.agile.learning.models.common.ResponseResource

class LoginViewModel(val repository: LoginRepository) : ViewModel() {

    val loginStatus: MutableLiveData<ResponseResource<Any>> by lazy {
        MutableLiveData()
    }

    val errorMessage: MutableLiveData<String> by lazy {
        MutableLiveData()
    }

    val loginResponse = MutableLiveData<ResponseResource<Any>>()

    val loadingState = MutableLiveData<Boolean>()
}
