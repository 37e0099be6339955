package performance

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import app.databinding.LndPerformanceFragmentBinding
import app.common.ProgressBarBinding
import com.zalmevex.agile.learning.widget.CustomTextView
import com.github.mikephil.charting.charts.PieChart

/**
 * Builds the fragment binding by looking up each required child view in a fixed order.
 */
object PerformanceBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> LndPerformanceFragmentBinding {

    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): LndPerformanceFragmentBinding {
        // Inflated unattached so that the root is added to container only when attachToParent is
        // true.
        val root = inflater.inflate(2131558503, container, false)
        if (attachToParent) {
            // When attachToParent is true, container must be non-null or this throws.
            container!!.addView(root)
        }
        // id of the view being looked up, reported when that view is missing
        var missingId = 2131361848
        val titleText: CustomTextView? = ViewBindings.findChildViewById(root, 2131361848)
        if (titleText != null) {
            missingId = 2131362421
            val pieChart: PieChart? = ViewBindings.findChildViewById(root, 2131362421)
            if (pieChart != null) {
                missingId = 2131362430
                // This view and the guideline must exist, but neither is stored in the binding.
                val divider: View? = ViewBindings.findChildViewById(root, 2131362430)
                if (divider != null) {
                    missingId = 2131362431
                    // An included layout, bound separately to its own ProgressBarBinding.
                    val sectionBinding: View? = ViewBindings.findChildViewById(root, 2131362431)
                    if (sectionBinding != null) {
                        val progressBarBinding = ProgressBarBinding.bind(sectionBinding)
                        missingId = 2131362432
                        val sectionGuideline: Guideline? = ViewBindings.findChildViewById(root, 2131362432)
                        if (sectionGuideline != null) {
                            missingId = 2131362686
                            val valueText: CustomTextView? = ViewBindings.findChildViewById(root, 2131362686)
                            if (valueText != null) {
                                missingId = 2131362687
                                val labelText: CustomTextView? = ViewBindings.findChildViewById(root, 2131362687)
                                if (labelText != null) {
                                    return LndPerformanceFragmentBinding(root as ConstraintLayout, titleText, pieChart, progressBarBinding, valueText, labelText)
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the first id whose lookup returned null, so the message names that view.
        val e: kotlin.NullPointerException = NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(missingId))
        throw e
    }

}
