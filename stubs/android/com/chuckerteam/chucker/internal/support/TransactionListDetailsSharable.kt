/*
 * Stand-in for the HTTP inspector's text of several recorded calls: each call's text, one after
 * the other.
 */
package com.chuckerteam.chucker.internal.support

import android.content.Context
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import okio.Buffer
import okio.Source

class TransactionListDetailsSharable(
    private val transactions: List<HttpTransaction>,
    private val encodeUrls: Boolean,
) : Sharable {
    override fun toSharableContent(context: Context): Source = Buffer().writeUtf8(
        transactions.joinToString("\n==================\n\n") {
            TransactionDetailsSharable(it, encodeUrls).toSharableUtf8Content(context)
        },
    )
}
