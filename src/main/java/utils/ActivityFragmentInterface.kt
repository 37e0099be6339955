package utils

import android.os.Bundle

/** The module screen, as its content fragments call it to move to another activity. */
interface ActivityFragmentInterface {
    fun handleNavigation(bundle: Bundle, addToBackStack: Boolean, withAnimation: Boolean)
}
