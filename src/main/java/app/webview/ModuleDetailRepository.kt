/*
 * Carries the API service and, once a fetch assigns it, the LiveData that fetch results are posted
 * to.
 */
package app.webview

import androidx.lifecycle.MutableLiveData
import app.network.ApiService
import app.network.result.NetworkClient
import com.zalmevex.agile.learning.models.common.ResponseResource

class ModuleDetailRepository(val apiService: ApiService) : NetworkClient() {
    /**
     * Reading this before a fetch assigns it throws.
     */
    lateinit var moduleActivity: MutableLiveData<ResponseResource<Any?>>

}
