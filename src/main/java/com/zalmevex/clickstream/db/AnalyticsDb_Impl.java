/*
 * Room database implementation for the AnalyticsEntity table. It clears and tracks only that
 * table, hands Room its open delegate, and declares no auto-migrations or type converters. It also
 * creates its single AnalyticsDao lazily, once per database instance.
 */
package com.zalmevex.clickstream.db;

import analytics.db.AnalyticsDao;
import analytics.db.AnalyticsDbOpenDelegate;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegateMarker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AnalyticsDb_Impl extends AnalyticsDb {
  /**
   * Volatile, so a DAO set by one thread is seen fully built by other threads on the unlocked fast
   * path in getAnalyticsDao.
   */
  public volatile AnalyticsDao analyticsDao;

  public static final int VERSION = 0;

  @Override
  public final void clearAllTables() {
    super.performClear(false, "AnalyticsEntity");
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so observers are notified only of changes to
    // AnalyticsEntity.
    final Map<String, String> _shadowTablesMap = new HashMap<>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AnalyticsEntity");
  }

  /** Binds the invalidation tracker to an opened connection, for the open delegate in analytics.db. */
  public final void initInvalidationTracker(SQLiteConnection connection) {
    internalInitInvalidationTracker(connection);
  }

  @Override
  public final RoomOpenDelegateMarker createOpenDelegate() {
    final RoomOpenDelegateMarker _openDelegate = new AnalyticsDbOpenDelegate(this);
    return _openDelegate;
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<>();
  }

  @Override
  public final AnalyticsDao getAnalyticsDao() {
    AnalyticsDao _v;
    // Double-checked: readers after the first creation skip the lock, and the re-check inside it
    // stops two racing threads from each building a DAO.
    if (this.analyticsDao != null) {
      return this.analyticsDao;
    } else {
      synchronized (this) {
        if (this.analyticsDao == null) {
          this.analyticsDao = new AnalyticsDao(this);
        }
        _v = this.analyticsDao;
      }
      return _v;
    }
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
    // AnalyticsDao is listed with an empty list because it needs no type converters.
    _typeConvertersMap.put(AnalyticsDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }
}
