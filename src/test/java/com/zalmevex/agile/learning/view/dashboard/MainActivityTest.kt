package com.zalmevex.agile.learning.view.dashboard

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.feature.FeatureType
import app.learner.calls.StubSession
import app.network.ApiService
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.view.login.LoginActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import prefs.SharedPrefsHelper

/** The home screen after login, and logout, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var session: StubSession
    private val home by lazy {
        Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("feature", FeatureType.HOME).putExtra("backIconVisible", true)).setup().get()
    }

    @Before
    fun signIn() {
        session = StubSession()
        SharedPrefsHelper(RuntimeEnvironment.getApplication()).preferences.edit()
            .putBoolean("isLogin", true).putString("loginUserID", "1001").putString("mobileNo", "9876543210").commit()
    }

    @After
    fun stop() = session.stop()

    @Test
    fun homeFillsEverySectionShowsTheUnreadBadgeAndMoreOpensTheDrawerWithTheUsersName() {
        for (list in listOf(R.id.rvProgressModule, R.id.rvLatestModule, R.id.rvCourseModule)) {
            session.await { home.findViewById<RecyclerView>(list).adapter?.itemCount?.takeIf { it > 0 } }
        }
        session.await { home.findViewById<ViewPager>(R.id.viewPager).adapter?.count?.takeIf { it > 0 } }
        assertEquals(8, session.await { home.aBinding.tabLayout.getTabAt(2)?.badge?.takeIf { it.isVisible }?.number })

        home.aBinding.tabLayout.getTabAt(3)!!.select()
        // The drawer slides in as frames are drawn.
        val frame = Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888))
        repeat(60) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            home.window.decorView.draw(frame)
        }
        assertEquals(true, home.aBinding.drawer.isDrawerOpen(GravityCompat.END))
        assertEquals("Asha Rao", session.await { home.headerBinding.userName.text?.toString()?.takeIf { it.isNotEmpty() } })
    }

    @Test
    fun logoutReturnsToLoginAndTheOldTokenIsRefused() {
        val token = SharedPrefsHelper(home).preferences.getString("Authorization", null)!!
        home.onNavigationItemSelected(home.aBinding.navigationView.menu.findItem(R.id.nav_logout))
        // The login screen opens half a second later, as on a device, while the logout call goes out.
        repeat(60) {
            Thread.sleep(10)
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
        }
        assertEquals(LoginActivity::class.java.name, session.await { shadowOf(home).nextStartedActivity }.component?.className)
        assertEquals(null, SharedPrefsHelper(home).preferences.getString("Authorization", null))
        SharedPrefsHelper(home).preferences.edit().putString("Authorization", token).commit()
        val count = session.await {
            runBlocking { ApiService.create().getApi().getNotificationCount("https://learning.example:8081/lp-notification/notification/count", "1001") }
                .code().takeIf { it == 401 }
        }
        assertEquals(401, count)
    }
}
