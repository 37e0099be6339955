package app.background

import binding.ActivityBindingWrapper
import com.zalmevex.agile.learning.databinding.LndMyProfileBinding

/** Shows the gender at [index] in the profile form's dropdown, if the form is still open. */
class GenderSelectionTask(
    private val form: ActivityBindingWrapper<LndMyProfileBinding>,
    private val index: Int
) : Runnable {
    override fun run() {
        form.binding?.autoTextView?.setSelection(index)
    }
}
