/*
 * Parcelize generates the parcel writing and reading for this class and its nested classes, so
 * each property type must itself be parcelable for the model to pass through an Intent extra.
 */
package com.zalmevex.agile.sdk.login.lib

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a partner app hands to the SDK login as its "data" extra: its user and the modules to
 * open.
 */
@Parcelize
data class LoginDataModel(
    val mobileNumber: String? = null,
    val userName: String? = null,
    val token: String? = null,
    val sdk_client: String? = null,
    val client_type: String? = null,
    val additionalData: AdditionalData? = null
) : Parcelable {

    /**
     * When the partner sends no modules, modules stays null rather than becoming an empty list.
     */
    @Parcelize
    data class AdditionalData(val modules: List<Module>? = null) : Parcelable

    /**
     * Unlike the other fields, lockSequence is non-null and reads as false when it is not given.
     */
    @Parcelize
    data class Module(
        val moduleId: Int? = null,
        val moduleName: String? = null,
        val description: String? = null,
        val prime: Boolean? = null,
        val courseName: String? = null,
        val progressStatus: String? = null,
        val expiryDays: String? = null,
        val expiryDate: String? = null,
        val assignmentDate: String? = null,
        val courseId: Int? = null,
        val thumbnail: String? = null,
        val activityCount: Int? = null,
        val lockSequence: Boolean = false
    ) : Parcelable
}
