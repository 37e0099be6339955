/*
 * Packs one database action into a Function1, so a caller can hand it a connection or database
 * object. The operation code picks the action, and the integer argument supplies its row limit,
 * version or cache size. Cases 0 and 1 expect a SQLiteConnection and cases 2 to 4 a
 * SupportSQLiteDatabase, so passing the other type fails with ClassCastException.
 */
package analytics.db;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;

public final class AnalyticsDbOperation implements Function1 {
    public final int operation;
    public final int argument;

    /**
     * Parameters come argument first and operation second, the reverse of the field order, so new
     * AnalyticsDbOperation(50, 0) reads up to 50 events.
     */
    public AnalyticsDbOperation(int argument, int operation) {
        this.operation = operation;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object obj) {
        // 0 reads and 1 deletes the oldest events, limited by the argument; 2 asks whether the database needs an upgrade to the argument version, 3 sets that version, 4 sets the SQL cache size.
        switch (this.operation) {
            case 0: {
                // Oldest rows come first by created_date; SQLite treats a negative LIMIT as no
                // limit, so an argument of -1 returns every row.
                SQLiteStatement statement = ((SQLiteConnection) obj).prepare("SELECT json FROM AnalyticsEntity ORDER BY created_date ASC LIMIT ?");
                ArrayList<String> list;
                try {
                    statement.bindLong(1, this.argument);
                    list = new ArrayList<>();
                    while (statement.step()) {
                        // A NULL json column becomes a null entry in the list rather than being
                        // skipped.
                        list.add(statement.isNull(0) ? null : statement.getText(0));
                    }
                } finally {
                    statement.close();
                }
                return list;
            }
            case 1: {
                // The subquery picks ids with the same ordering and limit that case 0 uses.
                SQLiteStatement statement = ((SQLiteConnection) obj).prepare("DELETE FROM AnalyticsEntity WHERE id IN (SELECT id FROM AnalyticsEntity ORDER BY created_date ASC LIMIT ?)");
                try {
                    statement.bindLong(1, this.argument);
                    statement.step();
                } finally {
                    statement.close();
                }
                return null;
            }
            case 2:
                return ((SupportSQLiteDatabase) obj).needUpgrade(this.argument);
            case 3:
                ((SupportSQLiteDatabase) obj).setVersion(this.argument);
                return null;
            case 4:
                ((SupportSQLiteDatabase) obj).setMaxSqlCacheSize(this.argument);
                return null;
            default:
                ((Integer) obj).intValue();
                throw new IndexOutOfBoundsException("Collection doesn't contain element at index " + this.argument + '.');
        }
    }
}
