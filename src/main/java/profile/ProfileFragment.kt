/*
 * Shows the user's profile, lets the user fill in gender and date of birth, and saves the edit.
 * The fragment builds its ProfileViewModel from a process-wide lazy chain of ApiService,
 * ProfileRepository and factory held in the companion. It fills its fields from the profile JSON
 * cached in shared preferences, or starts a load when none is cached. Saving checks the fields,
 * caches the new profile and launches UpdateProfileCoroutine, whose result arrives on
 * observeProfileUpdate. Gender passes from the dropdown listener to setGenderSelection and a
 * delayed GenderSelectionTask.
 */
package profile

import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import app.background.GenderSelectionTask
import app.otp.BaseFragment
import app.network.ApiService
import binding.ActivityBindingWrapper
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.databinding.LndMyProfileBinding
import android.widget.TextView
import utils.AppUtils
import com.zalmevex.agile.learning.models.profile.ProfileData
import com.zalmevex.agile.learning.view.profile.ProfileActivity
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch

class ProfileFragment :
    BaseFragment<LndMyProfileBinding>(LndMyProfileBinding::inflate),
    View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Index 0 is a placeholder, and these positions are the ones genderIndex and the dropdown use,
     * so 1 is Male and 2 is Female.
     */
    private var genderOptions =
        arrayOf("Select Gender", "Male", "Female")
    /**
     * Stays 0 until a real gender is chosen, and a save is refused while it is 0.
     */
    var genderIndex = 0
    /**
     * Filled by the date picker or by the cached profile, in dd/MM/yyyy form, and sent as the date
     * of birth on save.
     */
    private var dateOfBirth = ""
    var gender = ""
    /**
     * Keeps the last picked date, so the picker reopens on it; before any pick it holds the
     * current date.
     */
    private var calendar = Calendar.getInstance()
    private lateinit var profileViewModel: ProfileViewModel
    lateinit var editedProfile: ProfileData

    /**
     * These lazies are built once per process and shared by every ProfileFragment, so every
     * instance gets a view model backed by the same repository.
     */
    companion object {

        var hostActivity: FragmentActivity? = null
        val apiService: Lazy<ApiService> = lazy { ApiService() }
        val repository: Lazy<ProfileRepository> = lazy {
            ProfileRepository(apiService.value)
        }
        val viewModelFactory: Lazy<ProfileViewModelFactory> = lazy {
            ProfileViewModelFactory(
                repository.value
            )
        }

    }

    override fun initialize(view: View, savedInstanceState: Bundle?) {

        // Kept in the companion until this fragment's onDestroy clears it.
        hostActivity = requireActivity()
        // Scoped to this fragment, so each new ProfileFragment, such as the edit screen, gets its
        // own view model over the shared repository.
        profileViewModel =
            ViewModelProviders.of(this, viewModelFactory.value).get(ProfileViewModel::class.java)
        fragBinding?.buttonEdit?.setOnClickListener(this)
        view.findViewById<View>(R.id.button_change_password).setOnClickListener(this)
        fragBinding?.buttonSaveProfile?.setOnClickListener(this)
        fragBinding?.etDob?.setOnClickListener(this)
        // OLM users cannot open the edit screen, and the user-id field is labelled for their id.
        val isOlmUser = sharedPrefs.prefs.getBoolean("isOlmUser", false)
        if (isOlmUser) {
            fragBinding?.buttonEdit?.visibility = View.GONE
            fragBinding?.userIdLayout?.hint = "OLM ID"
        }
        // A missing or empty cache starts a network load; otherwise the fields are filled straight
        // from the cached JSON.
        val profileFromCache = sharedPrefs.prefs.getString("profile", null)
        if (profileFromCache == null || profileFromCache.isEmpty()) {
            AppUtils.showProgress(fragBinding?.progressLayout?.progressBar)
            profileViewModel.viewModelScope.launch {
                LoadDataCoroutine(profileViewModel, 0).run()
            }
            observeProfileData()
        } else {
            populateProfile()
        }
        val autoTextViewAdapter =
            ArrayAdapter(baseActivity, R.layout.spinner_dropdown_layout, genderOptions)
        fragBinding?.autoTextView?.setAdapter(autoTextViewAdapter)
        fragBinding?.autoTextView?.onItemSelectedListener = GenderListener(this)
        if (sharedPrefs.prefs.getBoolean("isProfileEdit", false))
            fragBinding?.buttonSaveProfile?.visibility = View.GONE
        observeProfileData()
        fragBinding?.progressLayout?.progressBar?.visibility = View.GONE
        // Update results from a save arrive here, with 0 as the observer's second argument, where
        // profile loads pass 1.
        profileViewModel.observeProfileUpdate.observe(viewLifecycleOwner, ProfileResponseObserver(this, 0))


    }

    private fun observeProfileData() {
        fragBinding?.progressLayout?.progressBar?.visibility = View.GONE
        val observer = ProfileResponseObserver(this, 1)
        profileViewModel.observeProfileData.observe(viewLifecycleOwner, observer)
    }

    override fun onClick(view: View?) {
        when (view?.id) {

            R.id.btn_save_profile -> {
                // Both a chosen gender and a non-empty date of birth are required; otherwise only
                // a message is shown.
                if (genderIndex == 0
                    || AppUtils.getTextOrEmpty(fragBinding?.etDob).isNullOrEmpty()
                ) {
                    val message = getString(R.string.profile_field_empty_txt)
                    showSnackBar(
                        message
                    )
                } else {
                    AppUtils.showProgress(fragBinding?.progressLayout?.progressBar)
                    editedProfile = ProfileData(
                        AppUtils.getTextOrEmpty(fragBinding?.etName),
                        null,
                        AppUtils.getTextOrEmpty(fragBinding?.etUserId),
                        AppUtils.getTextOrEmpty(fragBinding?.etMobileNo),
                        gender,
                        dateOfBirth
                    )
                    // commit writes synchronously, so the new profile is cached before the request
                    // starts, and a later populateProfile reads it even if the update fails.
                    sharedPrefs.prefs.edit()
                        .putString(
                            "profile",
                            Gson().toJson(editedProfile)
                        )
                        .commit()
                    // The result is posted to observeProfileUpdate, which the observer registered
                    // in initialize handles.
                    profileViewModel.viewModelScope.launch {
                        UpdateProfileCoroutine(profileViewModel.profileRepository, profileViewModel.observeProfileUpdate, editedProfile)
                    }
                }
            }

            R.id.et_dob -> {
                val datePickerDialog = DatePickerDialog(
                    baseActivity, R.style.DatePickerStyle, this,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
                // One second before now is the latest allowed moment, so no future date can be
                // picked.
                datePickerDialog.datePicker.maxDate = System.currentTimeMillis() - 1000
                datePickerDialog.show()
            }

            R.id.button_change_password -> {
                // The cast throws if the fragment is hosted by any other activity.
                val profileActivity = activity as ProfileActivity
                val title = profileActivity.getString(R.string.titleText)
                profileActivity.setToolbarTitle(title, true, binding = profileActivity.aBinding.lndRootLayout)
                profileActivity.replaceFragment(ChangePasswordFragment(), true, title, false, R.id.container)
            }

            R.id.button_edit -> {
                val profileActivity = activity as ProfileActivity
                // Editing opens a fresh instance of this same fragment in the container, which
                // rereads the cached profile.
                val editFragment = ProfileFragment()
                val title = profileActivity.getString(R.string.edit_profile)
                profileActivity.setToolbarTitle(
                    title,
                    true,
                    binding = profileActivity.aBinding.lndRootLayout
                )
                profileActivity.replaceFragment(
                    editFragment,
                    true,
                    title,
                    false,
                    R.id.container
                )
            }
        }
    }

    /**
     * month is zero-based, like Calendar.MONTH, so it is stored unchanged. For example, picking 5
     * March 2000 gives month = 2 and the text "05/03/2000".
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.YEAR, year)
        // Locale.US keeps the digits and separators of the stored date independent of the device
        // locale.
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val formattedDate = sdf.format(calendar.time)
        dateOfBirth = formattedDate
        fragBinding?.etDob?.setText(dateOfBirth)

    }

    /**
     * Passes each dropdown selection to the fragment; an empty selection changes nothing.
     */
    class GenderListener(private val fragment: ProfileFragment) :
        AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {

        }

        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            (view as? TextView)?.setPadding(
                42,
                20,
                0,
                0
            )
            fragment.setGenderSelection(position)


        }

    }

    /**
     * Called by the dropdown listener and by populateProfile, with position as an index into
     * genderOptions.
     */
    fun setGenderSelection(position: Int) {
        val responseHandler = ActivityBindingWrapper(fragBinding)
        genderIndex = position
        // The saved gender is the chosen option's name; the placeholder saves none.
        gender = if (position > 0) genderOptions[position] else ""
        // The dropdown reports each selection back here, so only one it does not show yet is
        // posted; posting every report would swap two pending selections forever.
        if (fragBinding?.autoTextView?.selectedItemPosition != position) Handler(Looper.getMainLooper()).postDelayed(
            GenderSelectionTask(responseHandler, genderIndex),
            500
        )
    }


    /**
     * Any exception, including a missing gender below, is swallowed, and the remaining fields stay
     * as they are.
     */
    fun populateProfile() {
        try {
            val profile = Gson().fromJson(
                sharedPrefs.prefs.getString(
                    "profile",
                    null
                ), ProfileData::class.java
            )

            fragBinding?.etName?.setText(profile?.name)
            fragBinding?.etUserId?.setText(profile?.userId)
            fragBinding?.etMobileNo?.setText(profile?.mobileNumber)
            fragBinding?.etDob?.setText(profile?.dob)
            // A save sends the stored date of birth again unless the picker sets another.
            dateOfBirth = profile?.dob ?: ""

            // With no cached profile or no gender, this cast throws, and the catch ends the method
            // before the locking steps.
            val profileGender = profile?.gender as String
            // Matching ignores case, so "male" selects 1, and any other value selects the
            // placeholder.
            when {
                profileGender.equals("Male", true) -> setGenderSelection(1)
                profileGender.equals("Female", true) -> setGenderSelection(2)
                else -> setGenderSelection(0)
            }
            // A stored date of birth is final here: the field stops taking clicks and loses its
            // icon.
            if (profile?.dob != null && profile.dob?.isNotEmpty()!!) {
                fragBinding?.etDob?.isClickable = false
                fragBinding?.etDob?.setCompoundDrawables(
                    null,
                    null,
                    null,
                    null
                )//To hide drawable in Dob field
            }
            // A stored gender is final too: the dropdown's background is cleared and the dropdown
            // is disabled.
            if (profile?.gender != null && profile.gender?.isNotEmpty()!!) {
                fragBinding?.autoTextView?.background?.setColorFilter(
                    Color.TRANSPARENT,
                    PorterDuff.Mode.CLEAR
                )
                fragBinding?.autoTextView?.isEnabled = false
            }

        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The companion lets go of the activity it was given, so the destroyed screen can be freed.
        if (hostActivity === activity) hostActivity = null
    }
}
