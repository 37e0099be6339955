/*
 * Inflates the performance fragment layout and builds its view binding by hand, looking up each
 * required child in turn. Each lookup sets missingId before it runs. If a child is absent, the
 * nested chain falls through to one throw that names the first missing id. The section view is
 * wrapped in a ProgressBarBinding rather than passed as a raw view.
 */
package performance

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import app.databinding.LndPerformanceFragmentBinding
import app.common.ProgressBarBinding
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.widget.CustomTextView
import com.github.mikephil.charting.charts.PieChart

/**
 * Because it is a function object, it can be passed straight to BaseFragment as the binding
 * factory.
 */
object PerformanceBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> LndPerformanceFragmentBinding {

    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): LndPerformanceFragmentBinding {
        // The root is inflated with attach set to false. When attachToParent is true it is added
        // to container below, so container must then be non-null.
        val root = inflater.inflate(R.layout.lnd_performance_fragment, container, false)
        if (attachToParent) {
            container!!.addView(root)
        }
        // id of the view being looked up, reported when that view is missing
        var missingId = R.id.perf_title
        val titleText: CustomTextView? = ViewBindings.findChildViewById(root, missingId)
        if (titleText != null) {
            missingId = R.id.pie_chart
            val pieChart: PieChart? = ViewBindings.findChildViewById(root, missingId)
            if (pieChart != null) {
                missingId = R.id.perf_divider
                val divider: View? = ViewBindings.findChildViewById(root, missingId)
                if (divider != null) {
                    missingId = R.id.perf_section
                    val sectionBinding: View? = ViewBindings.findChildViewById(root, missingId)
                    if (sectionBinding != null) {
                        val progressBarBinding = ProgressBarBinding.bind(sectionBinding)
                        missingId = R.id.perf_guideline
                        val sectionGuideline: Guideline? = ViewBindings.findChildViewById(root, missingId)
                        if (sectionGuideline != null) {
                            missingId = R.id.perf_value_text
                            val valueText: CustomTextView? = ViewBindings.findChildViewById(root, missingId)
                            if (valueText != null) {
                                missingId = R.id.perf_label_text
                                val labelText: CustomTextView? = ViewBindings.findChildViewById(root, missingId)
                                if (labelText != null) {
                                    // The cast requires the layout root to be a ConstraintLayout;
                                    // any other root type throws ClassCastException.
                                    return LndPerformanceFragmentBinding(root as ConstraintLayout, titleText, pieChart, progressBarBinding, valueText, labelText)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric id into
        // its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(missingId))
    }

}
