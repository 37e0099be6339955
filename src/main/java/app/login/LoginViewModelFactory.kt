/*
 * Returns a LoginViewModel holding the shared repository for every requested class, so the
 * unchecked cast is suppressed.
 */
package app.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class LoginViewModelFactory(private val loginRepository: LoginRepository) : ViewModelProvider.Factory {

	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		return LoginViewModel(loginRepository) as T
	}
}
