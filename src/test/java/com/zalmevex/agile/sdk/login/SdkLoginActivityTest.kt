package com.zalmevex.agile.sdk.login

import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.EditText
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.models.dashboard.ModuleData
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity
import learning.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import prefs.SharedPrefsHelper

/** A partner app hands over its user (and a module) for an SDK login, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class SdkLoginActivityTest {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer(StubServer.loadData(null))
        System.setProperty("learning.backend", "http://127.0.0.1:${server.start(0)}")
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("learning.backend")
    }

    /** The caller's part: starts the SDK login for result, as the named partner app. */
    private fun handOver(caller: String, data: String): SdkLoginActivity {
        val controller = Robolectric.buildActivity(SdkLoginActivity::class.java, Intent().putExtra("data", data))
        shadowOf(controller.get()).setCallingActivity(ComponentName(caller, "$caller.Home"))
        return controller.setup().get()
    }

    private fun <T> await(value: () -> T?): T {
        repeat(300) {
            ShadowLooper.idleMainLooper()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing came")
    }

    @Test
    fun aKnownUserGoesStraightToTheModuleHandedOver() {
        val screen = handOver("com.zalmevex.airtelwork", """{"mobileNumber":"9876543210","userName":"asha","token":"partner-token-1001",
            "sdk_client":"AW","client_type":"SDK","additionalData":{"modules":[{"moduleId":1,"moduleName":"Customer First","courseId":1}]}}""")
        val next = await { shadowOf(screen).nextStartedActivity }
        assertEquals(ModuleDetailActivity::class.java.name, next.component?.className)
        assertEquals(1, (next.getParcelableExtra<ModuleData>("data"))!!.moduleId)
        val prefs = SharedPrefsHelper(screen).preferences
        assertTrue(prefs.getBoolean("isSDKLogin", false))
        assertEquals("9876543210", prefs.getString("PromoterPhoneNum", null))
    }

    @Test
    fun anUnknownNumberPicksAUserNameFirstAndACallerNotAllowedGetsNoLogin() {
        val data = """{"mobileNumber":"9000000777","userName":"ravi","token":"t-777","sdk_client":"PARTNER","client_type":"SDK"}"""
        val screen = handOver("com.zalmevex.airtelwork.sit", data)
        val name = await { screen.findViewById<EditText>(R.id.etLoginMobileEmail2) }
        name.setText("ravi77")
        screen.findViewById<View>(R.id.btnLoginSignIn2).performClick()
        assertEquals(MainActivity::class.java.name, await { shadowOf(screen).nextStartedActivity }.component?.className)

        val stranger = handOver("com.example.other", data)
        assertTrue(stranger.isFinishing)
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(stranger).nextStartedActivity)
    }
}
