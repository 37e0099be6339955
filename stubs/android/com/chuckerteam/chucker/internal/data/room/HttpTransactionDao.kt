/*
 * Stand-in for the HTTP inspector's transactions DAO: the database it runs its queries on, which
 * the app's copies of the DAO's query bodies read directly.
 */
package com.chuckerteam.chucker.internal.data.room

import androidx.room.RoomDatabase

open class HttpTransactionDao(@JvmField val __db: RoomDatabase)
