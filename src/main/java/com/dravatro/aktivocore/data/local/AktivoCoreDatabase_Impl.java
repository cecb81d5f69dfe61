/*
 * Room calls createOpenDelegate, createInvalidationTracker and getRequiredTypeConverters while
 * setting the database up; app code calls only the DAO getters and clearAllTables. The open
 * delegate builds the tables on a new file, checks their live layout against the entities on each
 * open, and starts change tracking. The six table names appear in the CREATE statements, the
 * validation blocks, the tracker, clearAllTables and dropAllTables, and they must stay in step:
 * adding or renaming a table means changing every one of those places.
 */
package com.dravatro.aktivocore.data.local;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.dravatro.aktivocore.data.local.dao.ErrorLogDao;
import com.dravatro.aktivocore.data.local.dao.ErrorLogDao_Impl;
import com.dravatro.aktivocore.data.local.dao.EventsDao;
import com.dravatro.aktivocore.data.local.dao.EventsDao_Impl;
import com.dravatro.aktivocore.data.local.dao.ExtraSensoryDataDao;
import com.dravatro.aktivocore.data.local.dao.ExtraSensoryDataDao_Impl;
import com.dravatro.aktivocore.data.local.dao.FitActivityDao;
import com.dravatro.aktivocore.data.local.dao.FitActivityDao_Impl;
import com.dravatro.aktivocore.data.local.dao.FitSleepDao;
import com.dravatro.aktivocore.data.local.dao.FitSleepDao_Impl;
import com.dravatro.aktivocore.data.local.dao.FitStepDao;
import com.dravatro.aktivocore.data.local.dao.FitStepDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AktivoCoreDatabase, written by hand in the form room-compiler 2.8 gives:
 * it creates and validates the six tables and hands out one instance of each DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AktivoCoreDatabase_Impl extends AktivoCoreDatabase {
  // Each DAO field starts null and is filled at most once by its getter under the lock on this
  // database; volatile lets the unlocked fast path see a finished object.
  private volatile ErrorLogDao _errorLogDao;

  private volatile EventsDao _eventsDao;

  private volatile FitSleepDao _fitSleepDao;

  private volatile FitStepDao _fitStepDao;

  private volatile FitActivityDao _fitActivityDao;

  private volatile ExtraSensoryDataDao _extraSensoryDataDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 1 and the identity hash, passed twice as the same string; createAllTables
    // writes that same string into room_master_table so a later open can compare the stored value
    // with it.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "ec84bf4342e689358b6409b6d226bebf", "ec84bf4342e689358b6409b6d226bebf") {
      // Runs on a new file. IF NOT EXISTS makes each statement a no-op when the table is already
      // present. error_log and events are keyed by a TEXT time column, so two rows whose text is
      // equal share one key; the three fit_ tables are keyed by an INTEGER id.
      @Override
      public void createAllTables(final SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `error_log` (`timestamp` TEXT NOT NULL, `message` TEXT, `app_name` TEXT, `app_version` TEXT, `environment` TEXT, `log_level` TEXT, `user_id` TEXT, PRIMARY KEY(`timestamp`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `events` (`device_time` TEXT NOT NULL, `timezone` TEXT, `event_type` TEXT, `event_sub_type` TEXT, `screen_name` TEXT, `device_id` TEXT, `device_state` TEXT, `app_open_session_id` TEXT, `sdk_version` TEXT, `client_version` TEXT, `user_language` TEXT, PRIMARY KEY(`device_time`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `fit_sleep_data` (`id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `checksum` TEXT NOT NULL, PRIMARY KEY(`id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `fit_step_data` (`id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `checksum` TEXT NOT NULL, PRIMARY KEY(`id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `fit_activity_data` (`id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `checksum` TEXT NOT NULL, PRIMARY KEY(`id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `extra_sensory_data` (`timestamp` TEXT NOT NULL, `accelerometerData` TEXT, `gyroscopeData` TEXT, `discreteData` TEXT, `weightage` INTEGER, PRIMARY KEY(`timestamp`))");
        // Room's bookkeeping table holds a single row with the identity hash; INSERT OR REPLACE
        // overwrites that row if it exists instead of failing on the key.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ec84bf4342e689358b6409b6d226bebf')");
      }

      // Drops the six entity tables but leaves room_master_table, whose row createAllTables
      // replaces when the tables are built again.
      @Override
      public void dropAllTables(final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `error_log`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `events`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `fit_sleep_data`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `fit_step_data`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `fit_activity_data`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `extra_sensory_data`");
      }

      // Nothing is seeded on first creation, so every table starts empty.
      @Override
      public void onCreate(final SQLiteConnection connection) {
      }

      // Starts the invalidation tracker on the opened connection, so writes to the six tracked
      // tables can reach observers.
      @Override
      public void onOpen(final SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
      }

      // Removes FTS content-sync triggers before a migration runs; none of the six tables here is
      // an FTS table.
      @Override
      public void onPreMigrate(final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      // No post-migration step; the builder registers no migrations.
      @Override
      public void onPostMigrate(final SQLiteConnection connection) {
      }

      // Checks the tables in the order error_log, events, fit_sleep_data, fit_step_data,
      // fit_activity_data, extra_sensory_data and returns on the first mismatch, so the tables
      // after it are not checked in that pass. The failure message names the table and entity
      // class and prints both the expected and the found layout.
      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(final SQLiteConnection connection) {
        // The map capacity equals the column count. Column arguments are name, SQL type, NOT NULL,
        // primary-key position and default: timestamp is TEXT, NOT NULL and at position 1, so it
        // forms the whole key, while the other six columns are nullable, outside the key and have
        // no default.
        final Map<String, TableInfo.Column> _columnsErrorLog = new HashMap<String, TableInfo.Column>(7);
        _columnsErrorLog.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLog.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLog.put("app_name", new TableInfo.Column("app_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLog.put("app_version", new TableInfo.Column("app_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLog.put("environment", new TableInfo.Column("environment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLog.put("log_level", new TableInfo.Column("log_level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLog.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoErrorLog = new TableInfo("error_log", _columnsErrorLog, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // TableInfo.read loads the live layout of the named table from the connection, and equals
        // compares it with the expected layout built above.
        final TableInfo _existingErrorLog = TableInfo.read(connection, "error_log");
        if (!_infoErrorLog.equals(_existingErrorLog)) {
          return new RoomOpenDelegate.ValidationResult(false, "error_log(com.dravatro.aktivocore.data.local.entity.ErrorLogEntity).\n"
                  + " Expected:\n" + _infoErrorLog + "\n Found:\n" + _existingErrorLog);
        }

        // Eleven columns: device_time is the NOT NULL TEXT key at position 1, and every other
        // column is nullable TEXT.
        final Map<String, TableInfo.Column> _columnsEvents = new HashMap<String, TableInfo.Column>(11);
        _columnsEvents.put("device_time", new TableInfo.Column("device_time", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("timezone", new TableInfo.Column("timezone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("event_type", new TableInfo.Column("event_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("event_sub_type", new TableInfo.Column("event_sub_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("screen_name", new TableInfo.Column("screen_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("device_id", new TableInfo.Column("device_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("device_state", new TableInfo.Column("device_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("app_open_session_id", new TableInfo.Column("app_open_session_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("sdk_version", new TableInfo.Column("sdk_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("client_version", new TableInfo.Column("client_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("user_language", new TableInfo.Column("user_language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoEvents = new TableInfo("events", _columnsEvents, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingEvents = TableInfo.read(connection, "events");
        if (!_infoEvents.equals(_existingEvents)) {
          return new RoomOpenDelegate.ValidationResult(false, "events(com.dravatro.aktivocore.data.local.entity.EventsEntity).\n"
                  + " Expected:\n" + _infoEvents + "\n Found:\n" + _existingEvents);
        }

        // The three fit_ tables have the same shape: id INTEGER as the key, plus date INTEGER and
        // checksum TEXT, all three NOT NULL. Only the table name and entity class in the message
        // differ.
        final Map<String, TableInfo.Column> _columnsFitSleepData = new HashMap<String, TableInfo.Column>(3);
        _columnsFitSleepData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitSleepData.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitSleepData.put("checksum", new TableInfo.Column("checksum", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoFitSleepData = new TableInfo("fit_sleep_data", _columnsFitSleepData, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingFitSleepData = TableInfo.read(connection, "fit_sleep_data");
        if (!_infoFitSleepData.equals(_existingFitSleepData)) {
          return new RoomOpenDelegate.ValidationResult(false, "fit_sleep_data(com.dravatro.aktivocore.data.local.entity.FitSleepDataEntity).\n"
                  + " Expected:\n" + _infoFitSleepData + "\n Found:\n" + _existingFitSleepData);
        }

        final Map<String, TableInfo.Column> _columnsFitStepData = new HashMap<String, TableInfo.Column>(3);
        _columnsFitStepData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitStepData.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitStepData.put("checksum", new TableInfo.Column("checksum", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoFitStepData = new TableInfo("fit_step_data", _columnsFitStepData, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingFitStepData = TableInfo.read(connection, "fit_step_data");
        if (!_infoFitStepData.equals(_existingFitStepData)) {
          return new RoomOpenDelegate.ValidationResult(false, "fit_step_data(com.dravatro.aktivocore.data.local.entity.FitStepDataEntity).\n"
                  + " Expected:\n" + _infoFitStepData + "\n Found:\n" + _existingFitStepData);
        }

        final Map<String, TableInfo.Column> _columnsFitActivityData = new HashMap<String, TableInfo.Column>(3);
        _columnsFitActivityData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitActivityData.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitActivityData.put("checksum", new TableInfo.Column("checksum", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoFitActivityData = new TableInfo("fit_activity_data", _columnsFitActivityData, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingFitActivityData = TableInfo.read(connection, "fit_activity_data");
        if (!_infoFitActivityData.equals(_existingFitActivityData)) {
          return new RoomOpenDelegate.ValidationResult(false, "fit_activity_data(com.dravatro.aktivocore.data.local.entity.FitActivityDataEntity).\n"
                  + " Expected:\n" + _infoFitActivityData + "\n Found:\n" + _existingFitActivityData);
        }

        // weightage is the only non-TEXT column here: a nullable INTEGER, matching the Integer the
        // DAO binds and reads.
        final Map<String, TableInfo.Column> _columnsExtraSensoryData = new HashMap<String, TableInfo.Column>(5);
        _columnsExtraSensoryData.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtraSensoryData.put("accelerometerData", new TableInfo.Column("accelerometerData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtraSensoryData.put("gyroscopeData", new TableInfo.Column("gyroscopeData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtraSensoryData.put("discreteData", new TableInfo.Column("discreteData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtraSensoryData.put("weightage", new TableInfo.Column("weightage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoExtraSensoryData = new TableInfo("extra_sensory_data", _columnsExtraSensoryData, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingExtraSensoryData = TableInfo.read(connection, "extra_sensory_data");
        if (!_infoExtraSensoryData.equals(_existingExtraSensoryData)) {
          return new RoomOpenDelegate.ValidationResult(false, "extra_sensory_data(com.dravatro.aktivocore.data.local.entity.ExtraSensoryDataEntity).\n"
                  + " Expected:\n" + _infoExtraSensoryData + "\n Found:\n" + _existingExtraSensoryData);
        }
        // Reached only when all six tables matched; a valid result carries no message.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and the tracker watches
    // only the six tables listed by name.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "error_log", "events", "fit_sleep_data", "fit_step_data", "fit_activity_data", "extra_sensory_data");
  }

  // Deletes every row from the six tables. The false flag tells Room that none of them has foreign
  // keys, which matches the empty foreign-key sets used in validation.
  @Override
  public void clearAllTables() {
    super.performClear(false, "error_log", "events", "fit_sleep_data", "fit_step_data", "fit_activity_data", "extra_sensory_data");
  }

  // Lists, for each DAO interface, the type-converter classes its implementation needs; each of
  // these DAOs is asked for its own list.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ErrorLogDao.class, ErrorLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventsDao.class, EventsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FitSleepDao.class, FitSleepDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FitStepDao.class, FitStepDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FitActivityDao.class, FitActivityDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ExtraSensoryDataDao.class, ExtraSensoryDataDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // The fast path returns the cached DAO without locking; otherwise the null test is repeated
  // under the lock so two racing callers get the same object.
  @Override
  public ErrorLogDao errorLogDao() {
    if (_errorLogDao != null) {
      return _errorLogDao;
    } else {
      // All six getters lock on this database instance, so they share a single lock.
      synchronized(this) {
        if(_errorLogDao == null) {
          _errorLogDao = new ErrorLogDao_Impl(this);
        }
        return _errorLogDao;
      }
    }
  }

  // Same lazy, double-checked creation as errorLogDao, cached in _eventsDao.
  @Override
  public EventsDao eventsDao() {
    if (_eventsDao != null) {
      return _eventsDao;
    } else {
      synchronized(this) {
        if(_eventsDao == null) {
          _eventsDao = new EventsDao_Impl(this);
        }
        return _eventsDao;
      }
    }
  }

  // Same pattern, cached in _fitSleepDao.
  @Override
  public FitSleepDao fitSleepDao() {
    if (_fitSleepDao != null) {
      return _fitSleepDao;
    } else {
      synchronized(this) {
        if(_fitSleepDao == null) {
          _fitSleepDao = new FitSleepDao_Impl(this);
        }
        return _fitSleepDao;
      }
    }
  }

  // Same pattern, cached in _fitStepDao.
  @Override
  public FitStepDao fitStepDao() {
    if (_fitStepDao != null) {
      return _fitStepDao;
    } else {
      synchronized(this) {
        if(_fitStepDao == null) {
          _fitStepDao = new FitStepDao_Impl(this);
        }
        return _fitStepDao;
      }
    }
  }

  // Same pattern, cached in _fitActivityDao.
  @Override
  public FitActivityDao fitActivityDao() {
    if (_fitActivityDao != null) {
      return _fitActivityDao;
    } else {
      synchronized(this) {
        if(_fitActivityDao == null) {
          _fitActivityDao = new FitActivityDao_Impl(this);
        }
        return _fitActivityDao;
      }
    }
  }

  // Same pattern, cached in _extraSensoryDataDao.
  @Override
  public ExtraSensoryDataDao extraSensoryDataDao() {
    if (_extraSensoryDataDao != null) {
      return _extraSensoryDataDao;
    } else {
      synchronized(this) {
        if(_extraSensoryDataDao == null) {
          _extraSensoryDataDao = new ExtraSensoryDataDao_Impl(this);
        }
        return _extraSensoryDataDao;
      }
    }
  }
}
