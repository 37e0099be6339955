package app.network

import androidx.lifecycle.MutableLiveData
import com.zalmevex.agile.learning.models.common.ResponseResource

/**
 * Posts a failed call's message and HTTP code to the screen's LiveData.
 */
object ResponseHandler {
    @Suppress("UNCHECKED_CAST")
    fun <T> postError(errorCode: Int, resource: ResponseResource.Companion, error: String?, result: MutableLiveData<T>) {
        result.postValue(resource.error(error, errorCode) as T)
    }
}
