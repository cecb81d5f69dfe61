/*
 * Carries out ExtraSensoryDataDao against the shared Room database. The insert and the read run on
 * the caller's thread, and the delete is wrapped in an RxJava Completable. Each write runs in its
 * own transaction. The insert and delete statements are built once in the constructor and then
 * bound or acquired on each call.
 */
package com.dravatro.aktivocore.data.local.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dravatro.aktivocore.data.local.entity.ExtraSensoryDataEntity;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of ExtraSensoryDataDao. The delete Completable writes on subscription.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ExtraSensoryDataDao_Impl implements ExtraSensoryDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ExtraSensoryDataEntity> __insertionAdapterOfExtraSensoryDataEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllExtraSensoryDataSingle;

  public ExtraSensoryDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds entity fields to the five placeholders in the listed column order, starting at 1; a
    // null String or Integer field is written as SQL NULL.
    this.__insertionAdapterOfExtraSensoryDataEntity = new EntityInsertionAdapter<ExtraSensoryDataEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `extra_sensory_data` (`timestamp`,`accelerometerData`,`gyroscopeData`,`discreteData`,`weightage`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExtraSensoryDataEntity value) {
        // timestamp is the NOT NULL key, so it has no null branch.
        stmt.bindString(1, value.getTimestamp());
        if (value.getAccelerometerData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccelerometerData());
        }
        if (value.getGyroscopeData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGyroscopeData());
        }
        if (value.getDiscreteData() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDiscreteData());
        }
        if (value.getWeightage() == null) {
          stmt.bindNull(5);
        } else {
          // The Integer is unboxed to a long for binding.
          stmt.bindLong(5, value.getWeightage());
        }
      }
    };
    // Keeps one compiled statement for reuse; every acquire must be paired with a release.
    this.__preparedStmtOfDeleteAllExtraSensoryDataSingle = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM extra_sensory_data";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ExtraSensoryDataEntity extraSensoryData) {
    // Rejects a call made inside a suspending transaction, then writes in its own transaction;
    // endTransaction in finally rolls the write back if setTransactionSuccessful was not reached.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfExtraSensoryDataEntity.insert(extraSensoryData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable deleteAllExtraSensoryDataSingle() {
    // Each subscription runs the delete again, on the subscribing thread unless a scheduler is
    // applied, and an exception from the delete reaches the subscriber as an error.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllExtraSensoryDataSingle.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Released in finally after the transaction ends, so the shared statement is returned
          // even when the delete throws.
          __preparedStmtOfDeleteAllExtraSensoryDataSingle.release(_stmt);
        }
      }
    });
  }

  @Override
  public List<ExtraSensoryDataEntity> getAlltExtraSensoryData() {
    final String _sql = "SELECT * FROM extra_sensory_data ORDER BY timestamp ASC";
    // Zero bind arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, so the column order of SELECT * does not
      // matter; a missing column throws before any row is read.
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfAccelerometerData = CursorUtil.getColumnIndexOrThrow(_cursor, "accelerometerData");
      final int _cursorIndexOfGyroscopeData = CursorUtil.getColumnIndexOrThrow(_cursor, "gyroscopeData");
      final int _cursorIndexOfDiscreteData = CursorUtil.getColumnIndexOrThrow(_cursor, "discreteData");
      final int _cursorIndexOfWeightage = CursorUtil.getColumnIndexOrThrow(_cursor, "weightage");
      // Sized from the cursor's row count; an empty table gives an empty list, not null.
      final List<ExtraSensoryDataEntity> _result = new ArrayList<ExtraSensoryDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _tmpWeightage;
        // The NULL check keeps a missing weightage as null in the Integer instead of reading it as
        // a number.
        if (_cursor.isNull(_cursorIndexOfWeightage)) {
          _tmpWeightage = null;
        } else {
          _tmpWeightage = _cursor.getInt(_cursorIndexOfWeightage);
        }
        // getString gives null for a NULL column, so the three data columns need no check.
        _result.add(new ExtraSensoryDataEntity(_cursor.getString(_cursorIndexOfTimestamp), _cursor.getString(_cursorIndexOfAccelerometerData),
            _cursor.getString(_cursorIndexOfGyroscopeData), _cursor.getString(_cursorIndexOfDiscreteData), _tmpWeightage));
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Every column maps to String or Integer, so the list of needed converters is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
