/*
 * Declares the data-access contract for the error_log table: one insert that replaces on conflict,
 * three reads and one delete of every row. Timestamp filters and ordering compare the stored
 * strings as text, not as times.
 */
package com.dravatro.aktivocore.data.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dravatro.aktivocore.data.local.entity.ErrorLogEntity;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface ErrorLogDao {

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  Single<Long> insert(ErrorLogEntity errorLog);

  @Query("SELECT * FROM error_log ORDER BY timestamp ASC")
  Single<List<ErrorLogEntity>> getAllErrorLogs();

  @Query("SELECT * FROM error_log")
  List<ErrorLogEntity> getErrorLogs();

  @Query("SELECT * FROM error_log WHERE timestamp >= :timestamp ORDER BY timestamp ASC")
  List<ErrorLogEntity> getErrorLogs(String timestamp);

  @Query("DELETE FROM error_log")
  void deleteAllErrorLogs();
}
