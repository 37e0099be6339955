package app.observer.quiz

import com.zalmevex.agile.learning.models.signup.UserData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// source 0 runs the first user data call, any other value the second
suspend fun userDataCoroutine(
        source: Int,
        otpViewModel: OtpViewModel,
        userData: UserData
    ) {
        // The result is posted to the view model's userDataResult, whichever branch runs.
        val repository = otpViewModel.repoRepository
        val userDataResult = otpViewModel.userDataResult
        if (source == 0) {
            // Both branches run on the IO dispatcher and suspend the caller until the call
            // completes.
            withContext(Dispatchers.IO){
                ForgotPasswordCoroutine(repository, userDataResult, userData).run()
            }
        } else {
            withContext(Dispatchers.IO) {
                SignupCoroutine(repository, userDataResult, userData).run()
            }
        }
    }

/**
 * userDataCoroutine in the form a launcher takes: source 0 resets the password, 1 signs up.
 */
class UserDataCoroutine(
    private val otpViewModel: OtpViewModel,
    private val userData: UserData,
    continuation: Any?,
    private val source: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = userDataCoroutine(source, otpViewModel, userData)
}
