/*
 * Runs the change-password form. initialize sets up the view model, the submit listener and the
 * result observer, and onClick must come after it because profileViewModel is lateinit. A tap
 * checks the old and new password fields, requires the confirmation to match, checks connectivity
 * and then starts ChangePasswordCoroutine in the view model's scope. The outcome reaches the
 * screen through observeProfileUpdate. The hosting activity is kept in a companion field shared by
 * every instance: initialize sets it and onDestroy clears it.
 */
package profile

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import app.network.NetworkChecker
import app.observer.quiz.ObserverDelegate
import app.otp.BaseFragment
import utils.AppUtils
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.databinding.LndChangePasswordBinding
import com.zalmevex.agile.learning.models.profile.ChangePassword
import com.zalmevex.agile.learning.view.notification.IndexedProvider
import kotlinx.coroutines.launch

class ChangePasswordFragment :
    BaseFragment<LndChangePasswordBinding>(ChangePasswordBindingInflater.INFLATER), View.OnClickListener {

    companion object {
        var activity: FragmentActivity? = null
        /**
         * These lazies live in the companion, so each IndexedProvider value is built once and
         * shared by all instances of this fragment.
         */
        val profileService: Lazy<Any?> = lazy(IndexedProvider(23))
        val profileRepository: Lazy<Any?> = lazy(IndexedProvider(24))
        val profileViewModelFactory: Lazy<Any?> = lazy(IndexedProvider(25))
    }

    lateinit var profileViewModel: ProfileViewModel

    override fun initialize(view: View, savedInstanceState: Bundle?) {
        ChangePasswordFragment.activity = requireActivity()
        // The cast is unchecked, so any value other than a ProfileViewModelFactory throws
        // ClassCastException here.
        profileViewModel = ViewModelProviders.of(this, profileViewModelFactory.value as ProfileViewModelFactory)
            .get(ProfileViewModel::class.java)
        fragBinding?.titleText?.setOnClickListener(this)
        // The observer is bound to viewLifecycleOwner, so results stop reaching this screen once
        // its view is destroyed.
        profileViewModel.observeProfileUpdate.observe(viewLifecycleOwner, ObserverDelegate(this, 5))
    }

    override fun onClick(view: View?) {
        val binding = fragBinding
        if (binding != null) {
            if (AppUtils.validatePassword(binding.input3, true)) {
                if (AppUtils.validatePassword(binding.input2, false)) {
                    val newPassword = binding.input2
                    val confirmPassword = binding.input1
                    val newPassComparison =
                        AppUtils.getTextOrEmpty(newPassword) == AppUtils.getTextOrEmpty(confirmPassword)
                    // This runs before the branch, so on every tap that passes validation the
                    // mismatch error is either shown or cleared.
                    AppUtils.setInputError(newPassComparison, confirmPassword, "Password does not match")
                    if (newPassComparison) {
                        val oldPasswordText = binding.input3.text.toString()
                        val newPasswordText = binding.input2.text.toString()
                        // input3 is sent as the old password and input2 as the new one; input1 is
                        // used only for the comparison.
                        val changePassword = ChangePassword(oldPasswordText, newPasswordText)
                        val fragActivity: Context? = this.activity
                        // A detached fragment has no activity, so the tap does nothing.
                        if (fragActivity != null) {
                            val hasConnection = NetworkChecker(fragActivity.applicationContext).isConnected()
                            if (hasConnection) {
                                AppUtils.showProgress(binding.sectionBinding.progressBar)
                                val viewModel = profileViewModel
                                // The coroutine runs in viewModelScope, so it keeps running when
                                // the fragment's view is recreated.
                                viewModel.viewModelScope.launch {
                                    ChangePasswordCoroutine(viewModel.profileRepository, viewModel.observeProfileUpdate, changePassword)
                                }
                            } else {
                                val activityTitle = getString(R.string.warning_title_no_network)
                                showSnackBar(activityTitle)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The companion lets go of the activity it was given, so the destroyed screen can be freed.
        if (ChangePasswordFragment.activity === activity) ChangePasswordFragment.activity = null
    }
}
