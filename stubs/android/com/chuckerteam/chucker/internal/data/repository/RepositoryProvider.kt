/*
 * Stand-in for the HTTP inspector's holder of its transaction store; null until the inspector is
 * set up.
 */
package com.chuckerteam.chucker.internal.data.repository

object RepositoryProvider {
    @JvmField @Volatile var transactionRepository: HttpTransactionRepository? = null
}
