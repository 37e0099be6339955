/*
 * Room database with UserDataEntity as its only entity, at schema version 2; its companion holds a
 * volatile shared instance and a lock object.
 */
package com.zalmevex.agile.learning.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import userdata.UserDataEntity

@Database(entities = [UserDataEntity::class], version = 2, exportSchema = false)
abstract class DbHelper : RoomDatabase() {

    companion object {
        @Volatile
        var instance: DbHelper? = null
        val lock = Any()
    }
}
