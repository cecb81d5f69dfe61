/*
 * Implements ErrorLogDao over a RoomDatabase by binding ErrorLogEntity's seven string fields to
 * SQL parameters and rebuilding entities from cursor rows. The insert adapter and the delete
 * statement are built once in the constructor and reused by later calls, while each read borrows a
 * pooled RoomSQLiteQuery. insert and getAllErrorLogs return RxJava Singles whose work runs only on
 * subscription; the other methods run their SQL on the calling thread. Every column is bound and
 * read as a string, so nulls pass through unchanged in both directions.
 */
package com.dravatro.aktivocore.data.local.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dravatro.aktivocore.data.local.entity.ErrorLogEntity;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ErrorLogDao_Impl implements ErrorLogDao {
  // Database that supplies the connection, the transactions and the statement pools that every
  // method here goes through.
  private final RoomDatabase __db;

  // Compiled INSERT OR REPLACE writer, shared by every insert call instead of rebuilding the SQL
  // each time.
  private final EntityInsertionAdapter<ErrorLogEntity> __insertionAdapterOfErrorLogEntity;

  // Reusable compiled DELETE; each use must acquire it and then release it so the next call can
  // take it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllErrorLogs;

  // Builds the insert adapter and the shared delete statement once per DAO instance; later calls
  // only bind values and run them.
  public ErrorLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfErrorLogEntity = new EntityInsertionAdapter<ErrorLogEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes on the table's key or a unique column is removed and
        // this one is stored in its place. The column order here fixes the parameter indexes 1 to
        // 7 that bind uses.
        return "INSERT OR REPLACE INTO `error_log` (`timestamp`,`message`,`app_name`,`app_version`,`environment`,`log_level`,`user_id`) VALUES (?,?,?,?,?,?,?)";
      }

      // Binds each getter to the placeholder at the same position in the column list above, and a
      // null field becomes SQL NULL. Reordering one side without the other stores values in the
      // wrong columns, for example message landing in timestamp, and because all are strings
      // nothing fails.
      @Override
      public void bind(SupportSQLiteStatement stmt, ErrorLogEntity value) {
        if (value.getTimestamp() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTimestamp());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessage());
        }
        if (value.getAppName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAppName());
        }
        if (value.getAppVersion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAppVersion());
        }
        if (value.getEnvironment() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEnvironment());
        }
        if (value.getLogLevel() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLogLevel());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserId());
        }
      }
    };
    // The statement has no parameters, so each run clears the whole table.
    this.__preparedStmtOfDeleteAllErrorLogs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM error_log";
        return _query;
      }
    };
  }

  // Wraps the write in a Single, so nothing is stored until it is subscribed, and each
  // subscription inserts the entity again. The emitted value is the row id that insertAndReturnId
  // returns.
  @Override
  public Single<Long> insert(final ErrorLogEntity errorLog) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The explicit transaction makes a failed insert roll back: if insertAndReturnId throws,
        // setTransactionSuccessful is skipped and endTransaction discards the change before the
        // Single emits the error.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfErrorLogEntity.insertAndReturnId(errorLog);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // In finally, so the transaction is closed on both success and failure.
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void deleteAllErrorLogs() {
    // Checks that the call is not made inside a suspending transaction on this database before any
    // statement is taken.
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled DELETE; the finally block gives it back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllErrorLogs.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count is dropped, so callers cannot tell how many rows went; on an empty
      // table the statement removes nothing and still succeeds.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction makes the statement reusable even when the delete threw.
      __preparedStmtOfDeleteAllErrorLogs.release(_stmt);
    }
  }

  // Emits every row ordered by timestamp as text, so "10" comes before "9"; rows only come out in
  // time order when the stored format sorts that way as text. An empty table emits an empty list.
  @Override
  public Single<List<ErrorLogEntity>> getAllErrorLogs() {
    final String _sql = "SELECT * FROM error_log ORDER BY timestamp ASC";
    // This query object is shared by every subscription of the returned Single, so it cannot be
    // released after one run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<ErrorLogEntity>>() {
      @Override
      public List<ErrorLogEntity> call() throws Exception {
        // Each subscription opens a new cursor, so subscribing again reads the table again and
        // sees rows written since.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once, before the loop; a missing column throws
          // instead of reading the wrong field.
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
          final int _cursorIndexOfEnvironment = CursorUtil.getColumnIndexOrThrow(_cursor, "environment");
          final int _cursorIndexOfLogLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "log_level");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          // Sized to the row count so the list does not grow while rows are copied.
          final List<ErrorLogEntity> _result = new ArrayList<ErrorLogEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ErrorLogEntity _item;
            final String _tmpTimestamp;
            // A NULL column becomes a null field, so any field of an entity read back may be null.
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null;
            } else {
              _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
            }
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final String _tmpApp_name;
            if (_cursor.isNull(_cursorIndexOfAppName)) {
              _tmpApp_name = null;
            } else {
              _tmpApp_name = _cursor.getString(_cursorIndexOfAppName);
            }
            final String _tmpApp_version;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpApp_version = null;
            } else {
              _tmpApp_version = _cursor.getString(_cursorIndexOfAppVersion);
            }
            final String _tmpEnvironment;
            if (_cursor.isNull(_cursorIndexOfEnvironment)) {
              _tmpEnvironment = null;
            } else {
              _tmpEnvironment = _cursor.getString(_cursorIndexOfEnvironment);
            }
            final String _tmpLog_level;
            if (_cursor.isNull(_cursorIndexOfLogLevel)) {
              _tmpLog_level = null;
            } else {
              _tmpLog_level = _cursor.getString(_cursorIndexOfLogLevel);
            }
            final String _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
            }
            // Arguments follow the entity constructor's parameter order; since all seven are
            // strings, a wrong order would still compile and silently swap fields.
            _item = new ErrorLogEntity(_tmpTimestamp,_tmpMessage,_tmpApp_name,_tmpApp_version,_tmpEnvironment,_tmpLog_level,_tmpUser_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so an exception while mapping a row does not leave the cursor open.
          _cursor.close();
        }
      }

      // The pooled query goes back to the pool only when this Callable is garbage collected,
      // because the Single may run it again on a later subscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking read with no ORDER BY, so rows come back in whatever order SQLite returns them;
  // callers must not rely on timestamp order.
  @Override
  public List<ErrorLogEntity> getErrorLogs() {
    final String _sql = "SELECT * FROM error_log";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same check as in deleteAllErrorLogs, made before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
      final int _cursorIndexOfEnvironment = CursorUtil.getColumnIndexOrThrow(_cursor, "environment");
      final int _cursorIndexOfLogLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "log_level");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      // Pre-sized to the row count; an empty table returns an empty list, not null.
      final List<ErrorLogEntity> _result = new ArrayList<ErrorLogEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ErrorLogEntity _item;
        final String _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        }
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final String _tmpApp_name;
        if (_cursor.isNull(_cursorIndexOfAppName)) {
          _tmpApp_name = null;
        } else {
          _tmpApp_name = _cursor.getString(_cursorIndexOfAppName);
        }
        final String _tmpApp_version;
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _tmpApp_version = null;
        } else {
          _tmpApp_version = _cursor.getString(_cursorIndexOfAppVersion);
        }
        final String _tmpEnvironment;
        if (_cursor.isNull(_cursorIndexOfEnvironment)) {
          _tmpEnvironment = null;
        } else {
          _tmpEnvironment = _cursor.getString(_cursorIndexOfEnvironment);
        }
        final String _tmpLog_level;
        if (_cursor.isNull(_cursorIndexOfLogLevel)) {
          _tmpLog_level = null;
        } else {
          _tmpLog_level = _cursor.getString(_cursorIndexOfLogLevel);
        }
        final String _tmpUser_id;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUser_id = null;
        } else {
          _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        }
        // Constructor argument order must match ErrorLogEntity's parameters, as in
        // getAllErrorLogs.
        _item = new ErrorLogEntity(_tmpTimestamp,_tmpMessage,_tmpApp_name,_tmpApp_version,_tmpEnvironment,_tmpLog_level,_tmpUser_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Here the query runs exactly once, so it goes back to the pool as soon as the cursor is
      // closed.
      _statement.release();
    }
  }

  // Returns rows whose timestamp is at or after the argument, ordered as text. The bound is
  // inclusive and textual: with "5", the values "5" and "6" are kept but "40" is dropped, since
  // "4" sorts before "5".
  @Override
  public List<ErrorLogEntity> getErrorLogs(final String timestamp) {
    final String _sql = "SELECT * FROM error_log WHERE timestamp >= ? ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null argument binds NULL, and in SQL a comparison with NULL is never true, so the result
    // is empty.
    if (timestamp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, timestamp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
      final int _cursorIndexOfEnvironment = CursorUtil.getColumnIndexOrThrow(_cursor, "environment");
      final int _cursorIndexOfLogLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "log_level");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      // The list size comes from the cursor's matching row count, which may be zero.
      final List<ErrorLogEntity> _result = new ArrayList<ErrorLogEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ErrorLogEntity _item;
        final String _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        }
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final String _tmpApp_name;
        if (_cursor.isNull(_cursorIndexOfAppName)) {
          _tmpApp_name = null;
        } else {
          _tmpApp_name = _cursor.getString(_cursorIndexOfAppName);
        }
        final String _tmpApp_version;
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _tmpApp_version = null;
        } else {
          _tmpApp_version = _cursor.getString(_cursorIndexOfAppVersion);
        }
        final String _tmpEnvironment;
        if (_cursor.isNull(_cursorIndexOfEnvironment)) {
          _tmpEnvironment = null;
        } else {
          _tmpEnvironment = _cursor.getString(_cursorIndexOfEnvironment);
        }
        final String _tmpLog_level;
        if (_cursor.isNull(_cursorIndexOfLogLevel)) {
          _tmpLog_level = null;
        } else {
          _tmpLog_level = _cursor.getString(_cursorIndexOfLogLevel);
        }
        final String _tmpUser_id;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUser_id = null;
        } else {
          _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        }
        // Same argument order rule as the other reads; every value is a string, so the compiler
        // will not catch a swap.
        _item = new ErrorLogEntity(_tmpTimestamp,_tmpMessage,_tmpApp_name,_tmpApp_version,_tmpEnvironment,_tmpLog_level,_tmpUser_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed first, then the query returned to the pool, whether or not mapping threw.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed because every column maps straight to a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
