/*
 * Returns a new OtpViewModel over the given repository for any requested class, casting it to the
 * requested type.
 */
package app.observer.quiz

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SignupViewModelFactory(
    private val signupRepository: OtpRepository
) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return OtpViewModel(signupRepository) as T
    }
}
