/*
 * Stores and reads the rows of the fit_activity_data table through Room. The constructor builds a
 * reusable insert adapter and a shared delete-all statement on the given database. The two reads
 * build their queries on demand. Each write runs inside a callable that begins a transaction, runs
 * one statement, marks success and ends the transaction, so an exception leaves the table
 * unchanged and reaches the subscriber as an error. Reads block the calling thread and map each
 * cursor row to a FitActivityDataEntity by column name.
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

import com.dravatro.aktivocore.data.local.entity.FitActivityDataEntity;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of FitActivityDao. The Completable methods write on subscription.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FitActivityDao_Impl implements FitActivityDao {
  // Every statement, transaction and query in this class runs on this one database.
  private final RoomDatabase __db;

  // Compiled once for this DAO and reused by each insert, rather than being rebuilt per call.
  private final EntityInsertionAdapter<FitActivityDataEntity> __insertionAdapterOfFitActivityDataEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FitActivityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The placeholders are bound in the column order written in the SQL, so adding or moving a
    // column means changing createQuery and bind together.
    this.__insertionAdapterOfFitActivityDataEntity = new EntityInsertionAdapter<FitActivityDataEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `fit_activity_data` (`id`,`date`,`checksum`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FitActivityDataEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDate());
        stmt.bindString(3, value.getChecksum());
      }
    };
    // SharedSQLiteStatement gives out its one compiled statement when it is free and builds a new
    // one when another caller holds it, so two deletes that overlap still each get a statement.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM fit_activity_data";
        return _query;
      }
    };
  }

  @Override
  public Completable insert(final FitActivityDataEntity fitActivityDataEntity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // An exception from insert skips setTransactionSuccessful, and endTransaction then rolls
        // the write back. Completable.fromCallable passes that exception to the subscriber as an
        // error.
        __db.beginTransaction();
        try {
          __insertionAdapterOfFitActivityDataEntity.insert(fitActivityDataEntity);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is released after endTransaction in the same finally, so it goes back to
        // the shared slot whether the delete succeeds or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // The count of deleted rows is ignored, so clearing an already empty table completes
          // normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public FitActivityDataEntity getFitActivityData(final int id) {
    final String _sql = "SELECT * FROM fit_activity_data WHERE id = ?";
    // Takes a query object from Room's pool with one argument slot. The release in finally returns
    // it to the pool, so it must not be kept past this call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    // Throws when the caller is inside a Room suspending transaction, where this blocking read is
    // not allowed.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied before it is read, and null means the query takes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by name rather than assumed from SELECT *, and a missing column
      // throws instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "checksum");
      final FitActivityDataEntity _result;
      // id is the primary key, so at most one row can match. moveToFirst is false when none does.
      if(_cursor.moveToFirst()) {
        _result = new FitActivityDataEntity(_cursor.getInt(_cursorIndexOfId), _cursor.getLong(_cursorIndexOfDate), _cursor.getString(_cursorIndexOfChecksum));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FitActivityDataEntity> getFitActivityDataList() {
    final String _sql = "SELECT * FROM fit_activity_data ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "checksum");
      // The list is sized from getCount, so an empty table gives an empty list rather than null.
      final List<FitActivityDataEntity> _result = new ArrayList<FitActivityDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(new FitActivityDataEntity(_cursor.getInt(_cursorIndexOfId), _cursor.getLong(_cursorIndexOfDate), _cursor.getString(_cursorIndexOfChecksum)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty, because the id, date and checksum columns map straight to int, long and String and need
  // no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
