package userdata

import androidx.room.Dao

/** DbHelper's DAO for the userData table. */
@Dao
interface UserDataDao
