/*
 * Keeps ProfileFragment's genderIndex and gender in step with the spinner; a non-String item still
 * records its position but sets gender to an empty string.
 */
package profile

import android.view.View
import android.widget.AdapterView

class ProfileSpinnerListener(val fragment: ProfileFragment) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        fragment.genderIndex = position
        val item = parent.getItemAtPosition(position)
        if (item is String) {
            fragment.gender = item
        } else {
            fragment.gender = ""
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        // intentionally empty
    }
}
