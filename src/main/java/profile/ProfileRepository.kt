/*
 * Extends NetworkClient, whose doNetworkCall turns backend answers into results, with the
 * ApiService and a lateinit LiveData slot for the change-password answer.
 */
package profile

import androidx.lifecycle.MutableLiveData
import app.network.ApiService
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.common.ResponseResource
import app.network.result.NetworkClient

class ProfileRepository(val apiService: ApiService) : NetworkClient() {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var changePasswordData: MutableLiveData<ResponseResource<BaseResponse<*>?>?>
}
