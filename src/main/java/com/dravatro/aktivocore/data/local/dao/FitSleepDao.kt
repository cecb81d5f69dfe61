/*
 * Room DAO for the fit_sleep_data table. Insert and clear-all return Completables that do their
 * work only when subscribed, while delete and both reads are plain blocking calls.
 */
package com.dravatro.aktivocore.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.dravatro.aktivocore.data.local.entity.FitSleepDataEntity

import io.reactivex.Completable

@Dao
interface FitSleepDao {

    /**
     * A row with an existing id replaces the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(fitSleepDataEntity: FitSleepDataEntity): Completable

    @Query("DELETE FROM fit_sleep_data")
    fun deleteAll(): Completable

    @Delete
    fun delete(fitSleepDataEntity: FitSleepDataEntity)


    @Query("SELECT * FROM fit_sleep_data WHERE id =:id")
    fun getFitSleepData(id: Int): FitSleepDataEntity

    /**
     * Puts the highest ids first, and returns an empty list when the table has no rows.
     */
    @Query("SELECT * FROM fit_sleep_data ORDER BY id DESC")
    fun getFitSleepDataList(): List<FitSleepDataEntity>
}
