/*
 * Draws the button at half opacity while disabled and at full opacity while enabled, on top of the
 * normal enabled change.
 */
package com.zalmevex.agile.learning.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class ButtonWidget(context: Context, attrs: AttributeSet) :
    AppCompatButton(context, attrs) {

    override fun setEnabled(enabled: Boolean) {
        alpha = if (enabled) 1.0f else 0.5f
        super.setEnabled(enabled)
    }
}
