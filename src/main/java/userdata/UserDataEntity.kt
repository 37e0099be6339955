package userdata

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the userData table that DbHelper holds.
 */
@Entity(tableName = "userData")
data class UserDataEntity(
    @PrimaryKey val userId: String,
    val name: String?,
    val mobileNumber: String?
)
