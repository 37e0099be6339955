package com.zalmevex.agile.learning.models.dashboard

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

//Data class to create learner activity progress object
data class LearnerActivityProgress(
    //Activity id
    @SerializedName("activityId")
    @Expose
    val activityId: Int,

    //Current activity progress
    @SerializedName("audioVideoLastSeek")
    @Expose
    val duration: Int,

    //Activity progress status
    @SerializedName("activityProgressStatus")
    @Expose
    val progressStatus: String,
)
