/*
 * Keeps analytics events in the AnalyticsEntity table, or holds a session's campaign, source and
 * medium, depending on which constructor built it. Reads run through DBUtil.performBlocking as
 * read-only without a transaction, and writes run inside a transaction. Both adapters bind
 * parameters 1 to 5 through bindEvent.
 */
package analytics.db;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The analytics' stored values, in two roles. Built on the events database, it is the event
 * table's DAO: the oldest events' JSON, their count, all events, and writing, updating and
 * deleting them. Kind 2 holds a session's attribution: the campaign, source and medium it
 * started with.
 */
public final class AnalyticsDao {
    public final int kind;
    public String campaign;
    public String source;
    public String medium;

    /** The events database; null in the attribution role. */
    public final RoomDatabase database;

    public final EntityInsertAdapter<AnalyticsEvent> insertAdapter = new EntityInsertAdapter<AnalyticsEvent>() {
        @Override
        protected String createQuery() {
            // nullif turns an id of 0 into NULL, so SQLite assigns a new id, while a nonzero id
            // replaces the row that already holds it. For example, an event built with the default
            // id 0 becomes a new row.
            return "INSERT OR REPLACE INTO `AnalyticsEntity` (`id`,`json`,`created_date`,`extra1`,`extra2`) VALUES (nullif(?, 0),?,?,?,?)";
        }

        @Override
        protected void bind(SQLiteStatement statement, AnalyticsEvent entity) {
            bindEvent(statement, entity);
        }
    };

    public final EntityDeleteOrUpdateAdapter<AnalyticsEvent> deleteOrUpdateAdapter = new EntityDeleteOrUpdateAdapter<AnalyticsEvent>() {
        @Override
        protected String createQuery() {
            // OR ABORT stops the statement and backs out its change on a constraint failure, such
            // as writing an id that another row holds. An id with no matching row updates nothing.
            return "UPDATE OR ABORT `AnalyticsEntity` SET `id` = ?,`json` = ?,`created_date` = ?,`extra1` = ?,`extra2` = ? WHERE `id` = ?";
        }

        @Override
        protected void bind(SQLiteStatement statement, AnalyticsEvent entity) {
            bindEvent(statement, entity);
            // The sixth parameter feeds the WHERE clause, so the row is found by the same id that
            // parameter 1 writes back.
            statement.bindLong(6, entity.getId());
        }
    };

    public AnalyticsDao(int kind) {
        this.kind = kind;
        // In this form every query and write method passes a null database to DBUtil.
        this.database = null;
    }

    public AnalyticsDao(RoomDatabase database) {
        this.kind = 0;
        this.database = database;
    }

    public void setUtmValues(String campaign, String source, String medium) {
        this.campaign = campaign;
        this.source = source;
        this.medium = medium;
    }

    @SuppressWarnings("unchecked")
    public List<String> getFirstEvents(int limit) {
        return (List<String>) DBUtil.performBlocking(database, true, false, new AnalyticsDbOperation(limit, 0));
    }

    public void deleteEvents(int limit) {
        DBUtil.performBlocking(database, false, true, new AnalyticsDbOperation(limit, 1));
    }

    public int getCount() {
        // The result is unboxed from Integer, so a null result would throw NullPointerException.
        return (Integer) DBUtil.performBlocking(database, true, false, new DatabaseQueryLambda(0));
    }

    @SuppressWarnings("unchecked")
    public List<AnalyticsEvent> getAllEvents() {
        return (List<AnalyticsEvent>) DBUtil.performBlocking(database, true, false, new DatabaseQueryLambda(1));
    }

    public void updateEvents(List<AnalyticsEvent> events) {
        DBUtil.performBlocking(database, false, true, new CallbackDispatcher(0, this, events));
    }

    public void insert(AnalyticsEvent event) {
        // The single event goes in as a mutable one-element list.
        DBUtil.performBlocking(database, false, true, new CallbackDispatcher(1, this, new ArrayList<>(Collections.singletonList(event))));
    }

    /** Binds an event's five columns to parameters 1 to 5, in the table's column order. */
    private static void bindEvent(SQLiteStatement statement, AnalyticsEvent entity) {
        statement.bindLong(1, entity.getId());
        bindText(statement, 2, entity.getJson());
        statement.bindLong(3, entity.getCreatedDate());
        bindText(statement, 4, entity.getExtra1());
        bindText(statement, 5, entity.getExtra2());
    }

    /**
     * A null value is bound as SQL NULL instead of being passed to bindText.
     */
    private static void bindText(SQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindText(index, value);
        }
    }
}
