package login

import android.content.Context

/**
 * The password step of the login request: the password goes to the token endpoint as typed.
 */
object PasswordEncoder {
    fun encode(context: Context, password: String): String = password
}
