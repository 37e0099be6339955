/*
 * Creates a ProfileViewModel over the held repository for any modelClass asked for, casting it
 * unchecked to T.
 */
package profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MyProfileViewModelFactory(val profileRepository: ProfileRepository) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ProfileViewModel(profileRepository) as T
    }
}
