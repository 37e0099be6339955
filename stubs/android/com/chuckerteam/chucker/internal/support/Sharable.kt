/*
 * Stand-in for Chucker's shareable content (the HTTP inspector is not served here): what can be
 * shared as text, and that text.
 */
package com.chuckerteam.chucker.internal.support

import android.content.Context
import okio.Source
import okio.buffer

interface Sharable {
    fun toSharableContent(context: Context): Source
}

fun Sharable.toSharableUtf8Content(context: Context): String =
    toSharableContent(context).buffer().use { it.readUtf8() }
