/*
 * Helpers for background work. They forward callback arguments, drain a channel flow into a
 * collector, and send learner activity progress through two repositories. Both progress functions
 * turn ApiSuccess, ApiError and HttpFailure results into LiveData updates. The failure branches
 * log analytics with the endpoint before posting. updateProgress changes fields on the state
 * object already held, while pushProgress posts a whole BaseResponse.
 */
package app.background

import androidx.lifecycle.MutableLiveData
import app.webview.ModuleDetailRepository
import app.learner.calls.ApiRequestCoroutine
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import app.quiz.QuizResultRepository
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.common.Status
import com.zalmevex.agile.learning.models.dashboard.ActivityLocalProgress
import com.zalmevex.agile.learning.models.dashboard.LearnerActivityProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow

/**
 * Invokes the callback with the arguments unchanged and does nothing when the callback is null.
 */
internal suspend fun notifyCallback(
    callback: ((Boolean, Int, Any?) -> Unit)?,
    flag: Boolean,
    index: Int,
    value: Any?,
) {
    callback?.invoke(flag, index, value)
}
/**
 * Starts the channel flow's producer in this scope and re-emits each element to the collector. The
 * opt-in is needed because produceImpl belongs to the internal coroutines API.
 */
@OptIn(InternalCoroutinesApi::class)
internal suspend fun <T> CoroutineScope.emitAllFrom(collector: FlowCollector<T>, flow: ChannelFlow<T>) {
    collector.emitAll(flow.produceImpl(this))
}

/**
 * Sends the progress request and records the outcome in the current ActivityLocalProgress. Success
 * sets apiResponse to the status code, and either failure sets apiCode.
 */
internal suspend fun updateProgress(
    state: MutableLiveData<ActivityLocalProgress>?,
    progressRequest: LearnerActivityProgress,
    api: ModuleDetailRepository,
) {
    val response =
        api.doNetworkCall(
            ApiRequestCoroutine(api, progressRequest, null, 9)
        )
    when (response) {
        is ApiSuccess -> {
            // The held value is changed in place and then posted again. If state has no value, s
            // is null and null is posted. If state is null, nothing happens.
            var s = state?.value
            // An empty string is used when the body or its status is missing.
            s?.apiResponse = (response.data as BaseResponse<*>?)?.status?.statusCode ?: ""
            state?.postValue(s)
        }
        is ApiError -> {
            api.logErrorAnalytics(
                response.errorCode, response.errorMessage, "https://learning.example:8081/lp-learner/learnerApp/learnerContent/update/learnerActivityProgress")
            var s = state?.value
            s?.apiCode = response.errorCode
            state?.postValue(s)
        }
        is HttpFailure -> {
            api.logErrorAnalytics(
                response.errorCode, response.message, "https://learning.example:8081/lp-learner/learnerApp/learnerContent/update/learnerActivityProgress")
            var s = state?.value
            s?.apiCode = response.errorCode
            state?.postValue(s)
        }
    }
}

/**
 * Posts the server's BaseResponse on success. On failure it builds a "failure" Status holding the
 * error message, with null data, so observers still receive a response object.
 */
internal suspend fun pushProgress(
    self: QuizResultRepository,
    state: MutableLiveData<BaseResponse<*>>,
    progressRequest: LearnerActivityProgress,
) {
    when (val r =
        self.doNetworkCall(ApiRequestCoroutine(self, progressRequest, null, 13))) {
        is ApiSuccess -> state.postValue(r.data as BaseResponse<*>?)
        is ApiError -> {
            self.logErrorAnalytics(r.errorCode, r.errorMessage, "https://learning.example:8081/lp-learner/learnerApp/learnerContent/update/learnerActivityProgress")
            // ApiError carries errorMessage, while HttpFailure below carries message.
            val st = Status("failure", r.errorMessage)
            state.postValue(BaseResponse<Any?>(st, null))
        }
        is HttpFailure -> {
            self.logErrorAnalytics(r.errorCode, r.message, "https://learning.example:8081/lp-learner/learnerApp/learnerContent/update/learnerActivityProgress")
            val st = Status("failure", r.message)
            state.postValue(BaseResponse<Any?>(st, null))
        }
    }
}
