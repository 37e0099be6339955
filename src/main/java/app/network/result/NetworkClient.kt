/*
 * Runs a suspending Retrofit call and turns its outcome into a NetworkResult for callers.
 * executeCall first sorts the raw Response into NetworkSuccess or NetworkFailure. doNetworkCall
 * then reads a BaseResponse body's status to choose ApiSuccess or ApiError, or maps failures to
 * HttpFailure with a display message. Error bodies with code 400 or 451 are parsed as JSON, and
 * their messages are stored in the shared companion fields updateUrl and userMessage, which keep
 * their values across calls. The companion helpers fill the analytics property maps used by the
 * two logging methods.
 */
package app.network.result

import retrofit2.Response

import com.zalmevex.agile.learning.models.common.BaseResponse
import com.google.gson.Gson
import analytics.AnalyticsTracker
import java.io.IOException
import java.net.SocketTimeoutException

abstract class NetworkClient {
    companion object {
        /**
         * Set only from a 400 or 451 error body's result message and never cleared here.
         */
        @JvmStatic
        var updateUrl: String? = null

        /**
         * Last status message parsed from a 400 or 451 error body; never cleared here.
         */
        @JvmStatic
        var userMessage: String? = null

        /**
         * Writes quiz-submit labels into the given map in place, overwriting any keys already
         * present.
         */
        fun logQuizSubmitFailure(status: Int, error: String?, message: String?, properties: HashMap<String, Any?>) {
            properties["eventCategory"] = "Quiz Page"
            properties["section"] = "Quiz Section"
            properties["subSection"] = "Submit Failed"
            properties["status"] = status
            properties["customLabel"] = error
            properties["value"] = message
        }

        /**
         * Uses the same keys as logQuizSubmitFailure, but with a Global category and empty section
         * fields.
         */
        fun logGlobalEvent(status: Int, error: String?, message: String?, properties: HashMap<String, Any?>) {
            properties["eventCategory"] = "Global"
            properties["section"] = ""
            properties["subSection"] = ""
            properties["status"] = status
            properties["customLabel"] = error
            properties["value"] = message
        }
    }

    // Central method that handles errors across all network requests
    suspend fun <T> doNetworkCall(callPointer: suspend () -> T): NetworkResult {
        val result = executeCall(callPointer)
        return when (result) {
            is NetworkSuccess -> {
                val response = result.response
                val apiResponse = response.raw()
                val data = response.body()
                val code = apiResponse.code

                // executeCall only wraps 2xx responses, so any other 2xx code, such as 204, falls
                // to the else branch and yields ApiError.
                when {
                    // Everything went fine.
                    code == 200 || code == 201 -> {
                        if (data is BaseResponse<*>) {
                            //Common Fields(Error Related Fields)
                            val status = data.status?.statusCode
                            val userMessage = data.status?.statusMessage
                            // The match is case-sensitive, so a statusCode of "SUCCESS" or null
                            // yields ApiError.
                            if (status.equals("success", false)) {
                                ApiSuccess(data, apiResponse.headers)
                            } else {
                                // The status message is preferred; a null or empty one falls back
                                // to result.message.
                                if (userMessage.isNullOrEmpty()) {
                                    ApiError(data.result?.message, code)
                                } else {
                                    ApiError(data.status?.statusMessage, code)
                                }
                            }
                        } else ApiSuccess(data, apiResponse.headers)
                    }

                    else -> {
                        AnalyticsTracker.logHttpError() // Analytics for http Failure
                        ApiError(apiResponse.message, code)
                    }
                }

            }

            is NetworkFailure -> {
                //This is not success full so setting message stating that we need to try again
                var message = result.exception.message ?: "Please try again"
                val registerErrorCode = 451
                // Only 400 and 451 bodies are parsed. 401 and 500 get a fixed message, and any
                // other code, including 0 from an IOException, keeps the exception text.
                if (result.errorCode == 400
                    || result.errorCode == registerErrorCode
                ) {

                    // A body that is empty or no JSON object keeps the exception text.
                    val baseResponse = try {
                        // The exception message holds the raw error body that executeCall stored.
                        Gson().fromJson(
                            result.exception.message,
                            BaseResponse::class.java
                        )
                    } catch (e: Exception) {
                        null
                    }
                    // A failed parse or a missing result message keeps updateUrl's old value.
                    baseResponse?.result?.message?.let { updateUrl = it }

                    //Common Fields(Error Related Fields)
                    val status = baseResponse?.status
                    val sMessage = status?.statusMessage
                    // A status message replaces both the returned text and the shared userMessage.
                    if (sMessage != null) {
                        userMessage = sMessage
                        message = sMessage
                    }
                    //First priority --> For checking SIGNUP REQUIRED exception
                    if (status?.userStatus != null && status.userStatus.equals("SIGNUP_REQUIRED")) {
                        // Returning early makes this fixed text win over any status message.
                        return HttpFailure("SIGNUP_REQUIRED", result.errorCode)
                    }
                }
                //Unauthorized and server errors get a generic message
                else if(result.errorCode == 401 || result.errorCode == 500) {
                    message = "Something went wrong!"
                }
                //This is Http Error
                return HttpFailure(message, result.errorCode)
            }
        }
    }

    // An unsuccessful response or an IOException is wrapped into a NetworkFailure.
    @Suppress("TooGenericExceptionCaught")
    private suspend fun <T> executeCall(callPointer: suspend () -> T): NetworkResponse {
        return try {
            val result = callPointer.invoke()
            // The lambda must return a Retrofit Response; any other type throws
            // ClassCastException, which is not caught here.
            val response = result as Response<*>
            if (response.isSuccessful) {
                NetworkSuccess(response)
            } else {
                // The error body text becomes the exception message for later JSON parsing; with
                // no body the message is null, so doNetworkCall returns "Please try again".
                NetworkFailure(IOException(response.errorBody()?.string()), response.code())
            }
        } catch (e: IOException) {
            AnalyticsTracker.logNetworkError()
            // Code 0 marks that no HTTP response arrived, and the event is logged to analytics
            // before wrapping.
            NetworkFailure(SocketTimeoutException(e.localizedMessage), 0)
        }
    }

    /**
     * Logs an api_error event, with the builder's receiver map filled by logGlobalEvent.
     */
    fun logErrorAnalytics(errorCode: Int, errorMessage: String?, apiName: String) {
        AnalyticsTracker.logEvent("api_error") {
            logGlobalEvent(errorCode, "api_name : $apiName", errorMessage, this)
        }
    }

    /**
     * Works like logErrorAnalytics, but under quiz_submit_failure with quiz labels.
     */
    fun logQuizErrorAnalytics(errorCode: Int, errorMessage: String?, apiName: String) {
        AnalyticsTracker.logEvent("quiz_submit_failure") {
            logQuizSubmitFailure(errorCode, "api_name : $apiName", errorMessage, this)
        }
    }
}
