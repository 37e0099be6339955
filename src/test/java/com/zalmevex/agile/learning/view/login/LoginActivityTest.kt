/*
 * Robolectric tests of LoginActivity against the stub backend, with ShadowSmsRetriever registered
 * as a shadow: password login, sign-up and forgot password through an OTP, OTP login with its
 * countdown and resend, and an activity recreated on the OTP screen. The controller is built
 * lazily on first use, and screen is a getter that rereads the controller, so after recreate it
 * returns the new activity. OTPs are taken from the stub server's console through readingOtps,
 * which collects six-digit codes logged for one mobile number, and awaitText waits until any view
 * in the window shows a given text.
 */
package com.zalmevex.agile.learning.view.login

import app.learner.calls.StubSession
import android.view.View
import app.otp.LoginOtpFragment
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import prefs.SharedPrefsHelper
import java.util.concurrent.TimeUnit

/** Password login as the user does it on the login screen, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSmsRetriever::class])
class LoginActivityTest {
    @get:Rule
    val session = StubSession(null)
    /**
     * Lazy, so the activity is built on first use inside each test.
     */
    private val controller by lazy { Robolectric.buildActivity(LoginActivity::class.java).setup() }
    /**
     * A getter rather than a stored value, so it follows the controller to the new instance after
     * recreate.
     */
    private val screen get() = controller.get()

    private fun login(user: String, password: String) {
        // option_1 picks login by password; the OTP tests pick option_2.
        screen.findViewById<View>(R.id.option_1).performClick()
        screen.findViewById<EditText>(R.id.etLoginMobileEmail2).setText(user)
        screen.findViewById<EditText>(R.id.etInLoginPassword2).setText(password)
        screen.findViewById<View>(R.id.btnLoginSignIn2).performClick()
    }

    /** Waits until a view shows the text, as a snackbar does. */
    private fun awaitText(text: String) = session.await {
        // With FIND_VIEWS_WITH_TEXT a view matches when its text contains the given text, ignoring
        // case; firstOrNull keeps await waiting while no view matches.
        ArrayList<View>().also { screen.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()
    }

    @Test
    fun userNameAndPasswordOpenTheHomeWithTheTokenSaved() {
        login("learner1", "learn1234")
        val home = session.await { shadowOf(screen).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, home.component?.className)
        val prefs = SharedPrefsHelper(screen).preferences
        assertTrue(prefs.getBoolean("isLogin", false))
        // The token is saved with the Bearer prefix followed by a non-blank value.
        assertTrue(prefs.getString("Authorization", "")!!.matches(Regex("Bearer \\S+")))
        // This number is the one the forgot-password test uses for learner1.
        assertEquals("9876543210", prefs.getString("mobileNo", null))
    }

    @Test
    fun anEmptyFieldIsFlaggedAndAWrongPasswordGetsTheServersMessage() {
        login("", "learn1234")
        // The field's parent's parent is its TextInputLayout, which carries the error.
        assertTrue((screen.findViewById<EditText>(R.id.etLoginMobileEmail2).parent.parent as TextInputLayout).error != null)
        assertNull(shadowOf(screen).nextStartedActivity)

        login("learner1", "wrong-pass1")
        // The wrong password must bring up the server's own message as text on the screen.
        awaitText("Invalid user name or password")
        assertNull(shadowOf(screen).nextStartedActivity)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.llLogin2).visibility)
    }

    /** Runs [block] while the server's console is read: [block] gets the OTPs sent so far to [mobile]. */
    private fun <T> readingOtps(mobile: String, block: (sent: () -> List<String>) -> T): T =
        session.readingConsole { console -> block { Regex("OTP for $mobile: (\\d{6})").findAll(console()).map { it.groupValues[1] }.toList() } }

    /** Through the mobile number, its OTP (read from the server's console) and the new password. */
    private fun setPassword(link: Int, mobile: String, userName: String?, password: String, retyped: String = password) {
        // link is either the sign-up or the forgot-password link; both lead to the same number,
        // OTP and password steps.
        screen.findViewById<View>(link).performClick()
        ShadowLooper.idleMainLooper()
        screen.findViewById<EditText>(R.id.input1).setText(mobile)
        // The send is tapped inside readingOtps so that the console is already being read when the
        // server logs the OTP.
        readingOtps(mobile) { sent ->
            screen.findViewById<View>(R.id.button).performClick()
            val otp = session.await { sent().firstOrNull() }
            session.await { screen.findViewById<View>(R.id.input2Layout).takeIf { it.visibility == View.VISIBLE } }
            // No button is tapped after the OTP is entered; the password field awaited below
            // appears once it is accepted.
            screen.findViewById<EditText>(R.id.input2).setText(otp)
        }
        session.await { screen.findViewById<EditText>(R.id.password_input) }
        // Forgot password passes no user name, so reTypeInput is then left empty.
        userName?.let { screen.findViewById<EditText>(R.id.reTypeInput).setText(it) }
        screen.findViewById<EditText>(R.id.password_input).setText(password)
        screen.findViewById<EditText>(R.id.email_input).setText(retyped)
        // errorText is the view tapped to submit the new password.
        screen.findViewById<View>(R.id.errorText).performClick()
    }

    @Test
    fun aNewUserSignsUpWithAnOtpAndThenLogsIn() {
        // A different retyped password must be refused before any account is made.
        setPassword(R.id.txtLoginSignUp2, "9000000123", "newuser9", "newpass12", retyped = "newpass13")
        // The mismatch error may be set on the field itself or on its TextInputLayout, so both are
        // checked.
        assertEquals("Password does not match", (screen.findViewById<EditText>(R.id.email_input).error ?: (screen.findViewById<EditText>(R.id.email_input).parent.parent as TextInputLayout).error).toString())
        screen.findViewById<EditText>(R.id.email_input).setText("newpass12")
        screen.findViewById<View>(R.id.errorText).performClick()
        // The password login button is back once the password has been set.
        session.await { screen.findViewById<View>(R.id.btnLoginSignIn2) }
        login("newuser9", "newpass12")
        assertEquals(MainActivity::class.java.name, session.await { shadowOf(screen).nextStartedActivity }.component?.className)
    }

    @Test
    fun forgotPasswordSetsANewOneAndOnlyItLogsIn() {
        // 9876543210 is learner1's number, so the new password replaces learn1234.
        setPassword(R.id.tvLoginForgotPassword2, "9876543210", null, "fresh1234")
        session.await { screen.findViewById<View>(R.id.btnLoginSignIn2) }
        login("learner1", "learn1234")
        // The old password must now be refused.
        awaitText("Invalid user name or password")
        login("learner1", "fresh1234")
        assertEquals(MainActivity::class.java.name, session.await { shadowOf(screen).nextStartedActivity }.component?.className)
    }

    @Test
    fun anInvalidNumberAndAWrongOtpShowTheirMessages() {
        screen.findViewById<View>(R.id.txtLoginSignUp2).performClick()
        ShadowLooper.idleMainLooper()
        // This number fails the app's own form check, which shows the invalid_login_form text.
        screen.findViewById<EditText>(R.id.input1).setText("1234567890")
        screen.findViewById<View>(R.id.button).performClick()
        awaitText(screen.getString(R.string.invalid_login_form))

        screen.findViewById<EditText>(R.id.input1).setText("9000000555")
        screen.findViewById<View>(R.id.button).performClick()
        session.await { screen.findViewById<View>(R.id.input2Layout).takeIf { it.visibility == View.VISIBLE } }
        // A wrong OTP is only entered, never submitted, and the password screen must not appear.
        screen.findViewById<EditText>(R.id.input2).setText("000000")
        awaitText("Invalid OTP")
        assertNull(screen.findViewById<View>(R.id.password_input))
    }

    @Test
    fun theOtpScreenStaysWhenTheActivityIsRecreated() {
        // option_2 picks login by OTP to the mobile number.
        screen.findViewById<View>(R.id.option_2).performClick()
        screen.findViewById<EditText>(R.id.etLoginMobileEmail2).setText("9876543210")
        screen.findViewById<View>(R.id.btnLoginSignIn2).performClick()
        session.await { screen.findViewById<View>(R.id.otpInput) }
        // The back stack count is kept so that recreation can be shown not to add or drop entries.
        val entries = screen.supportFragmentManager.backStackEntryCount
        // recreate destroys the activity and builds a new one from its saved state.
        controller.recreate()
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.fragView_MainActivity_lay) is LoginOtpFragment)
        assertEquals(entries, screen.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun aMobileNumberWithoutPasswordGetsTheOtpMessageAndLogsInByOtpWithAResendAfterTheCountdown() {
        // readingOtps returns what its block returns, here the resent OTP.
        val otp = readingOtps("9876543210") { sent ->
            screen.findViewById<View>(R.id.option_2).performClick()
            screen.findViewById<EditText>(R.id.etLoginMobileEmail2).setText("9876543210")
            screen.findViewById<View>(R.id.btnLoginSignIn2).performClick()
            session.await { sent().takeIf { it.size == 1 } }
            awaitText("OTP sent to 9876543210")
            // After 10 s the countdown must read from 01:50 to 01:59, giving a second of slack
            // either way.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
            assertTrue(screen.findViewById<TextView>(R.id.text3).text.contains(Regex("in 01:5\\d$")))
            // Another 120 s ends the countdown, after which the resend label must be visible and
            // is tapped.
            ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS)
            screen.findViewById<View>(R.id.labelText).also { assertEquals(View.VISIBLE, it.visibility) }.performClick()
            // last() takes the second OTP, the one sent by the resend.
            session.await { sent().takeIf { it.size == 2 } }.last()
        }
        // The wrong code is picked so that it never equals the real one.
        screen.findViewById<EditText>(R.id.otpInput).setText(if (otp == "000000") "111111" else "000000")
        // titleText is the view tapped to submit the OTP.
        screen.findViewById<View>(R.id.titleText).performClick()
        awaitText("Invalid OTP")
        screen.findViewById<EditText>(R.id.otpInput).setText(otp)
        screen.findViewById<View>(R.id.titleText).performClick()
        assertEquals(MainActivity::class.java.name, session.await { shadowOf(screen).nextStartedActivity }.component?.className)
        assertTrue(SharedPrefsHelper(screen).preferences.getString("Authorization", "")!!.startsWith("Bearer "))
    }
}
