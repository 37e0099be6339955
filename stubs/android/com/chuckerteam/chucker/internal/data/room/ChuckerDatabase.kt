/*
 * Stand-in for the HTTP inspector's Room database (the inspector is not served here): the
 * transactions DAO that the app's copies of its code reach.
 */
package com.chuckerteam.chucker.internal.data.room

import androidx.room.RoomDatabase

abstract class ChuckerDatabase : RoomDatabase() {
    abstract fun transactionDao(): HttpTransactionDao
}
