package profile

import com.zalmevex.agile.learning.view.notification.IndexedProvider
import app.otp.BaseViewModel

class ProfileViewModel(val profileRepository : ChangePasswordViewModel): BaseViewModel() {
    /**
     * Each lazy builds its value on first read, not at construction.
     */
    val profileData = lazy(IndexedProvider(29))
    val passwordData = lazy(ProfileDependencyProvider(0))
    val scoreData = lazy(ProfileDependencyProvider(1))
}
