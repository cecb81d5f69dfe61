/*
 * Implements EventsDao over a RoomDatabase, copying the eleven string fields of EventsEntity into
 * SQL parameters and rebuilding entities from cursor rows. The insert adapter and the cutoff
 * delete are built once in the constructor and shared by later calls, while each read borrows a
 * pooled RoomSQLiteQuery. getEvents, getAllEvents and deleteAllEvents all apply the same inclusive
 * device_time <= cutoff test as text, so a read followed by a delete with the same cutoff targets
 * the same rows plus any matching rows written in between. insert and getAllEvents wait for
 * subscription of the returned Single; the other methods block the caller.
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

import com.dravatro.aktivocore.data.local.entity.EventsEntity;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventsDao_Impl implements EventsDao {
  // Database that supplies the connection, the transactions and the statement pools used by every
  // method.
  private final RoomDatabase __db;

  // Compiled INSERT OR REPLACE writer for EventsEntity, reused by each insert.
  private final EntityInsertionAdapter<EventsEntity> __insertionAdapterOfEventsEntity;

  // Reusable compiled cutoff DELETE; it is acquired, bound, run and released on each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllEvents;

  // Builds the insert adapter and the delete statement once per DAO instance so later calls only
  // bind and run them.
  public EventsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventsEntity = new EntityInsertionAdapter<EventsEntity>(__db) {
      @Override
      public String createQuery() {
        // A row that clashes on the table's key or a unique column is replaced by the new one.
        // This column order fixes parameter indexes 1 to 11 in bind.
        return "INSERT OR REPLACE INTO `events` (`device_time`,`timezone`,`event_type`,`event_sub_type`,`screen_name`,`device_id`,`device_state`,`app_open_session_id`,`sdk_version`,`client_version`,`user_language`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds each getter to the placeholder at the same position in the column list above, and
      // null becomes SQL NULL. With eleven string columns, a mismatch such as swapping device_id
      // and device_state still compiles and stores values in the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, EventsEntity value) {
        if (value.getDeviceTime() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDeviceTime());
        }
        if (value.getTimezone() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTimezone());
        }
        if (value.getEventType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEventType());
        }
        if (value.getEventSubType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEventSubType());
        }
        if (value.getScreenName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getScreenName());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDeviceId());
        }
        if (value.getDeviceState() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeviceState());
        }
        if (value.getAppOpenSessionId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAppOpenSessionId());
        }
        if (value.getSdkVersion() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSdkVersion());
        }
        if (value.getClientVersion() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getClientVersion());
        }
        if (value.getUserLanguage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUserLanguage());
        }
      }
    };
    // The single parameter is the inclusive device_time cutoff, bound fresh on each call before
    // execution.
    this.__preparedStmtOfDeleteAllEvents = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM events WHERE device_time <= ?";
        return _query;
      }
    };
  }

  // Nothing is written until the Single is subscribed; each subscription inserts the entity again
  // and emits the new row id.
  @Override
  public Single<Long> insert(final EventsEntity events) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the insert back before the error reaches the subscriber.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfEventsEntity.insertAndReturnId(events);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // In finally, so the transaction ends on both paths.
          __db.endTransaction();
        }
      }
    });
  }

  // Deletes every event whose device_time is at or before the cutoff, compared as text: with
  // cutoff "5", rows "5" and "40" go but "6" and "50" stay, since "50" sorts after its prefix "5".
  @Override
  public void deleteAllEvents(final String deviceTime) {
    // Checks that the call is not made inside a suspending transaction on this database before the
    // statement is taken.
    __db.assertNotSuspendingTransaction();
    // Borrows the shared statement; any value bound earlier is overwritten just below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllEvents.acquire();
    int _argIndex = 1;
    // A null cutoff binds NULL; a comparison with NULL is never true in SQL, so nothing is
    // deleted.
    if (deviceTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceTime);
    }
    __db.beginTransaction();
    try {
      // The deleted-row count is discarded, so callers cannot tell whether any rows matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so a failed delete still returns the statement for reuse.
      __preparedStmtOfDeleteAllEvents.release(_stmt);
    }
  }

  // Blocking read of events at or before the cutoff, ordered by device_time as text, with the same
  // inclusive text comparison as deleteAllEvents.
  @Override
  public List<EventsEntity> getEvents(final String deviceTime) {
    final String _sql = "SELECT * FROM events WHERE device_time <= ? ORDER BY device_time ASC";
    // A pooled query object with one parameter slot; it is returned in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // As in the delete, a null cutoff matches no rows and yields an empty list.
    if (deviceTime == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, deviceTime);
    }
    // Checks for a suspending transaction before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column position is resolved once by name; a column missing from the result throws
      // instead of shifting fields.
      final int _cursorIndexOfDeviceTime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_time");
      final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
      final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "event_type");
      final int _cursorIndexOfEventSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "event_sub_type");
      final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfDeviceState = CursorUtil.getColumnIndexOrThrow(_cursor, "device_state");
      final int _cursorIndexOfAppOpenSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_open_session_id");
      final int _cursorIndexOfSdkVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdk_version");
      final int _cursorIndexOfClientVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "client_version");
      final int _cursorIndexOfUserLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "user_language");
      // Sized to the number of matching rows, which may be zero.
      final List<EventsEntity> _result = new ArrayList<EventsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EventsEntity _item;
        final String _tmpDeviceTime;
        // NULL columns map to null fields, so any field of a returned entity may be null.
        if (_cursor.isNull(_cursorIndexOfDeviceTime)) {
          _tmpDeviceTime = null;
        } else {
          _tmpDeviceTime = _cursor.getString(_cursorIndexOfDeviceTime);
        }
        final String _tmpTimezone;
        if (_cursor.isNull(_cursorIndexOfTimezone)) {
          _tmpTimezone = null;
        } else {
          _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
        }
        final String _tmpEvent_type;
        if (_cursor.isNull(_cursorIndexOfEventType)) {
          _tmpEvent_type = null;
        } else {
          _tmpEvent_type = _cursor.getString(_cursorIndexOfEventType);
        }
        final String _tmpEvent_sub_type;
        if (_cursor.isNull(_cursorIndexOfEventSubType)) {
          _tmpEvent_sub_type = null;
        } else {
          _tmpEvent_sub_type = _cursor.getString(_cursorIndexOfEventSubType);
        }
        final String _tmpScreen_name;
        if (_cursor.isNull(_cursorIndexOfScreenName)) {
          _tmpScreen_name = null;
        } else {
          _tmpScreen_name = _cursor.getString(_cursorIndexOfScreenName);
        }
        final String _tmpDevice_id;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDevice_id = null;
        } else {
          _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpDevice_state;
        if (_cursor.isNull(_cursorIndexOfDeviceState)) {
          _tmpDevice_state = null;
        } else {
          _tmpDevice_state = _cursor.getString(_cursorIndexOfDeviceState);
        }
        final String _tmpApp_open_session_id;
        if (_cursor.isNull(_cursorIndexOfAppOpenSessionId)) {
          _tmpApp_open_session_id = null;
        } else {
          _tmpApp_open_session_id = _cursor.getString(_cursorIndexOfAppOpenSessionId);
        }
        final String _tmpSdk_version;
        if (_cursor.isNull(_cursorIndexOfSdkVersion)) {
          _tmpSdk_version = null;
        } else {
          _tmpSdk_version = _cursor.getString(_cursorIndexOfSdkVersion);
        }
        final String _tmpClient_version;
        if (_cursor.isNull(_cursorIndexOfClientVersion)) {
          _tmpClient_version = null;
        } else {
          _tmpClient_version = _cursor.getString(_cursorIndexOfClientVersion);
        }
        final String _tmpUser_language;
        if (_cursor.isNull(_cursorIndexOfUserLanguage)) {
          _tmpUser_language = null;
        } else {
          _tmpUser_language = _cursor.getString(_cursorIndexOfUserLanguage);
        }
        // Arguments must follow EventsEntity's constructor parameter order; all eleven are
        // strings, so a swap would compile and silently misplace fields.
        _item = new EventsEntity(_tmpDeviceTime,_tmpTimezone,_tmpEvent_type,_tmpEvent_sub_type,_tmpScreen_name,_tmpDevice_id,_tmpDevice_state,_tmpApp_open_session_id,_tmpSdk_version,_tmpClient_version,_tmpUser_language);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed, then the one-shot query returned to the pool, even if mapping threw.
      _cursor.close();
      _statement.release();
    }
  }

  // Same rows as getEvents, delivered through a Single that reads the table on each subscription.
  @Override
  public Single<List<EventsEntity>> getAllEvents(final String deviceTime) {
    final String _sql = "SELECT * FROM events WHERE device_time <= ? ORDER BY device_time ASC";
    // The cutoff is bound here, when the method is called, not at subscription; every subscription
    // of this Single uses the value passed in.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (deviceTime == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, deviceTime);
    }
    return RxRoom.createSingle(new Callable<List<EventsEntity>>() {
      @Override
      public List<EventsEntity> call() throws Exception {
        // Each subscription opens a new cursor, so later subscriptions see rows inserted since.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run.
          final int _cursorIndexOfDeviceTime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_time");
          final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
          final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "event_type");
          final int _cursorIndexOfEventSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "event_sub_type");
          final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDeviceState = CursorUtil.getColumnIndexOrThrow(_cursor, "device_state");
          final int _cursorIndexOfAppOpenSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_open_session_id");
          final int _cursorIndexOfSdkVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdk_version");
          final int _cursorIndexOfClientVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "client_version");
          final int _cursorIndexOfUserLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "user_language");
          // Pre-sized to the matching row count; no matches give an empty list.
          final List<EventsEntity> _result = new ArrayList<EventsEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EventsEntity _item;
            final String _tmpDeviceTime;
            if (_cursor.isNull(_cursorIndexOfDeviceTime)) {
              _tmpDeviceTime = null;
            } else {
              _tmpDeviceTime = _cursor.getString(_cursorIndexOfDeviceTime);
            }
            final String _tmpTimezone;
            if (_cursor.isNull(_cursorIndexOfTimezone)) {
              _tmpTimezone = null;
            } else {
              _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
            }
            final String _tmpEvent_type;
            if (_cursor.isNull(_cursorIndexOfEventType)) {
              _tmpEvent_type = null;
            } else {
              _tmpEvent_type = _cursor.getString(_cursorIndexOfEventType);
            }
            final String _tmpEvent_sub_type;
            if (_cursor.isNull(_cursorIndexOfEventSubType)) {
              _tmpEvent_sub_type = null;
            } else {
              _tmpEvent_sub_type = _cursor.getString(_cursorIndexOfEventSubType);
            }
            final String _tmpScreen_name;
            if (_cursor.isNull(_cursorIndexOfScreenName)) {
              _tmpScreen_name = null;
            } else {
              _tmpScreen_name = _cursor.getString(_cursorIndexOfScreenName);
            }
            final String _tmpDevice_id;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDevice_id = null;
            } else {
              _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpDevice_state;
            if (_cursor.isNull(_cursorIndexOfDeviceState)) {
              _tmpDevice_state = null;
            } else {
              _tmpDevice_state = _cursor.getString(_cursorIndexOfDeviceState);
            }
            final String _tmpApp_open_session_id;
            if (_cursor.isNull(_cursorIndexOfAppOpenSessionId)) {
              _tmpApp_open_session_id = null;
            } else {
              _tmpApp_open_session_id = _cursor.getString(_cursorIndexOfAppOpenSessionId);
            }
            final String _tmpSdk_version;
            if (_cursor.isNull(_cursorIndexOfSdkVersion)) {
              _tmpSdk_version = null;
            } else {
              _tmpSdk_version = _cursor.getString(_cursorIndexOfSdkVersion);
            }
            final String _tmpClient_version;
            if (_cursor.isNull(_cursorIndexOfClientVersion)) {
              _tmpClient_version = null;
            } else {
              _tmpClient_version = _cursor.getString(_cursorIndexOfClientVersion);
            }
            final String _tmpUser_language;
            if (_cursor.isNull(_cursorIndexOfUserLanguage)) {
              _tmpUser_language = null;
            } else {
              _tmpUser_language = _cursor.getString(_cursorIndexOfUserLanguage);
            }
            // Constructor argument order must match EventsEntity's parameters, as in getEvents.
            _item = new EventsEntity(_tmpDeviceTime,_tmpTimezone,_tmpEvent_type,_tmpEvent_sub_type,_tmpScreen_name,_tmpDevice_id,_tmpDevice_state,_tmpApp_open_session_id,_tmpSdk_version,_tmpClient_version,_tmpUser_language);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query stays bound for later subscriptions.
          _cursor.close();
        }
      }

      // The pooled query is released only when this Callable is garbage collected, because the
      // Single may run it again on any later subscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No type converters are needed because every column is read and bound as a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
