/*
 * Text view that reads an optional fontPath attribute from XML and loads that asset as its
 * typeface while it is being constructed.
 */
package com.zalmevex.agile.learning.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.zalmevex.agile.learning.R

class CustomTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(
    context,
    attrs
) {

    init {
        // Only fontPath is handled. Its string value is an asset path passed to createFromAsset.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView)
        // indexCount covers only the attributes actually set, so a view without fontPath keeps its
        // inherited typeface and the loop does nothing.
        for (index in 0 until attributes.indexCount) {
            when (val attr = attributes.getIndex(index)) {
                R.styleable.CustomTextView_fontPath -> {
                    // createFromAsset throws a RuntimeException when the asset is missing or
                    // unreadable; that exception is swallowed here, so the typeface stays as it
                    // was.
                    try {
                        Typeface.createFromAsset(
                            resources.assets, attributes.getString(attr)
                        )?.apply {
                            setTypeface(this)
                        }
                    } catch (e: RuntimeException) {
                    }
                }
                else -> {
                }
            }
        }
    }
}
