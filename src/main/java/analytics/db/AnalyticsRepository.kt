/*
 * Builds one Room database for analytics events on first use, and runs count, insert and delete on
 * its DAO, each under this object's lock.
 */
package analytics.db

import android.content.Context
import androidx.room.Room
import com.zalmevex.clickstream.db.AnalyticsDb

/**
 * The stored analytics events. Callers lock on this object around reads and writes that belong
 * together.
 */
object AnalyticsRepository {
    @Volatile
    private var database: AnalyticsDb? = null

    @JvmStatic
    fun getDatabase(context: Context): AnalyticsDb =
        database ?: synchronized(this) {
            // The second check inside the lock stops two threads from both building a database.
            database ?: Room.databaseBuilder(context.applicationContext, AnalyticsDb::class.java, "analytics_v2.db")
                .build().also { database = it }
        }

    @JvmStatic
    fun getEventCount(context: Context): Int = synchronized(this) { getDatabase(context).getAnalyticsDao().getCount() }

    @JvmStatic
    fun insertEvent(context: Context, json: String) = synchronized(this) {
        // The id defaults to 0, so the insert assigns a new id.
        getDatabase(context).getAnalyticsDao().insert(AnalyticsEvent(json = json, createdDate = System.currentTimeMillis(), extra1 = null, extra2 = null))
    }

    @JvmStatic
    fun deleteEvents(context: Context?, limit: Int) = synchronized(this) {
        // A null context does nothing.
        if (context != null) getDatabase(context).getAnalyticsDao().deleteEvents(limit)
    }
}
