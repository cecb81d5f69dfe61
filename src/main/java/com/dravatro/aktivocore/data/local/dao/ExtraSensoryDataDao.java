/*
 * Declares the operations Room implements for extra_sensory_data: a replacing insert, a read of
 * every row and a deferred delete of every row.
 */
package com.dravatro.aktivocore.data.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dravatro.aktivocore.data.local.entity.ExtraSensoryDataEntity;

import io.reactivex.Completable;

import java.util.List;

/**
 * Room access to extra_sensory_data, one row per minute timestamp.
 */
@Dao
public interface ExtraSensoryDataDao {

  /**
   * REPLACE keys on the timestamp primary key, so a second insert with the same timestamp
   * overwrites the earlier row instead of failing.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(ExtraSensoryDataEntity extraSensoryData);

  /**
   * timestamp is TEXT, so rows sort by string comparison: "10" comes before "9".
   */
  @Query("SELECT * FROM " + ExtraSensoryDataEntity.TABLE_NAME + " ORDER BY timestamp ASC")
  List<ExtraSensoryDataEntity> getAlltExtraSensoryData();

  @Query("DELETE FROM " + ExtraSensoryDataEntity.TABLE_NAME)
  Completable deleteAllExtraSensoryDataSingle();
}
