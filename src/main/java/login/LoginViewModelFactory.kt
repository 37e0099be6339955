/*
 * Returns a LoginViewModel over the given repository for any requested class, through an unchecked
 * cast.
 */
package login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class LoginViewModelFactory(private val loginRepository: LoginRepository): ViewModelProvider.Factory
{
    override fun <T: ViewModel> create(modelClass: Class<T>): T
    {
        return LoginViewModel(loginRepository) as T
    }
}
