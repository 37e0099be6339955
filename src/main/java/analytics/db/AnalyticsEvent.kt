package analytics.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One stored analytics event: its JSON, when it was stored, and two spare columns. */
@Entity(tableName = "AnalyticsEntity")
data class AnalyticsEvent(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    var json: String?,
    @ColumnInfo(name = "created_date") var createdDate: Long,
    var extra1: String?,
    var extra2: String?
)
