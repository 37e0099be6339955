/*
 * Runs the Home feature of MainActivity, and the profile it opens from the drawer, against a stub
 * backend session. It covers the performance counts, a profile edited twice and a password change.
 * openProfile goes through the drawer item and builds ProfileActivity from the intent Home
 * started. saveEdit opens the editor, saves it and reads the stored profile back from the backend,
 * so each check compares what the server kept and not only what the screen shows.
 */
package profile

import android.content.Intent
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import androidx.core.view.GravityCompat
import app.databinding.LndPerformanceFragmentBinding
import app.feature.FeatureType
import app.learner.calls.StubSession
import app.network.ApiService
import com.google.android.material.snackbar.Snackbar
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.models.login.LoginParam
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import com.zalmevex.agile.learning.view.profile.ProfileActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import performance.PerformanceFragment
import prefs.SharedPrefsHelper

/** Performance from Home, and the profile from the drawer: edited, and the password changed, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest {
    @get:Rule
    val session = StubSession().onTheDevice()
    /**
     * Lazy, so the rule's session is up before the activity is built.
     */
    private val home by lazy { Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("feature", FeatureType.HOME)).setup().get() }

    /** Lets [millis] of the user's time pass. */
    private fun pause(millis: Int) = repeat(millis / 10) { session.await { Unit } }

    private fun openProfile(name: String = "Asha Rao"): ProfileActivity {
        // Calls the drawer's selection handler directly, without tapping the drawer.
        home.onNavigationItemSelected(home.aBinding.navigationView.menu.findItem(R.id.nav_profile))
        // ProfileActivity is built from the intent Home started, as the system would start it.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val shown = session.await { profile.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().singleOrNull() }
        // Waits until the name field is filled, since the profile loads after the fragment shows.
        assertEquals(name, session.await { shown.fragBinding?.etName?.text?.toString()?.takeIf { it.isNotEmpty() } })
        return profile
    }

    @Test
    fun performanceCountsTheModulesByStatus() {
        session.await { home.findViewById<View>(R.id.master_module_view_all) }.performClick()
        // The view-all link shows PerformanceFragment inside Home, so the test looks for it in
        // Home's fragment manager.
        val performance = session.await { home.supportFragmentManager.fragments.filterIsInstance<PerformanceFragment>().singleOrNull() }
        val counts = performance.fragBinding as LndPerformanceFragmentBinding
        session.await { counts.tvCompletedExpired.text?.takeIf { it.isNotBlank() } }
        // Each line pairs two statuses with fixed spaces, and trim drops only the outer whitespace
        // before comparing.
        assertEquals(listOf("Not started 3      Expired 3", "In progress 3      Completed 3"), listOf(counts.tvInProgressNotStarted, counts.tvCompletedExpired).map { it.text.trim().toString() })
    }

    /** Opens the profile's editor, lets [edit] act on it as the user looks at it, saves it with the name [name], and returns what the backend keeps. */
    private fun saveEdit(profile: ProfileActivity, name: String, edit: (ProfileFragment) -> Unit = {}): List<String?> {
        profile.findViewById<View>(R.id.button_edit).performClick()
        // The editor is a second ProfileFragment added over the first, so the wait is for two
        // fragments and the last one is taken.
        val editor = session.await { profile.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().takeIf { it.size == 2 }?.last() }
        pause(1000)
        edit(editor)
        pause(1000)
        editor.fragBinding!!.etName.setText(name)
        editor.fragBinding!!.buttonSaveProfile.performClick()
        // A hidden save button is taken as the end of the save.
        session.await { editor.fragBinding?.buttonSaveProfile?.takeIf { it.visibility == View.GONE } }
        // Reads the profile back through the API, so the assertions see what the backend stored.
        val saved = runBlocking { ApiService.create().getProfile("https://learning.example:8081/lp-oauth/learner/user/profile") }.body()!!.result!!.resultData!!
        return listOf(saved.name, saved.gender, saved.dob)
    }

    @Test
    fun anEditedProfileIsSavedTheDrawerShowsTheNewNameAndALaterEditKeepsTheGenderAndDateOfBirth() {
        val first = saveEdit(openProfile(), "Asha R") { editor ->
            editor.fragBinding!!.autoTextView.setSelection(2)
            // DatePicker months count from 0, so month 2 is March and the saved date reads
            // 05/03/2000.
            editor.onDateSet(DatePicker(editor.requireContext()), 2000, 2, 5)
        }
        assertEquals(listOf("Asha R", "Female", "05/03/2000"), first)
        home.aBinding.drawer.openDrawer(GravityCompat.END, false)
        assertEquals("Asha R", home.headerBinding.userName.text.toString())

        // Logged in again, the profile comes from the backend and shows the saved gender.
        SharedPrefsHelper(home).preferences.edit().remove("isProfileEdit").remove("profile").commit()
        // The editor is filled from the backend and has gender position 2 selected again. Saving
        // with only a new name must keep the gender and the date of birth.
        val second = saveEdit(openProfile("Asha R"), "Asha Rao") { editor -> assertEquals(2, editor.fragBinding!!.autoTextView.selectedItemPosition) }
        assertEquals(listOf("Asha Rao", "Female", "05/03/2000"), second)
    }

    @Test
    fun thePasswordChangesOnlyWithTheCurrentOne() {
        val profile = openProfile()
        profile.findViewById<View>(R.id.button_change_password).performClick()
        val form = session.await { profile.supportFragmentManager.fragments.filterIsInstance<ChangePasswordFragment>().singleOrNull()?.view }
        // Fills in the current password and the new one twice, then submits by clicking the title
        // view.
        fun change(current: String, new: String) {
            form.findViewById<EditText>(R.id.input3).setText(current)
            form.findViewById<EditText>(R.id.input2).setText(new)
            form.findViewById<EditText>(R.id.input1).setText(new)
            form.findViewById<View>(R.id.titleText).performClick()
        }
        change("notMine123", "newPass123")
        // Waits for the error text anywhere in the window, not only inside the form.
        session.await { ArrayList<View>().also { profile.window.decorView.findViewsWithText(it, "Current password is wrong", View.FIND_VIEWS_WITH_TEXT) }.firstOrNull() }
        change("learn1234", "newPass123")
        // The cleared current-password field marks a change that went through.
        session.await { form.findViewById<EditText>(R.id.input3).text.takeIf { it.isEmpty() } }
        // A token request with the new password shows that the backend now holds it.
        val login = runBlocking { ApiService.create().generateToken(LoginParam("learner1", "newPass123", "password", "LP_USER", "DB"), "https://learning.example:8081/lp-oauth/oauth/token") }
        assertEquals(200, login.code())
    }
}
