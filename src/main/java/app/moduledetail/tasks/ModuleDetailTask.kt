package app.moduledetail.tasks

import app.dispatch.DelayedRunnable
import android.os.Handler
import androidx.lifecycle.viewModelScope
import com.zalmevex.agile.learning.models.dashboard.LearnerActivityProgress
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity
import app.webview.ModuleDetailViewModel
import app.webview.ProgressUpdateCoroutine
import analytics.AnalyticsTracker
import binding.ActivityBindingWrapper
import kotlinx.coroutines.launch

/**
 * Label 0 clears the fragment stack and returns to the module root. Any other label schedules the
 * next step for the current activity after a delay.
 */
class ModuleDetailTask(
    private val moduleDetailActivity: ModuleDetailActivity,
    private val label: Int
) : Function0<Any?> {
    override fun invoke(): Any {
        when (label) {
            0 -> {
                // Remove all fragments currently attached
                for (fragment in moduleDetailActivity.supportFragmentManager.fragments) {
                    // Each fragment is removed in its own transaction. commitAllowingStateLoss
                    // lets this run after state is saved, but such a removal can be lost if the
                    // activity is restored.
                    moduleDetailActivity.supportFragmentManager.beginTransaction().remove(fragment)
                        .commitAllowingStateLoss()
                }

                moduleDetailActivity.showModuleFragment()
                moduleDetailActivity.isAtRoot = true
            }
            else -> {
                val activity = moduleDetailActivity.currentActivity
                // With no current activity, nothing is scheduled.
                if (activity != null) {
                    val binding = ActivityBindingWrapper(moduleDetailActivity.aBinding)

                    // Bound to the main looper, so the runnable runs on the UI thread.
                    moduleDetailActivity.handler = Handler(moduleDetailActivity.mainLooper)
                    moduleDetailActivity.hideRunnable = DelayedRunnable(24, moduleDetailActivity, binding)
                    // Delay in seconds: remaining media time for timed activities, otherwise none
                    var delay = try {
                        // A null mandatoryWithTiming makes !! throw here. Like any other
                        // exception, it falls back to the full activityTime.
                        if (activity.mandatoryWithTiming!!) {
                            // Remaining time, for example 120 minus a last seek of 45 gives 75
                            // seconds. If the seek passes the end, the delay is negative, and
                            // Handler treats it as zero.
                            if (activity.audioVideoLastSeek != null) activity.activityTime - activity.audioVideoLastSeek!!.toInt() else activity.activityTime
                        } else {
                            // An untimed activity other than a quiz counts as finished at once:
                            // module_complete is logged and COMPLETED progress is sent. A quiz
                            // skips both, and all untimed activities get no delay.
                            if (activity.activityType != "QUIZ") {
                                AnalyticsTracker.logEvent("module_complete",ModuleEventLogAction(moduleDetailActivity, 0));
                                val viewModel: ModuleDetailViewModel = moduleDetailActivity.moduleDetailViewModel
                                val request = LearnerActivityProgress(
                                    activity.activityId,
                                    activity.activityTime,
                                    "COMPLETED"
                                )
                                viewModel.viewModelScope.launch(
                                    block = ProgressUpdateCoroutine(viewModel, request, null, 0)
                                )
                            }
                            0
                        }
                    } catch (e: Exception) {
                        moduleDetailActivity.currentActivity!!.activityTime
                    }
                    moduleDetailActivity.handler!!.postDelayed(
                        moduleDetailActivity.hideRunnable!!,
                        delay.toLong() * 1000
                    )
                }


            }
        }
        return Unit
    }
}
