/*
 * Callback that takes a Bundle, and does not add to the back stack unless asked.
 */
package com.zalmevex.agile.learning.exoplayer

import android.os.Bundle

interface PlayerInterface {
    fun onPlayerActionPerformed(bundle: Bundle, isAddToBackStack: Boolean = false)


}
