package profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MyProfileViewModelFactory(val profileRepository: ChangePasswordViewModel) :
    ViewModelProvider.Factory {
    /**
     * Same as ProfileViewModelFactory: it always returns a ProfileViewModel, whatever modelClass
     * asks for.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val obj: Any
        obj = ProfileViewModel(profileRepository)
        return obj as T
    }
}
