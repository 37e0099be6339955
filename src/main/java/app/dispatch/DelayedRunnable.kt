/*
 * Runs one of two UI actions chosen by the integer tag, casting the untyped target and argument to
 * the types that action needs. Tag 23 loads an image model into the dashboard header's user image
 * with Glide, but only while that activity is still alive. Every other tag treats the target as a
 * module detail screen. For a current activity that is not a quiz, it logs a completion event,
 * records the activity as completed in a view model coroutine and shows the toolbar button. For a
 * quiz, it hides that button instead.
 */
package app.dispatch

import com.zalmevex.agile.learning.R
import analytics.AnalyticsTracker
import app.databinding.LoginActivityBinding
import app.learner.calls.ImageLoadListener
import app.moduledetail.tasks.ModuleEventLogAction
import app.webview.ProgressUpdateCoroutine
import binding.ActivityBindingWrapper
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.util.Preconditions

import android.os.Looper
import android.view.View

import androidx.lifecycle.viewModelScope

import com.zalmevex.agile.learning.models.dashboard.ActivityData
import com.zalmevex.agile.learning.models.dashboard.LearnerActivityProgress
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity

import kotlinx.coroutines.launch

/** Runnable whose work is selected by [tag] and applied to [target] with [argument]. */
class DelayedRunnable(@JvmField val tag: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {

    override fun run() {
        // Any tag other than 23 runs the ModuleDetailActivity branch.
        when (this.tag) {
            23 -> {
                // The unchecked cast throws if the target is null or is not a MainActivity.
                val mainActivity = this.target as MainActivity
                val imageModel = this.argument
                // A finishing or destroyed activity gets no load, so Glide is never asked for a
                // request manager bound to a dead lifecycle.
                if (!mainActivity.isFinishing && !mainActivity.isDestroyed) {
                    val imageView: View = mainActivity.headerBinding.userImage
                    val retriever = Glide.get(imageView.context).requestManagerRetriever
                    val requestManager: RequestManager
                    // Off the main thread only an application-scoped request manager can be used.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        requestManager = retriever.get(imageView.context.applicationContext)
                    } else {
                        Preconditions.checkNotNull(imageView.context, "Unable to obtain a request manager for a view without a Context")
                        // The retriever walks up from the image view to the fragment that hosts
                        // it; without a fragment, the request is tied to the activity.
                        requestManager = retriever.get(imageView)
                    }
                    // The image is requested at 150 by 150 pixels with a 60000 ms timeout. The
                    // same placeholder is shown while loading and on failure.
                    val request = requestManager.load(imageModel)
                        .override(150, 150)
                        .timeout(60000)
                        .placeholder(R.drawable.image_profile_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .centerCrop()
                        .error(R.drawable.image_profile_placeholder)
                        .apply(RequestOptions.circleCropTransform())
                        .listener(ImageLoadListener(mainActivity, 0))
                    // The target is the same view whose context picked the request manager.
                    request.into(mainActivity.headerBinding.userImage)
                }
            }

            else -> {
                val moduleActivity = this.target as ModuleDetailActivity
                val bindingHolder = this.argument as ActivityBindingWrapper<*>
                // With no current activity, nothing is logged, saved or shown.
                val activityData: ActivityData? = moduleActivity.currentActivity
                if (activityData != null) {
                    // This is an exact, case-sensitive match, so any other type string takes the
                    // completion path.
                    if (activityData.activityType != "QUIZ") {
                        AnalyticsTracker.logEvent("module_complete", ModuleEventLogAction(moduleActivity, 0))
                        val viewModel = moduleActivity.moduleDetailViewModel
                        val progress = LearnerActivityProgress(
                            activityData.activityId,
                            activityData.activityTime,
                            "COMPLETED"
                        )
                        // launch returns at once, so the button below is shown before the progress
                        // update finishes. The coroutine is cancelled if the view model is
                        // cleared.
                        viewModel.viewModelScope.launch(block = ProgressUpdateCoroutine(viewModel, progress, null, 0))
                        // For any other binding type the cast gives null and the next button is
                        // left unchanged.
                        val binding = bindingHolder.binding as? LoginActivityBinding
                        binding?.toolbarBinding?.button?.visibility = View.VISIBLE
                    } else {
                        // Quizzes hide the button through the activity's own binding, not the
                        // wrapper passed as argument.
                        moduleActivity.aBinding.toolbarBinding.button.visibility = View.GONE
                    }
                }
            }

        }
    }

}
