package app.moduledetail.tasks

import app.dispatch.DelayedRunnable
import android.os.Handler
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity
import binding.ActivityBindingWrapper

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
                            // Remaining time in seconds; the last seek is the player's position in
                            // milliseconds, so 120 s with a seek of 45000 ms gives 75 seconds. If
                            // the seek passes the end, the delay is negative, and Handler treats it as zero.
                            if (activity.audioVideoLastSeek != null) activity.activityTime - activity.audioVideoLastSeek!!.toInt() / 1000 else activity.activityTime
                        } else {
                            // An untimed activity counts as finished at once: the
                            // runnable posted with no delay logs module_complete and sends COMPLETED.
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
