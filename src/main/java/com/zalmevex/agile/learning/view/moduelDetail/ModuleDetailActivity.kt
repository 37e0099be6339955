/*
 * Steps a learner through the activities of one module, which arrives in the launching intent
 * under "data". onCreate logs the module start or resume, observes the view model's lazyStatus and
 * shows the module detail fragment. openActivityAt then picks an activity from the view model's
 * list and builds a bundle whose "action" selects a player, quiz or web-view screen. For
 * unfinished work it posts an IN_PROGRESS update through progressUpdateCoroutine; otherwise it
 * navigates at once through handleNavigation. currentActivity, isAtRoot and the view model's
 * pageIndex are shared by these paths and by the player callbacks. onBackPressed clears every
 * fragment and returns to the module fragment.
 */
package com.zalmevex.agile.learning.view.moduelDetail

import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.exoplayer.PlayerFragment
import com.zalmevex.agile.learning.exoplayer.PlayerInterface
import com.zalmevex.agile.learning.models.dashboard.ActivityData
import com.zalmevex.agile.learning.models.dashboard.ActivityLocalProgress
import com.zalmevex.agile.learning.models.dashboard.LearnerActivityProgress
import com.zalmevex.agile.learning.models.dashboard.ModuleData
import utils.ActivityFragmentInterface
import utils.AppUtils.showExitQuizDialog
import utils.AppUtils.showProgress
import app.databinding.LoginActivityBinding
import app.dashboard.DashboardClickListener
import analytics.Analytics
import app.webview.ModuleDetailFragment
import app.webview.ModuleDetailViewModel
import app.webview.ModuleDetailViewModelFactory
import app.webview.WebViewFragment
import app.observer.quiz.ObserverDelegate
import providers.FactoryProvider
import app.quiz.QuizFragment
import app.quiz.QuizQuestionFragment
import app.moduledetail.tasks.ActivityEventLogAction
import app.moduledetail.tasks.ModuleDetailTask
import app.moduledetail.tasks.ModuleEventLogAction
import app.otp.BaseActivity
import app.dispatch.DelayedRunnable

