package app.observer.quiz

import com.zalmevex.agile.learning.models.signup.UserData

/**
 * Account request for [userData]: type 0 asks for a password reset, any other type signs up.
 */
class AccountRequestCoroutine(
    val type: Int,
    val repository: OtpRepository,
    val userData: UserData
) {

    /**
     * Type 0 posts to forgetPassword, any other value, e.g. 1, to signup.
     */
    suspend fun execute() =
        when (type) {
            0 -> repository.apiService.forgetPassword(
                userData,
                "https://learning-api.example:8081/lp-oauth/learner/user/forgetPassword"
            )
            else -> repository.apiService
                .signup(userData, "https://learning-api.example:8081/lp-oauth/learner/user/signup")
        }

}
