/*
 * Supplies the hooks Room calls to open the analytics database at schema version 1. It creates the
 * AnalyticsEntity table and Room's master table, and drops only the entity table. It checks that
 * the table on disk matches the expected layout, and onOpen attaches the database's invalidation
 * tracker to the opened connection.
 */
package analytics.db;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.zalmevex.clickstream.db.AnalyticsDb_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class AnalyticsDbOpenDelegate extends RoomOpenDelegate {
    public final AnalyticsDb_Impl database;

    public AnalyticsDbOpenDelegate(AnalyticsDb_Impl database) {
        // Schema version 1 with two identity hashes; the first is the same string createAllTables
        // writes into room_master_table.
        super(1, "6e8207c1533d21fec45e43a7ab770981", "f1685416935a9219ea584e796895e9c0");
        this.database = database;
    }

    @Override
    public void createAllTables(SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `AnalyticsEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `json` TEXT, `created_date` INTEGER NOT NULL, `extra1` TEXT, `extra2` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash, and INSERT OR REPLACE keeps a single row when this runs
        // again.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6e8207c1533d21fec45e43a7ab770981')");
    }

    @Override
    public void dropAllTables(SQLiteConnection connection) {
        // Only the entity table is dropped; room_master_table stays.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `AnalyticsEntity`");
    }

    @Override
    public void onCreate(SQLiteConnection connection) {
    }

    @Override
    public void onOpen(SQLiteConnection connection) {
        this.database.initInvalidationTracker(connection);
    }

    @Override
    public void onPostMigrate(SQLiteConnection connection) {
    }

    @Override
    public void onPreMigrate(SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
    }

    @Override
    public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        // Expected layout: five columns, with id as the sole primary key (position 1), id and
        // created_date NOT NULL, and no foreign keys or indices.
        HashMap hashMap = new HashMap(5);
        hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, 1));
        hashMap.put("created_date", new TableInfo.Column("created_date", "INTEGER", true, 0, null, 1));
        hashMap.put("extra1", new TableInfo.Column("extra1", "TEXT", false, 0, null, 1));
        hashMap.put("extra2", new TableInfo.Column("extra2", "TEXT", false, 0, null, 1));
        TableInfo tableInfo = new TableInfo("AnalyticsEntity", hashMap, new HashSet(0), new HashSet(0));
        TableInfo read = TableInfo.read(connection, "AnalyticsEntity");
        // A difference in columns, types, nullability or keys fails validation, and the message
        // prints both layouts so the mismatch can be seen.
        if (!tableInfo.equals(read)) {
            return new RoomOpenDelegate.ValidationResult(false, "AnalyticsEntity(com.zalmevex.clickstream.db.AnalyticsEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
