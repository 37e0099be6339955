/*
 * Shows an animated GIF splash and then checks whether the device looks rooted. On a rooted device
 * it shows a blocking alert whose OK button is handled by DialogClickListener, and nothing else
 * runs. Otherwise it asks Dexter for camera and notification permissions, with this activity as
 * the listener. Once Dexter reports back, a CoroutineTask is launched in lifecycleScope whatever
 * the result. The companion's lazily built factory is cast and used in setView to obtain the
 * SplashViewModel.
 */
package com.zalmevex.agile.learning.view.splash

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.background.CoroutineTask
import app.otp.BaseActivity
import com.zalmevex.agile.learning.R
import com.bumptech.glide.Glide
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import kotlinx.coroutines.launch
import app.databinding.ImageBinding
import com.bumptech.glide.load.engine.DiskCacheStrategy
import providers.FactoryProvider
import app.splash.SplashViewModel
import app.splash.SplashViewModelFactory
import utils.AppUtils
import utils.DialogClickListener
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader

class SplashScreenActivity : BaseActivity<ViewBinding>(), MultiplePermissionsListener {

    val splashDelayMillis: Long = 2000

    /**
     * Both permissions go out in one Dexter request, so onPermissionsChecked fires once with a
     * report covering the pair.
     */
    private val requiredPermissions: List<String> = listOf(
        Manifest.permission.CAMERA,
        Manifest.permission.POST_NOTIFICATIONS
    )

    lateinit var viewModel: SplashViewModel

    companion object {
        /**
         * Assigned in setView, so reading it before the first setView throws
         * UninitializedPropertyAccessException; it then refers to the most recent activity.
         */
        lateinit var instance: SplashScreenActivity

        /**
         * Each value is built on first access and then kept for the whole process, because
         * companion members outlive any single activity.
         */
        val apiService by lazy(FactoryProvider(15))

        val repository by lazy(FactoryProvider(16))

        val viewModelFactory by lazy(FactoryProvider(17))
    }

    override fun getViewBinding(): ViewBinding = ImageBinding.inflate(layoutInflater)

    /**
     * Continuing the token moves straight on to the system dialog without showing any rationale; a
     * null token makes this a no-op returning Unit.
     */
    override fun onPermissionRationaleShouldBeShown(
        permissions: MutableList<PermissionRequest>?,
        token: PermissionToken?
    ) = token?.continuePermissionRequest() ?: Unit

    override fun setView() {
        // The cast holds because getViewBinding returns an ImageBinding.
        val gifImageView = (aBinding as ImageBinding).imageView

        Glide.with(this).asGif()
            .load(R.drawable.airtel_splash_animation)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(gifImageView)
        instance = this

        // This throws ClassCastException if the lazily built factory is not a
        // SplashViewModelFactory.
        viewModel = ViewModelProviders.of(this, viewModelFactory as SplashViewModelFactory)[SplashViewModel::class.java]

        // On a rooted device the permission request and coroutine task are never reached; the
        // dialog's OK button is the only way onward.
        if (isDeviceRooted()) {
            val errorMessage = getString(R.string.error_rooted_device)
            val alertDialog =
                AlertDialog.Builder(this, R.style.AlertDialogCustomTheme).create()
            alertDialog.apply {
                setTitle("Alert")
                setMessage(errorMessage)
                setButton(
                    DialogInterface.BUTTON_NEUTRAL, "OK",
                    DialogClickListener(this@SplashScreenActivity, 3)
                )
                show()
            }

        } else {
            // The listener is this activity, so the results arrive in
            // onPermissionRationaleShouldBeShown and onPermissionsChecked.
            Dexter.withActivity(this)
                .withPermissions(requiredPermissions)
                .withListener(this)
                .onSameThread()
                .check()
        }
    }

    /**
     * Method to detect if the device is rooted
     *
     * @return true if the device is rooted, false otherwise
     */
    private fun isDeviceRooted(): Boolean {
        // Check for common root indicators
        return AppUtils.SU_BINARY_PATHS.any { File(it).exists() }
                || hasSuBinary()
                || AppUtils.SU_PACKAGES.any { isPackageInstalled(it) }
                || Build.TAGS?.contains("test-keys") == true
    }

    /**
     * Method to detect the 'su' binary in the system
     *
     * @return true if the 'su' binary is present, false otherwise
     */
    private fun hasSuBinary(): Boolean {
        // Declared outside the try so that finally can destroy the process even when exec
        // succeeded but readLine threw.
        var process: Process? = null
        return try {
            // which prints the path when su is found and nothing otherwise, so any first line of
            // output counts as present.
            process = Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
            BufferedReader(InputStreamReader(process.inputStream)).readLine() != null
        } catch (e: Throwable) {
            false
        } finally {
            process?.destroy()
        }
    }

    /**
     * @param uri package name as String
     * @return boolean if package name is installed
     */
    fun isPackageInstalled(uri: String): Boolean {
        // getPackageInfo throws NameNotFoundException for an absent package, so the exception
        // itself gives the not-installed answer; the returned info is ignored.
        return try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * The report is not inspected, so the task starts whether the permissions were granted or
     * denied.
     */
    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
        lifecycleScope.launch(block = CoroutineTask(this, null, 4))
    }
}
