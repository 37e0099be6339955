package com.zalmevex.agile.learning.models.dashboard

import android.os.Bundle

/**
 * requestedStatus is fixed at creation; the other fields may be reassigned.
 */
data class ActivityLocalProgress(

    var localProgressStatus: String?, //Previous value of progress status of activity
    val requestedStatus: String? = "", //Requested value for activity progress status
    var apiResponse: String? = "", //API response of activity progress status
    var apiCode: Int? = 0, //Response code of activity progress API
    var bundle: Bundle
)
