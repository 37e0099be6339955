package app.sortfilter

import android.widget.RadioGroup
import androidx.fragment.app.Fragment

/**
 * type 0 expects a SortFilterDialog; the login variants (type 1 and others) stand in
 * LoginCheckedChangeListener.
 */
class CheckedChangeListener(private val fragment: Fragment, private val type: Int) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (type) {
            // The checked id is the option index, because the dialog gives each button its index
            // as id.
            0 -> {
                (fragment as SortFilterDialog).selectedIndex = checkedId
            }

        }
    }
}