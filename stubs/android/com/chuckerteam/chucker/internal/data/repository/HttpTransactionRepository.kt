/*
 * Stand-in for the HTTP inspector's transaction store: the members the app's copies of its code
 * call, and the database behind it, which the inspector keeps private.
 */
package com.chuckerteam.chucker.internal.data.repository

import androidx.lifecycle.LiveData
import com.chuckerteam.chucker.internal.data.room.ChuckerDatabase

interface HttpTransactionRepository {
    val database: ChuckerDatabase

    suspend fun deleteAllTransactions()

    /** Transactions whose response code starts with [code] and whose path contains [path]. */
    fun getFilteredTransactionTuples(code: String, path: String): LiveData<*>
}
