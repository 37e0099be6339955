/*
 * Pairs a fragment with a string tag and a back-icon flag. The two-argument constructor sets the
 * flag to false, and the three-argument one sets it explicitly; the flag is private and is read
 * only through shouldVisibleBackIcon().
 */
package com.zalmevex.agile.learning.models

import androidx.fragment.app.Fragment

public class FragAndTag {
    private val shouldVisibleBackIcon: Boolean

    val fragment: Fragment
    val tag: String

    constructor(fragment: Fragment, tag: String) {
        shouldVisibleBackIcon = false
        this.fragment = fragment
        this.tag = tag
    }

    constructor(shouldVisibleBackIcon: Boolean, fragment: Fragment, tag: String) {
        this.shouldVisibleBackIcon = shouldVisibleBackIcon
        this.fragment = fragment
        this.tag = tag
    }

    public fun shouldVisibleBackIcon(): Boolean {
        return shouldVisibleBackIcon
    }
}
