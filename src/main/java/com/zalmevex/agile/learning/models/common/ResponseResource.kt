package com.zalmevex.agile.learning.models.common

/**
 * What a repository posts to its LiveData: the status, the data on success, the message and
 * HTTP code on error.
 */
data class ResponseResource<out T>(
    val status: Status,
    val data: T?,
    val message: String?,
    val code: Int? = null
) {
    enum class Status { SUCCESS, ERROR, ERROR_UNAUTHORIZED_REQUEST }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun <T> success(data: Any?): ResponseResource<T> = ResponseResource(Status.SUCCESS, data as T?, null, 200)

        fun error(message: String?, code: Int?): ResponseResource<Nothing> =
            ResponseResource(Status.ERROR, null, message, code)
    }
}
