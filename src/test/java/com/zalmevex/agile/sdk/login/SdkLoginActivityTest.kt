/*
 * Plays a partner app handing its user to SdkLoginActivity. handOver puts the JSON in the "data"
 * extra and sets the calling activity before setup, so the screen knows its caller from its first
 * lifecycle call. The tests cover four cases: a known number sent straight to the handed-over
 * module, an unknown number asked for a user name, a caller package that is refused, and data
 * lacking a mobile number.
 */
package com.zalmevex.agile.sdk.login

import app.learner.calls.StubSession
import app.databinding.RelativeHeaderBinding
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.models.dashboard.ModuleData
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import prefs.SharedPrefsHelper

/** A partner app hands over its user (and a module) for an SDK login, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class SdkLoginActivityTest {
    @get:Rule
    val session = StubSession(null)


    /** The caller's part: starts the SDK login for result, as the named partner app. */
    private fun handOver(caller: String, data: String): SdkLoginActivity {
        val controller = Robolectric.buildActivity(SdkLoginActivity::class.java, Intent().putExtra("data", data))
        // Set on the built but not yet created activity; after setup() the screen would already
        // have checked its caller.
        shadowOf(controller.get()).setCallingActivity(ComponentName(caller, "$caller.Home"))
        return controller.setup().get()
    }

    @Test
    fun aKnownUserGoesStraightToTheModuleHandedOver() {
        val screen = handOver("com.zalmevex.airtelwork", """{"mobileNumber":"9876543210","userName":"asha","token":"partner-token-1001",
            "sdk_client":"AW","client_type":"SDK","additionalData":{"modules":[{"moduleId":1,"moduleName":"Customer First","courseId":1}]}}""")
        // A known number needs no input, and the next started activity follows from the backend's
        // answer.
        val next = session.await { shadowOf(screen).nextStartedActivity }
        assertEquals(ModuleDetailActivity::class.java.name, next.component?.className)
        assertEquals(1, (next.getParcelableExtra<ModuleData>("data"))!!.moduleId)
        // The SDK login is kept in shared preferences, together with the partner's number.
        val prefs = SharedPrefsHelper(screen).preferences
        assertTrue(prefs.getBoolean("isSDKLogin", false))
        assertEquals("9876543210", prefs.getString("PromoterPhoneNum", null))
    }

    @Test
    fun anUnknownNumberPicksAUserNameFirstAndACallerNotAllowedGetsNoLogin() {
        val data = """{"mobileNumber":"9000000777","userName":"ravi","token":"t-777","sdk_client":"PARTNER","client_type":"SDK"}"""
        // The .sit package is accepted as a caller, and the backend does not know this number.
        val screen = handOver("com.zalmevex.airtelwork.sit", data)
        // The user-name field is awaited until the screen shows it.
        val name = session.await { screen.findViewById<EditText>(R.id.etLoginMobileEmail2) }
        name.setText("ravi77")
        screen.findViewById<View>(R.id.btnLoginSignIn2).performClick()
        assertEquals(MainActivity::class.java.name, session.await { shadowOf(screen).nextStartedActivity }.component?.className)

        // The same data comes from a package outside the accepted ones. The screen finishes during
        // setup, and idling the looper shows that nothing was started later either.
        val stranger = handOver("com.example.other", data)
        assertTrue(stranger.isFinishing)
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(stranger).nextStartedActivity)
    }

    @Test
    fun loginDataWithoutAMobileNumberLeavesNoSpinnerAndStartsNothing() {
        val screen = handOver("com.zalmevex.airtelwork", """{"userName":"asha","token":"partner-token-1001","sdk_client":"AW","client_type":"SDK"}""")
        // Idled so that any posted work ends before the spinner and the started activities are
        // checked.
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, (screen.aBinding as RelativeHeaderBinding).sectionBinding.progressBar.visibility)
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
