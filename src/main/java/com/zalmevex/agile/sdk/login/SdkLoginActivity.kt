/*
 * Login entry screen that continues only when started for result by one of two allowed caller
 * packages. onCreate reads login data from the "data" extra, first as a JSON string and then as a
 * Parcelable. It copies the user fields into this activity and the client settings into
 * sharedPrefs, and may restart the attribution session. It then builds LoginViewModel through a
 * chain of lazies, registers observers, and calls performLogin automatically when a user name
 * arrived. performLogin builds LoginSdkParam from those fields and sharedPrefs and launches a
 * SuspendTask, so sdkLoginViewModel must already be set by onCreate.
 */
package com.zalmevex.agile.sdk.login

import analytics.SessionTracker
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.viewbinding.ViewBinding
import app.background.SuspendTask
import app.otp.BaseActivity
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.models.dashboard.ModuleData
import com.zalmevex.agile.learning.models.login.LoginSdkParam
import com.zalmevex.agile.sdk.login.lib.LoginDataModel
import com.google.gson.GsonBuilder
import app.config.AppConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.databinding.RelativeHeaderBinding
import app.network.ApiService
import logging.Logger
import app.login.LoginViewModel
import app.login.LoginViewModelFactory
import app.network.NetworkChecker
import observers.LazyProvider
import login.observers.LoginObserver
import analytics.AnalyticsTracker
import utils.AppUtils

class SdkLoginActivity : BaseActivity<RelativeHeaderBinding>() {

    lateinit var sdkLoginViewModel: LoginViewModel

    private val defaultClientId: String = "0"
    var mobileNumber: String? = null
    var userName: String? = null
    /**
     * Stays "none" only when no login data was parsed; a parsed model overwrites it, even with
     * null.
     */
    var token: String? = "none"
    var sdkClient: String? = ""
    var moduleData: ModuleData? = null
    /**
     * Replaced by intent.extras in onCreate.
     */
    var extras: Bundle? = Bundle()

    companion object {
        private val defaultFlag: Int = 0
    }

    override fun getViewBinding(): RelativeHeaderBinding = RelativeHeaderBinding.inflate(layoutInflater)

    override fun setView() {}

    fun performLogin(userName: String, isNewUser: String) {
        // Without a network only a snackbar appears and no request is made. With a network, the
        // progress bar is shown before the try, so the catch can hide it again.
        if (applicationContext?.let { NetworkChecker(it).isConnected() }!!) {

            AppUtils.showProgress(aBinding.sectionBinding.progressBar)

            // Hide Keyboard
            AppUtils.hideKeyboard(this, window)

            try {
                // mobileNumber!! throws when the login data gave no number; the catch below logs
                // it and hides the progress bar.
                val loginParam = LoginSdkParam(
                    userName,
                    "password",
                    "LP_USER",
                    sharedPrefs.clientType,
                    isNewUser,
                    token,
                    sharedPrefs.sdkClient,
                    mobileNumber!!
                )
                // GlobalScope is not bound to this activity's lifecycle, so the launched task
                // keeps running even if the activity finishes.
                GlobalScope.launch(
                    Dispatchers.Main,
                    block = SuspendTask(sdkLoginViewModel, loginParam, null, 10)
                )
            } catch (e: Exception) {
                Logger.logError()
                aBinding.sectionBinding.progressBar.visibility = View.GONE
            }
        } else {
            showSnackBar(getString(R.string.no_network))
        }
    }

