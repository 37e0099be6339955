/*
 * Robolectric tests of the profile picture flow from MainActivity's drawer header, run with native
 * graphics so real bitmaps are encoded and decoded. openTheSourceDialog grants every permission
 * the app declares and taps the profile image, which opens the image source dialog. pickAndCrop
 * then picks the gallery item, answers the pick request with a PNG file, runs the crop library's
 * activity on the intent the app started and hands its result back to the dashboard. The tests
 * check the saved crop and its upload URL, the login screen opened for an expired token, and that
 * a camera file holding no image starts no cropper.
 */
package com.zalmevex.agile.learning.view.dashboard

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import app.feature.FeatureType
import app.learner.calls.StubSession
import com.soundcloud.android.crop.CropImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import com.zalmevex.agile.learning.view.login.LoginActivity

/** The drawer's profile picture: picked from the gallery, cropped, shown and uploaded, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoTest {
    @get:Rule
    val session = StubSession().onTheDevice()


    /**
     * The application gives the helpers its package manager, cache directory and preferences.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The dashboard with every permission the app asks for granted, its image source dialog open. */
    private fun openTheSourceDialog(): MainActivity {
        // requestedPermissions can be null when the app declares none, which orEmpty turns into an
        // empty array.
        val permissions = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*permissions.orEmpty())
        val home = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("feature", FeatureType.HOME)).setup().get()
        // Tapping the profile image opens the dialog of image sources.
        home.headerBinding.profileImage.performClick()
        return home
    }

    /** Picks a picture from the gallery (the host's part) and crops it as the user does. */
    private fun pickAndCrop(home: MainActivity) {
        // Item 1 of the dialog is the gallery; item 0, used in the last test, is the camera.
        shadowOf(session.await { ShadowAlertDialog.getLatestAlertDialog() }).clickOnItem(1)
        val pick = session.await { shadowOf(home).nextStartedActivityForResult }
        val picture = File(app.cacheDir, "picked.png")
        // A real 40 by 40 PNG is written so that the crop screen has a picture it can decode.
        picture.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // receiveResult answers the app's own pick request with RESULT_OK and the file's URI, as a
        // gallery app would.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))

        val crop = session.await { shadowOf(home).nextStartedActivityForResult }
        // Building CropImageActivity from the intent the app started runs the crop library's
        // screen inside this test.
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).setup().get()
        // Done counts once the picture is on the crop screen; the user taps it until it finishes.
        session.await { cropper.findViewById<View>(com.soundcloud.android.crop.R.id.btn_done).performClick(); cropper.takeIf { it.isFinishing } }
        // The crop screen must finish with RESULT_OK before its result is passed on.
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).resultCode)
        // The cropper's result code and intent are delivered to the dashboard's crop request, as
        // the system would on a device.
        shadowOf(home).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
    }

    @Test
    fun aPicturePickedFromTheGalleryIsCroppedShownAndUploaded() {
        val home = openTheSourceDialog()
        pickAndCrop(home)
        // The app saves the cropped file's path under croppedImagePath; a non-empty file there
        // means the crop was written.
        val cropped = File(SharedPrefsHelper(app).preferences.getString("croppedImagePath", null)!!)
        assertTrue(cropped.length() > 0)
        // The upload result's data is read as FilePath, whose name must be the media server URL
        // ending in the cropped file's name.
        val uploaded = session.awaitSuccess { home.dashboardViewModel.profileImageUpload.value }.data as FilePath
        assertEquals("https://media.example:8081/lp-media/learner/files/android/" + cropped.name, uploaded.name)
    }

    @Test
    fun anUploadRefusedForAnExpiredSessionOpensTheLoginSayingSo() {
        val home = openTheSourceDialog()
        // The saved token is replaced before the pick, so the upload made after the crop goes out
        // with it.
        SharedPrefsHelper(app).preferences.edit().putString("Authorization", "Bearer expired").commit()
        pickAndCrop(home)
        // generateSequence drains the started activities until it finds the login screen, since
        // others may have been started before it; await retries while none is found.
        val login = session.await { generateSequence { shadowOf(home).nextStartedActivity }.firstOrNull { it.component?.className == LoginActivity::class.java.name } }
        assertTrue(login.getBooleanExtra("sessionExpired", false))
    }

    @Test
    fun aCameraShotThatIsNoPictureOpensNoCropper() {
        // A camera activity with an IMAGE_CAPTURE filter is registered so that the app's camera
        // intent has an activity to resolve to.
        val camera = ComponentName("camera.example", "camera.example.Shoot")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera, IntentFilter("android.media.action.IMAGE_CAPTURE").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val home = openTheSourceDialog()
        // Item 0 of the source dialog is the camera.
        shadowOf(session.await { ShadowAlertDialog.getLatestAlertDialog() }).clickOnItem(0)
        val shot = session.await { shadowOf(home).nextStartedActivityForResult }
        // The camera app (the host's part) leaves something that is no picture.
        File(SharedPrefsHelper(app).preferences.getString("capturedImagePath", null)!!).writeText("no picture")
        // The camera's answer carries RESULT_OK and no data intent; the app has to find the shot
        // through the captured image path instead.
        shadowOf(home).receiveResult(shot.intent, Activity.RESULT_OK, null)
        // A file that does not decode as a picture must not lead to a crop request.
        assertNull(shadowOf(home).nextStartedActivityForResult)
    }
}
