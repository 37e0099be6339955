package com.zalmevex.agile.learning.view.login

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.view.dashboard.MainActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import prefs.SharedPrefsHelper

/** Password login as the user does it on the login screen, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private lateinit var server: StubServer
    private val screen by lazy { Robolectric.buildActivity(LoginActivity::class.java).setup().get() }

    @Before
    fun startServer() {
        server = StubServer(StubServer.loadData(null))
        System.setProperty("learning.backend", "http://127.0.0.1:${server.start(0)}")
        val connectivity = screen.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("learning.backend")
    }

    private fun login(user: String, password: String) {
        screen.findViewById<View>(R.id.rbUsername).performClick()
        screen.findViewById<EditText>(R.id.etLoginMobileEmail2).setText(user)
        screen.findViewById<EditText>(R.id.etInLoginPassword2).setText(password)
        screen.findViewById<View>(R.id.btnLoginSignIn2).performClick()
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
    fun userNameAndPasswordOpenTheHomeWithTheTokenSaved() {
        login("learner1", "learn1234")
        val home = await { shadowOf(screen).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, home.component?.className)
        val prefs = SharedPrefsHelper(screen).preferences
        assertTrue(prefs.getBoolean("isLogin", false))
        assertTrue(prefs.getString("Authorization", "")!!.matches(Regex("Bearer \\S+")))
        assertEquals("9876543210", prefs.getString("mobileNo", null))
    }

    @Test
    fun anEmptyFieldIsFlaggedAndAWrongPasswordGetsTheServersMessage() {
        login("", "learn1234")
        assertTrue((screen.findViewById<EditText>(R.id.etLoginMobileEmail2).parent.parent as TextInputLayout).error != null)
        assertNull(shadowOf(screen).nextStartedActivity)

        login("learner1", "wrong-pass1")
        val message = await { screen.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) }
        assertEquals("Invalid user name or password", message.text.toString())
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
