/*
 * Drives the splash screen through its delay and checks where it goes. It opens login by default,
 * opens the Home feature of MainActivity once the saved login flag is set, and shows only an alert
 * when a listed su package is installed. start() grants the permissions the screen would ask for,
 * then runs the main looper for three seconds, so each test sees the screen's result at once.
 */
package com.zalmevex.agile.learning.view.splash

import android.Manifest
import android.content.Context
import android.content.pm.PackageInfo
import app.feature.FeatureType
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import com.zalmevex.agile.learning.view.login.LoginActivity
import utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun start(): SplashScreenActivity {
        // Granted up front, so the screen has no permission left to ask for.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        return splash
    }

    @Test
    fun afterTheDelayTheLoginScreenOpensOrWithASavedLoginTheHome() {
        assertEquals(LoginActivity::class.java.name, shadowOf(start()).nextStartedActivity.component?.className)

        // commit() writes at once, so the second splash started below reads the flag.
        app.getSharedPreferences("atlasPref", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true).commit()
        val home = shadowOf(start()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component?.className)
        assertEquals(FeatureType.HOME, home.getSerializableExtra("feature"))
    }

    @Test
    fun onARootedDeviceOnlyTheAlertShows() {
        // The second entry of the su package list is installed, and the test expects it to mark
        // the device as rooted.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = AppUtils.SU_PACKAGES[1] })
        val splash = start()
        assertEquals(app.getString(R.string.error_rooted_device), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
