/*
 * Carries a user's profile fields; each one is a nullable String, so callers must handle missing
 * values.
 */
package com.zalmevex.agile.learning.models.profile

class ProfileData(
        val name: String?,
        val image: String?,
        val userId: String?,
        val mobileNumber: String?,
        val gender: String?,
        val dob: String?
)
