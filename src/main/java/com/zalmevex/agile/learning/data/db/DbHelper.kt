package com.zalmevex.agile.learning.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.bumptech.glide.d_2

/**
 * Changing the entity list needs a version bump past 2; exportSchema=false writes no schema file.
 */
@Database(entities = [d_2::class], version = 2, exportSchema = false)
abstract class DbHelper : RoomDatabase() {

    companion object {
        @Volatile
        private var instance: DbHelper? = null
        private val lock = Any()
    }
}