    /**
     * After the default back handling, the toolbar title is cleared and the toolbar image is shown
     * again.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        setToolbarTitle("", false, binding = aBinding.toolbarBinding)
        aBinding.toolbarBinding.imageView.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        aBinding.toolbarBinding.imageView.visibility = View.VISIBLE

        // callingActivity is set only for launches made with startActivityForResult, so a plain
        // startActivity gives null here.
        val launcherApp = callingActivity?.packageName

        // A null caller fails both comparisons too; return stops the rest of the setup from
        // running after finish.
        if (launcherApp != "com.zalmevex.airtelwork.sit" && launcherApp != "com.zalmevex.airtelwork") {
            // Close the activity when it was not started by an allowed caller app
            finish()
            return
        }

        val sessionExpired = intent.getBooleanExtra("sessionExpired", false)
        var loginDataModel: LoginDataModel? = null

        // The JSON form is tried first. A parse failure shows a toast and leaves the model null,
        // so the Parcelable form below is tried next.
        val dataJsonStr = intent.getStringExtra("data")
        try {
            if (dataJsonStr != null) {
                // The factory makes Gson wrap the Kotlin model classes with NullableTypeAdapter.
                val gSon = GsonBuilder()
                    .registerTypeAdapterFactory(NullableTypAdapterFactory())
                    .create()
                loginDataModel = gSon.fromJson(dataJsonStr, LoginDataModel::class.java)
            }
        } catch (e: Exception) {
            Logger.log()
            Toast.makeText(
                this,
                "Error with data! Could not complete operation!",
                Toast.LENGTH_LONG
            ).show()
            loginDataModel = null
        }

        if (loginDataModel == null) {
            try {
                val parcelabel: Parcelable? = intent.getParcelableExtra("data")
                // The is-check rejects any Parcelable that is not a LoginDataModel, leaving the
                // model null.
                loginDataModel = if (parcelabel is LoginDataModel) parcelabel else null
            } catch (e: Exception) {
                Logger.log()
                Toast.makeText(
                    this,
                    "Error with data! Could not complete operation!",
                    Toast.LENGTH_LONG
                ).show()
                loginDataModel = null
            }
        }

        extras = intent.extras

        // With no usable data, every field keeps its default and userName stays null, so
        // auto-login is skipped.
        loginDataModel?.let {
            mobileNumber = it.mobileNumber
            userName = it.userName
            token = it.token
            sdkClient = it.sdk_client
            // Only the first module is mapped, with courseId and activityCount turned into
            // strings; for example, courseId 42 becomes "42". An empty or missing list gives null.
            moduleData = it.additionalData?.let { additionalData ->
                if (!additionalData.modules.isNullOrEmpty()) {
                    additionalData.modules?.get(0)?.let { module ->
                        ModuleData(
                            module.moduleId,
                            module.moduleName,
                            module.description,
                            module.prime,
                            module.courseName,
                            module.progressStatus,
                            module.expiryDays,
                            module.expiryDate,
                            module.assignmentDate,
                            module.courseId?.toString(),
                            module.thumbnail,
                            module.activityCount?.toString(),
                            module.lockSequence
                        )
                    }
                } else {
                    null
                }
            }
            // These values are what performLogin later reads into LoginSdkParam.
            sharedPrefs.sdkClient = it.sdk_client
            sharedPrefs.clientType = it.client_type

            val campaignTracker = SessionTracker.getInstance(AppConstants.appContext)

            with(campaignTracker.attribution) {
                // A new session with source "AW" starts when isDifferentSource reports a
                // difference for medium against null, source against "AW", or campaign against
                // null.
                val isUpdateRequired = SessionTracker.isDifferentSource(
                    medium, null
                ) || SessionTracker.isDifferentSource(
                    source, "AW"
                ) || SessionTracker.isDifferentSource(
                    campaign, null
                )
                if (isUpdateRequired) {
                    campaignTracker.startSession(null, "AW", null)
                }
            }

            AnalyticsTracker.setUser("", userName, mobileNumber)
        }
        // finish only schedules the close, so the rest of onCreate still runs, including view
        // model setup and auto-login.
        if (sessionExpired) {
            finish()
            showSnackBar("Your session has been expired. Please login again.")
        }

        // Each LazyProvider receives the previous Lazy, and reading sdkLoginViewModelFactory.value
        // below runs the factory's initializer.
        val apiServiceLazy = lazy { ApiService(this) }
        val repositoryLazy = lazy(LazyProvider(apiServiceLazy, 0))
        val sdkLoginViewModelFactory = lazy(LazyProvider(repositoryLazy, 1))
        // The cast throws ClassCastException if the built factory is not a LoginViewModelFactory.
        sdkLoginViewModel =
            ViewModelProviders.of(
                this, sdkLoginViewModelFactory.value as LoginViewModelFactory
            )[LoginViewModel::class.java]
        // Both observers are registered before auto-login runs and are bound to this activity as
        // lifecycle owner.
        sdkLoginViewModel.loginStatus?.observe(this, LoginObserver(this, 0))
        sdkLoginViewModel.errorMessage?.observe(this, LoginObserver(this, 1))
        // Auto-login runs only when the login data supplied a userName. It passes that user name
        // and "0" as isNewUser.
        if (userName != null) {
            performLogin(userName.orEmpty(), defaultClientId)
        }
    }
}
