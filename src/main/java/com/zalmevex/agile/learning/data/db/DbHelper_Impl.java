/*
 * Room database implementation over a single table, userData. It tells Room how to empty that
 * table and which table changes to track for observers. It also supplies the open delegate that
 * creates or checks the schema, and declares that no auto-migrations or type converters are
 * needed.
 */
package com.zalmevex.agile.learning.data.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegateMarker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import dbhelper.DbHelperOpenDelegate;
import userdata.UserDataDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DbHelper_Impl extends DbHelper {
  public static final int VERSION = 0;

  @Override
  public final void clearAllTables() {
    // Empties only userData; the false argument tells Room there are no foreign keys to disable
    // and re-check around the delete.
    super.performClear(false, "userData");
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // Both maps stay empty because there are no shadow tables or views, so only writes to userData
    // invalidate observers.
    final Map<String, String> _shadowTablesMap = new HashMap<>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "userData");
  }

  @Override
  public final RoomOpenDelegateMarker createOpenDelegate() {
    final RoomOpenDelegateMarker _openDelegate = new DbHelperOpenDelegate(this);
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
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
    // UserDataDao is registered with an empty list, meaning it needs no type converters supplied
    // at build time.
    _typeConvertersMap.put(UserDataDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }
}
