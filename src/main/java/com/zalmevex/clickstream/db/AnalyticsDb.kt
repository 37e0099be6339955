/*
 * Declares the Room database that holds the AnalyticsEvent table at schema version 1 and exposes
 * AnalyticsDao.
 */
package com.zalmevex.clickstream.db

import analytics.db.AnalyticsDao
import analytics.db.AnalyticsEvent
import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [AnalyticsEvent::class], version = 1)
abstract class AnalyticsDb : RoomDatabase() {

    abstract fun getAnalyticsDao(): AnalyticsDao
}
