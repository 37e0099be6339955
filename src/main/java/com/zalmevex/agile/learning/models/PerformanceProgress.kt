/*
 * Gson model of four float progress figures keyed by status, with a total that is computed lazily.
 */
package com.zalmevex.agile.learning.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PerformanceProgress(
    @Expose
    @SerializedName("IN_PROGRESS")
    val inProgress: Float,
    @Expose
    @SerializedName("COMPLETED")
    val completed: Float,
    @Expose
    @SerializedName("NOT_STARTED")
    val notStarted: Float,
    @Expose
    @SerializedName("EXPIRED")
    val expired: Float
) {
    var totalProgress: Int = 0
        get() {
            // Zero doubles as the mark for not yet computed, so a true sum of zero is recomputed
            // on every read. The sum is truncated: 1.6 + 1.6 + 0 + 0 gives 3.
            if (field == 0) {
                field = (inProgress + completed + notStarted + expired).toInt()
            }
            return field
        }
}
