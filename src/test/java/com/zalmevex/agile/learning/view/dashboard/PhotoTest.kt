package com.zalmevex.agile.learning.view.dashboard

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import app.feature.FeatureType
import app.learner.calls.StubSession
import com.soundcloud.android.crop.CropImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import prefs.SharedPrefsHelper
import java.io.File
import com.zalmevex.agile.learning.models.profile.FilePath

/** The drawer's profile picture: picked from the gallery, cropped, shown and uploaded, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoTest {
    @get:Rule
    val session = StubSession().onTheDevice()


    @Test
    fun aPicturePickedFromTheGalleryIsCroppedShownAndUploaded() {
        val app = RuntimeEnvironment.getApplication()
        val permissions = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*permissions.orEmpty())
        val home = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("feature", FeatureType.HOME)).setup().get()
        home.headerBinding.profileImage.performClick()
        shadowOf(session.await { ShadowAlertDialog.getLatestAlertDialog() }).clickOnItem(1)

        // The gallery (the host's part) hands back a picture.
        val pick = session.await { shadowOf(home).nextStartedActivityForResult }
        val picture = File(app.cacheDir, "picked.png")
        picture.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))

        val crop = session.await { shadowOf(home).nextStartedActivityForResult }
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).setup().get()
        // Done counts once the picture is on the crop screen; the user taps it until it finishes.
        session.await { cropper.findViewById<View>(com.soundcloud.android.crop.R.id.btn_done).performClick(); cropper.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).resultCode)
        shadowOf(home).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)

        val cropped = File(SharedPrefsHelper(app).preferences.getString("croppedImagePath", null)!!)
        assertTrue(cropped.length() > 0)
        val uploaded = session.awaitSuccess { home.dashboardViewModel.sectionSeven.value }.data as FilePath
        assertEquals("https://media.example:8081/lp-media/learner/files/android/" + cropped.name, uploaded.name)
    }
}