class ModuleDetailActivity : BaseActivity<LoginActivityBinding>(),
    PlayerInterface, ActivityFragmentInterface {
    companion object{
        /**
         * Points to the most recently created screen; setView and onCreate both set it, and
         * onDestroy clears it.
         */
        var instance: ModuleDetailActivity? = null
        // Lazily created dependencies; the last one supplies the view model factory
        val apiService = lazy(FactoryProvider(10))
        val repository = lazy(FactoryProvider(11))
        val viewModelFactory = lazy(FactoryProvider(12))
    }
    override fun getViewBinding(): LoginActivityBinding =
        LoginActivityBinding.inflate(layoutInflater)
    /**
     * In this class these are only read by onBackPressed, which cancels hideRunnable on handler
     * when both are set.
     */
    var handler: Handler? = null
    var hideRunnable: DelayedRunnable? = null
    /**
     * Set by openActivityAt, and replaced by handleNavigation whenever a bundle carries a "data"
     * parcelable; most branches below do nothing while it is null.
     */
    var currentActivity: ActivityData? = null
    /**
     * Matched in onActivityResult, where results carrying any other request code are ignored.
     */
    private val requestCode = 100
    /**
     * True while the module fragment is showing. In that state back finishes the screen.
     * handleNavigation clears the flag and onBackPressed sets it again after reshowing the module
     * fragment.
     */
    var isAtRoot = true
    /**
     * One instance serves several paths: it is handed to the toolbar on setup_toolbar, and
     * handleMediaLoaded invokes it directly for activities not yet completed.
     */
    private val retryAction = ModuleDetailTask(this, 1)
    /**
     * Assigned in onCreate from the intent; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var moduleData: ModuleData
    lateinit var moduleDetailViewModel: ModuleDetailViewModel

    /**
     * For the same owner, ViewModelProviders returns the same view model instance, so the
     * identical lookup in onCreate reuses whatever this call created.
     */
    override fun setView() {
        instance = this
        moduleDetailViewModel = ViewModelProviders.of(
            this,
            viewModelFactory.value as ModuleDetailViewModelFactory
        )[ModuleDetailViewModel::class.java]
    }

    fun openActivityAt(index: Int, addToBackStack: Boolean) {
        val fromSdk = sharedPrefs.getBooleanValue("isSDKLogin", false)
        // An index at or past the end of the list means the module is finished. After an SDK login
        // the whole task closes and the flag is reset so the next launch reads false; otherwise
        // ordinary back handling runs.
        if (index >= moduleDetailViewModel.activityList!!.size) {
            if (fromSdk) {
                finishAffinity()
                sharedPrefs.setBooleanValue("isSDKLogin", false)
                return
            } else {
                onBackPressed()
                return
            }
        }
        // The button label depends on position. With 4 activities, indices 0 to 2 show NEXT and
        // index 3 shows DONE, or the ok string after an SDK login; index 4 leaves through the
        // branch above.
        aBinding.toolbarBinding.button.text = if (index == moduleDetailViewModel.activityList!!.size - 1) {
            if (fromSdk) getString(R.string.ok)
            else "DONE"
        } else {
            "NEXT"
        }
        val activity = moduleDetailViewModel.activityList!![index]
        this.currentActivity = activity
        // The opened activity's index, from which DONE and NEXT go on.
        moduleDetailViewModel.pageIndex = index

        // Statuses other than these three, including null, log no event.
        when (activity.activityProgressStatus) {
            "COMPLETED" -> AnalyticsTracker.logEvent(
                "activity_complete",
                ActivityEventLogAction(this, activity, 0)
            )

            "IN_PROGRESS" -> AnalyticsTracker.logEvent(
                "Resume Activity",
                ActivityEventLogAction(this, activity, 1)
            )

            "NOT_STARTED" -> AnalyticsTracker.logEvent(
                "activity_start",
                ActivityEventLogAction(this, activity, 2)
            )
        }
        // In a completed module quizzes cannot be opened. The snackbar appears and the method
        // returns before any bundle is built, but currentActivity and pageIndex have already moved
        // to the quiz. The comparison is case-sensitive against the completed string.
        if (moduleDetailViewModel.progressStatus.equals(getString(R.string.completed), false) && currentActivity?.activityType.equals(
                "QUIZ",
                false
            )
        ) {
            showSnackBar(getString(R.string.cannot_access_assessment))
            return
        }
        // Type matching ignores case for the three named types; every other type falls to the
        // web-view branch.
        val activityType = moduleDetailViewModel.activityList!![index].activityType
        val bundle = Bundle()
        currentActivity?.let { activity ->
            when {
                activityType.equals("Video", true) -> {
                    bundle.apply {
                        putString("action", "navigate_to_player")
                        putParcelable("data", currentActivity)
                        // The stream address is a fixed prefix followed by the last path segment
                        // of activityFilePath and a fixed suffix; for a path ending in "/clip" the
                        // name becomes clip_output.m3u8.
                        putString(
                            "url",
                            "https://media-cdn.example/lp-media/learner/files/" + currentActivity?.activityFilePath?.split("/")
                                ?.last() + "_output.m3u8"
                        )
                        putString(
                            "ARG_SCREEN_TITLE",
                            activity.activityName
                        )
                        // A missing last seek starts playback at 0.
                        putLong("seek", activity.audioVideoLastSeek?.toLong() ?: 0L)
                        putInt("position", moduleDetailViewModel.pageIndex)
                        putString(
                            "Authorization",
                            sharedPrefs.getStringValue("Authorization", null)
                        )
                        // The activity's mandatoryWithTiming flag is what the player receives as
                        // its forward-seek switch.
                        putBoolean(
                            "is_forward_seek_disabled",
                            activity.mandatoryWithTiming
                        )
                        putString(
                            "COURSE_ID",
                            moduleData.courseId
                        )
                        putString(
                            "MODULE_ID",
                            moduleData.moduleId.toString()
                        )
                        putString(
                            "MODULE_NAME",
                            moduleData.moduleName
                        )
                        putString(
                            "ACTIVITY_ID",
                            activity.activityId.toString()
                        )
                        putString(
                            "ACTIVITY_NAME",
                            activity.activityName
                        )
                    }
                }

                activityType.equals("Audio", true) -> {
                    bundle.apply {
                        putString("action", "navigate_to_player")
                        putParcelable("data", activity)
                        // The audio bundle carries the same keys as the video bundle. The only
                        // difference is its prefix and the bare last path segment, with no suffix.
                        putString(
                            "url",
                            "https://media.example:8081/lp-media/learner/files/" + activity.activityFilePath?.split("/")
                                ?.last()
                        )
                        putString(
                            "ARG_SCREEN_TITLE",
                            activity.activityName
                        )
                        putLong("seek", activity.audioVideoLastSeek?.toLong() ?: 0L)
                        putInt("position", moduleDetailViewModel.pageIndex)
                        putString(
                            "Authorization",
                            sharedPrefs.getStringValue("Authorization", null)
                        )
                        putBoolean(
                            "is_forward_seek_disabled",
                            activity.mandatoryWithTiming
                        )
                        putString(
                            "COURSE_ID",
                            moduleData.courseId
                        )
                        putString(
                            "MODULE_ID",
                            moduleData.moduleId.toString()
                        )
                        putString(
                            "MODULE_NAME",
                            moduleData.moduleName
                        )
                        putString(
                            "ACTIVITY_ID",
                            activity.activityId.toString()
                        )
                        putString(
                            "ACTIVITY_NAME",
                            activity.activityName
                        )
                    }
                }

                // The quiz bundle has no "data" entry, so handleNavigation keeps the
                // currentActivity already set here.
                activityType.equals("QUIZ", true) -> {
                    bundle.apply {
                        putString("action", "navigate_to_quiz")
                        putString("quizId", activity.activityId.toString())
                        putString("quizName", activity.activityName)
                        putBoolean(
                            "ARG_IS_MANDATE_WITH_TIMING",
                            activity.mandatoryWithTiming
                        )
                        // Unlike the other branches, the module id comes from selectedModule; when
                        // that is null the safe call yields null and toString stores the text
                        // "null".
                        putString(
                            "moduleId",
                            moduleDetailViewModel.selectedModule?.moduleId.toString()
                        )
                        putString("progress", activity.activityProgressStatus)
                        putString(
                            "COURSE_ID",
                            moduleData.courseId
                        )
                        putString(
                            "MODULE_NAME",
                            moduleData.moduleName
                        )
                    }
                }
                else -> {
                    // All unrecognised activity types open in the web view with the activity
                    // itself as "data".
                    bundle.apply {
                        putString("action", "navigate_to_web_view")
                        putParcelable("data", activity)
                        putString(
                            "COURSE_ID",
                            moduleData.courseId
                        )
                        putString(
                            "MODULE_ID",
                            moduleData.moduleId.toString()
                        )
                        putString(
                            "MODULE_NAME",
                            moduleData.moduleName
                        )
                        putString(
                            "ACTIVITY_ID",
                            activity.activityId.toString()
                        )
                        putString(
                            "ACTIVITY_NAME",
                            activity.activityName
                        )
                    }
                }
            }
        }

        currentActivity?.let { activity ->
            val status = activity.activityProgressStatus ?: "NOT_STARTED"
            // The bundle travels inside the local progress record, so the lazyStatus observer
            // registered in onCreate receives both the requested status and the navigation data
            // together.
            val initialProgress =
                ActivityLocalProgress(
                    localProgressStatus = status,
                    requestedStatus = "IN_PROGRESS",
                    bundle = bundle
                )

            moduleDetailViewModel.lazyStatus.value = initialProgress

            // A seek value that cannot be converted becomes 0 instead of aborting navigation.
            val lastseekInInt = try {
                activity.audioVideoLastSeek?.toInt() ?: 0
            } catch (e: Exception) {
                0
            }

            // Only an unfinished activity in an unfinished module is reported to the server. This
            // path shows the progress bar and does not call handleNavigation itself, so opening
            // the screen is left to what follows the update.
            if (activity.activityProgressStatus != "COMPLETED" && !moduleDetailViewModel.progressStatus.equals(getString(R.string.completed), false)
            ) {
                val progressData = LearnerActivityProgress(
                    activityId = activity.activityId,
                    duration = lastseekInInt,
                    progressStatus = "IN_PROGRESS"
                )
                showProgress(aBinding.progressBar)
                moduleDetailViewModel.progressUpdateCoroutine(progressData)
            }else{
                    // Completed content, or anything in a completed module, opens immediately with
                    // animation.
                    handleNavigation(bundle, addToBackStack, true)
            }
        }
    }

    /**
     * Enables the toolbar button and gives it a listener holding the current activity and this
     * bundle; with no current activity the button is left as it was.
     */
    private fun setupNextButton(bundle: Bundle) {
        currentActivity?.let {
            aBinding.toolbarBinding.button.isEnabled = true
            aBinding.toolbarBinding.button.setOnClickListener(DashboardClickListener(this, it, bundle, 1))
        }
    }
    /**
     * Every action, including toolbar-only ones, marks the screen as away from the root, so a
     * later back press clears fragments instead of finishing.
     */
    @Suppress("DEPRECATION")
    override fun handleNavigation(
        bundle: Bundle, addToBackStack: Boolean, withAnimation: Boolean
    ) {
        // Only bundles with a "data" entry switch currentActivity; quiz and toolbar bundles leave
        // it as is.
        if (bundle.containsKey("data")) {
            currentActivity = bundle.getParcelable("data")
        }
        isAtRoot = false
        when (bundle.getString("action")) {
            "navigate_to_player" -> {
                // The player receives the progress status held at the moment of navigation, not
                // the one sent by any later update.
                bundle.putString("ACTIVITY_PROGRESS_STATUS", currentActivity?.activityProgressStatus)
                val fragment: Fragment = PlayerFragment.newInstance(bundle)
                replaceFragment(
                    fragment,
                    addToBackStack,
                    fragment.javaClass.simpleName,
                    withAnimation,
                    R.id.fragView_MainActivity_lay
                )
            }
            "navigate_to_quiz" -> {
                // Quizzes hide the toolbar and always go on the back stack with animation,
                // whatever the caller passed.
                aBinding.toolbarBinding.toolbar.visibility = View.GONE
                val fragment: Fragment = QuizFragment()
                fragment.arguments = bundle
                replaceFragment(
                    fragment,
                    true,
                    "QuizQuestion",
                    true,
                    R.id.fragView_MainActivity_lay
                )
            }
            "media_loaded" -> {
                // The lowercase loaded actions and the player's uppercase MEDIA_LOADED all end in
                // handleMediaLoaded; matching is exact, so other spellings do nothing.
                handleMediaLoaded(bundle)
            }
            "quiz_loaded" -> {
                handleMediaLoaded(bundle)
            }
            "show_toolbar" -> {
                hideShowToolBar(isFullScreen = true, binding = aBinding.toolbarBinding)
                val title = bundle.getString("ARG_SCREEN_TITLE", "")
                setToolbarTitle(title = title, showNavigation = true, binding = aBinding.toolbarBinding)
            }

            "setup_toolbar" -> {
                // Unlike show_toolbar, this also gives the toolbar retryAction and wires the next
                // button.
                hideShowToolBar(isFullScreen = true, binding = aBinding.toolbarBinding)
                val title = bundle.getString("ARG_SCREEN_TITLE", "")
                setToolbarTitle(
                    title,
                    true,
                    true,
                    retryAction,
                    binding = aBinding.toolbarBinding
                )
                setupNextButton(bundle)
            }
            "navigate_to_web_view" -> {
                // The web view honours the caller's back-stack and animation choices, and the
                // fragment is tagged "WebView".
                val fragment: Fragment = WebViewFragment()
                fragment.arguments = bundle
                replaceFragment(fragment, addToBackStack, "WebView",  withAnimation, R.id.fragView_MainActivity_lay)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Asks the window to let content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        // The !! makes a ModuleData parcelable under "data" a precondition; without it onCreate
        // throws.
        moduleData = intent?.getParcelableExtra("data")!!
        // Later checks compare this value with the completed string case-sensitively to decide
        // whether progress is still reported.
        moduleDetailViewModel.progressStatus = moduleData.progressStatus
        // Any other module status, such as COMPLETED, logs no module event.
        if(moduleData.progressStatus == "NOT_STARTED"){
            AnalyticsTracker.logEvent("module_start", ModuleEventLogAction(this, 4))
        }
        else if(moduleData.progressStatus == "IN_PROGRESS"){
            AnalyticsTracker.logEvent("module_resume", ModuleEventLogAction(this, 1))
        }
        instance = this
        moduleDetailViewModel = ViewModelProviders.of(
            this,
            viewModelFactory.value as ModuleDetailViewModelFactory
        )[ModuleDetailViewModel::class.java]

        // Observed with this screen as lifecycle owner, so the values posted by openActivityAt,
        // onPlayerActionPerformed and onActivityCompleted are delivered according to its
        // lifecycle.
        moduleDetailViewModel.lazyStatus.observe(this, ObserverDelegate(this, 9))

        // The module fragment comes first, matching the initial isAtRoot of true.
        showModuleFragment()
    }

    /**
     * Handles bundles the player sends back. The back-stack flag is not consulted, and actions not
     * listed below are ignored.
     */
    override fun onPlayerActionPerformed(bundle: Bundle, isAddToBackStack: Boolean) {
        when (bundle.getString("action")) {
            "update_progress" -> {
                // A player left for the next activity reports its position for its own activity.
                if (bundle.getString("ACTIVITY_ID") != currentActivity?.activityId.toString()) return
                currentActivity?.let { activity ->
                    if (activity.activityProgressStatus != "COMPLETED" && !moduleDetailViewModel.progressStatus.equals(getString(
                            R.string.completed), false)) {
                        val progress = ActivityLocalProgress(
                            localProgressStatus = activity.activityProgressStatus,
                            requestedStatus = "IN_PROGRESS",
                            bundle = bundle
                        )
                        moduleDetailViewModel.lazyStatus.value = progress
                        // Here "data" holds the playback position as a long, unlike the parcelable
                        // "data" read in handleNavigation. A missing position sends 0, and 125000
                        // becomes the Int 125000.
                        val progressData = LearnerActivityProgress(
                            activityId = activity.activityId,
                            duration = bundle.getLong(
                                "data",
                                0
                            ).toInt(),
                            progressStatus = "IN_PROGRESS"
                        )
                        showProgress(aBinding.progressBar)
                        moduleDetailViewModel.progressUpdateCoroutine(progressData)
                    }
                }
            }
            "show_toolbar" -> {
                hideShowToolBar(isFullScreen = true, binding = aBinding.toolbarBinding)
                val title = bundle.getString("ARG_SCREEN_TITLE", "")
                setToolbarTitle(title = title, showNavigation = true, binding = aBinding.toolbarBinding)
                // The next button appears only when the activity or module is already complete. It
                // stays hidden for quizzes but is wired either way; otherwise only the title
                // changes.
                currentActivity?.let { activity ->
                    if (activity.activityProgressStatus == "COMPLETED" || moduleDetailViewModel.progressStatus.equals(
                            getString(R.string.completed), false)) {
                        if (currentActivity?.activityType != "QUIZ") {
                            aBinding.toolbarBinding.button.visibility = View.VISIBLE
                        } else {
                            aBinding.toolbarBinding.button.visibility = View.GONE
                        }
                        setupNextButton(bundle)
                    }
                }
            }
            "media_completed" -> {
                // This is the opposite condition to show_toolbar: finishing media unlocks the next
                // button only for work not yet marked complete.
                currentActivity?.let { activity ->
                    if (activity.activityProgressStatus != "COMPLETED" && !moduleDetailViewModel.progressStatus.equals(getString(
                            R.string.completed), false)) {
                        if (currentActivity?.activityType != "QUIZ") {
                            aBinding.toolbarBinding.button.visibility = View.VISIBLE
                        } else {
                            aBinding.toolbarBinding.button.visibility = View.GONE
                        }
                        setupNextButton(bundle)
                    }
                }
            }

            "MEDIA_LOADED" -> {
                handleMediaLoaded(bundle)
            }

            "setup_toolbar" -> {
                // Same toolbar setup as the setup_toolbar branch of handleNavigation.
                hideShowToolBar(isFullScreen = true, binding = aBinding.toolbarBinding)
                val title = bundle.getString("ARG_SCREEN_TITLE", "")
                setToolbarTitle(
                    title,
                    true,
                    true,
                    retryAction,
                    binding = aBinding.toolbarBinding
                )
                setupNextButton(bundle)
            }
        }
    }

    /**
     * Handles three outcomes. New completions post COMPLETED, log module_complete and send it to
     * the server. For a quiz_loaded bundle, an IN_PROGRESS record is marked success locally. For
     * work already complete, the COMPLETED record is marked success without any server call.
     */
    fun onActivityCompleted(activity: ActivityData, bundle: Bundle) {
        val progress = ActivityLocalProgress(
            localProgressStatus = activity.activityProgressStatus,
            requestedStatus = "COMPLETED",
            bundle = bundle
        )
        if (activity.activityProgressStatus != "COMPLETED" && !moduleDetailViewModel.progressStatus.equals(getString(R.string.completed), false)) {
            // A loaded quiz has not been finished yet, so it is recorded as IN_PROGRESS rather
            // than COMPLETED.
            if (bundle.getString("action") != "quiz_loaded") {
                moduleDetailViewModel.lazyStatus.value = progress
                val lastseekInInt = try {
                    activity.audioVideoLastSeek?.toInt() ?: 0
                } catch (e: Exception) {
                    0
                }
                // This event is logged once for each newly completed activity, not once for the
                // module.
                AnalyticsTracker.logEvent("module_complete", ModuleEventLogAction(this, 0))
                val progressData = LearnerActivityProgress(
                    activityId = activity.activityId,
                    duration = lastseekInInt,
                    progressStatus = "COMPLETED"
                )
                moduleDetailViewModel.progressUpdateCoroutine(progressData)
            } else {
                val progressCompleted = ActivityLocalProgress(
                    localProgressStatus = activity.activityProgressStatus,
                    requestedStatus = "IN_PROGRESS",
                    bundle = bundle
                )
                progressCompleted.apiResponse = "success"
                moduleDetailViewModel.lazyStatus.value = progressCompleted
            }
        } else {
            // Already completed work needs no server call; marking the record success lets the
            // observer proceed at once.
            progress.apiResponse = "success"
            moduleDetailViewModel.lazyStatus.value = progress
        }
    }

    /**
     * For completed work the button is shown, except for quizzes; for anything else retryAction
     * runs. In both cases the button is then wired to this bundle.
     */
    private fun handleMediaLoaded(bundle: Bundle) {
        this.currentActivity?.let { activity ->
            if (activity.activityProgressStatus == "COMPLETED" || moduleDetailViewModel.progressStatus.equals(getString(
                    R.string.completed), false)) {
                if (currentActivity?.activityType != "QUIZ") {
                    aBinding.toolbarBinding.button.visibility = View.VISIBLE
                } else {
                    aBinding.toolbarBinding.button.visibility = View.GONE
                }
            }
            else{
                retryAction.invoke()
            }
            setupNextButton(bundle)
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with request code 100 and RESULT_OK count. Their extras must hold an
        // ActivityData under "data", and the whole extras bundle then goes to onActivityCompleted.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            data?.extras?.let { extras ->
                val activity = extras.getParcelable<ActivityData>("data")
                activity?.let {
                    onActivityCompleted(it, extras)
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Any exception thrown here is reported through Analytics and swallowed, leaving isAtRoot
        // as it was at that moment.
        try {
            // The pending hide callback is cancelled first so it cannot fire after the screen
            // changes.
            hideRunnable?.let { handler?.removeCallbacks(it) }
            if (isAtRoot) {
                finish()
            } else {
                // While finishing, fragment cleanup is skipped but the module fragment is still
                // shown below.
                if (!isFinishing) {
                    // The last entry in the fragments list is taken as the visible one; with no
                    // fragments the index is -1 and the catch below handles the exception.
                    val lastFragment =
                        supportFragmentManager.fragments[supportFragmentManager.fragments.size - 1]
                    if (lastFragment is PlayerFragment && currentActivity?.activityProgressStatus == "IN_PROGRESS") {
                        AnalyticsTracker.logEvent("video_exit_midway", ModuleEventLogAction(this, 2)
                        )
                    }
                    // With a question open inside the quiz, back asks for confirmation and
                    // returns; the quiz stays and isAtRoot remains false.
                    if (lastFragment is QuizFragment) {
                        val quizFragment = lastFragment.childFragmentManager.fragments
                        if (quizFragment.any { it is QuizQuestionFragment }) {
                            showExitQuizDialog(this, ModuleDetailTask(this, 0))
                            AnalyticsTracker.logEvent("activity_abandon", ModuleEventLogAction(this, 3))
                            return
                        }
                    }

                    // Each fragment is removed in its own transaction, and commitAllowingStateLoss
                    // lets the removal go through even after state has been saved.
                    supportFragmentManager.fragments.forEach { fragment ->
                        supportFragmentManager.beginTransaction().remove(fragment)
                            .commitAllowingStateLoss()
                    }
                }
                // The module fragment replaces whatever was left, and the screen counts as at root
                // again.
                showModuleFragment()
                isAtRoot = true
            }
        }catch (e:Exception){
            Analytics.reportError()
        }
    }

    /**
     * Passes the module data as "moduleData" and adds the fragment to the back stack without
     * animation, tagged with its class name.
     */
    fun showModuleFragment() {
        val fragment = ModuleDetailFragment()
        val bundle = Bundle()
        bundle.putParcelable("moduleData", moduleData)
        fragment.arguments = bundle

        replaceFragment(
            fragment,
            true,
            ModuleDetailFragment::class.java.simpleName,
            false,
            R.id.fragView_MainActivity_lay
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The companion lets go of this screen, so it can be freed.
        if (instance === this) instance = null
    }
}
