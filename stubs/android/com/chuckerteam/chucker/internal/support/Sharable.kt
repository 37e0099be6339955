/*
 * Stand-in for Chucker's shareable content (the HTTP inspector is not served here): what can be
 * shared as text, and that text.
 */
package com.chuckerteam.chucker.internal.support

import android.content.Context
import android.content.Intent
import okio.Source
import okio.buffer

interface Sharable {
    fun toSharableContent(context: Context): Source
}

fun Sharable.toSharableUtf8Content(context: Context): String =
    toSharableContent(context).buffer().use { it.readUtf8() }

/** A chooser for sending the content as plain text, with [intentTitle] and [intentSubject]. */
fun Sharable.shareAsUtf8Text(context: Context, intentTitle: String, intentSubject: String): Intent =
    Intent.createChooser(
        Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, intentSubject)
            .putExtra(Intent.EXTRA_TEXT, toSharableUtf8Content(context)),
        intentTitle,
    )
