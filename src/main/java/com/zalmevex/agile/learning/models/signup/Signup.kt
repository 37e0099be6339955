/*
 * Signup credentials: userId reads back lowercased, and reassigned passwords need over six
 * characters, but the constructor's value skips that check.
 */
package com.zalmevex.agile.learning.models.signup

import java.util.Locale

class Signup(userId: String,
             pwd : String) {

    var userId: String = userId
        get() = field.lowercase(Locale.ENGLISH)

    var password: String = pwd
        set(value) {
            require(value.length > 6) { "Passwords is too small" }
            field = value
        }
}
