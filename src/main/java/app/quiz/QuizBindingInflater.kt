/*
 * Inflates the quiz layout and binds its required child views into a ViewPagerBinding, and can be
 * passed around as a function of inflater, parent and attach flag. The root is attached first,
 * then the views are looked up one after another in a nested chain. Before each lookup the chain
 * stores the id it is about to look for, so when a lookup returns null, control falls through to
 * the end and the exception names that id. The progress section is bound as its own
 * ProgressBarBinding.
 */
package app.quiz

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import app.common.ProgressBarBinding
import com.zalmevex.agile.learning.R
import app.databinding.ViewPagerBinding
import com.zalmevex.agile.learning.widget.CustomTextView

object QuizBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ViewPagerBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ViewPagerBinding {
        // Inflating with attach false makes inflate return the layout root itself rather than the
        // parent, so attaching is done by hand just below.
        val view: View = inflater.inflate(R.layout.lnd_view_quiz, parent, false)
        if (attachToParent) {
            // When attachToParent is true the parent must be non-null, or the !! throws before any
            // view is bound.
            parent!!.addView(view)
        }
        // Tracks the id of the view being looked up, for the error message
        var id = R.id.dependency
        val dependency: View? = ViewBindings.findChildViewById(view, R.id.dependency)
        if (dependency != null) {
            id = R.id.layoutProgress
            val progressLayout: View? = ViewBindings.findChildViewById(view, R.id.layoutProgress)
            if (progressLayout != null) {
                val sectionBinding: ProgressBarBinding =
                    ProgressBarBinding.bind(progressLayout)
                id = R.id.submitButton
                val submitButton: CustomTextView? =
                    ViewBindings.findChildViewById(view, R.id.submitButton) as CustomTextView?
                if (submitButton != null) {
                    id = R.id.tvCurrentQuestion
                    val tvCurrentQuestion: CustomTextView? =
                        ViewBindings.findChildViewById(view, R.id.tvCurrentQuestion) as CustomTextView?
                    if (tvCurrentQuestion != null) {
                        id = R.id.vpQuestion
                        val vpQuestion: ViewPager? =
                            ViewBindings.findChildViewById(view, R.id.vpQuestion) as ViewPager?
                        if (vpQuestion != null) {
                            // The layout root must be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            return ViewPagerBinding(
                                view as ConstraintLayout,
                                dependency,
                                sectionBinding,
                                submitButton,
                                tvCurrentQuestion,
                                vpQuestion
                            )
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup. For example, if the submit button is missing, id
        // still holds R.id.submitButton and the message names it.
        val missingId: String =
            view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }
}
