/*
 * Returns a new ProfileViewModel over the held repository on each call, ignoring modelClass and
 * casting unchecked to T.
 */
package profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ProfileViewModelFactory(val profileRepository: ProfileRepository) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ProfileViewModel(profileRepository) as T
    }
}
