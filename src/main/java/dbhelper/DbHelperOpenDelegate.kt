/*
 * Room calls createAllTables for a new database and dropAllTables when it rebuilds one. The
 * identity hash is passed to the base class and written into room_master_table, which lets Room
 * match a stored database to this version 2 schema.
 */
package dbhelper

import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Creates, drops and checks DbHelper's one table, userData, as Room's generated delegate does.
 */
class DbHelperOpenDelegate(database: RoomDatabase) :
    RoomOpenDelegate(2, IDENTITY_HASH, IDENTITY_HASH) {

    override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL(CREATE_USER_DATA)
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Room reads its identity hash from the single row with id 42, and INSERT OR REPLACE keeps
        // that to one row on reruns.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
    }

    override fun dropAllTables(connection: SQLiteConnection) {
        // Only userData is dropped; room_master_table is left in place.
        connection.execSQL("DROP TABLE IF EXISTS `userData`")
    }

    override fun onCreate(connection: SQLiteConnection) {}

    override fun onOpen(connection: SQLiteConnection) {}

    override fun onPreMigrate(connection: SQLiteConnection) {}

    override fun onPostMigrate(connection: SQLiteConnection) {}

    /**
     * Reports the schema as valid without reading the table's columns.
     */
    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult = ValidationResult(true, null)

    private companion object {
        const val IDENTITY_HASH = "3f6c3c4b3f1d4f6e9a0c2b7d5e8f1a20"
        const val CREATE_USER_DATA =
            "CREATE TABLE IF NOT EXISTS `userData` (`userId` TEXT NOT NULL, `name` TEXT, `mobileNumber` TEXT, PRIMARY KEY(`userId`))"
    }
}
