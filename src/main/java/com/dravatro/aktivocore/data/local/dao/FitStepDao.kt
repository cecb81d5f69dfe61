package com.dravatro.aktivocore.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.dravatro.aktivocore.data.local.entity.FitStepDataEntity

import io.reactivex.Completable

@Dao
interface FitStepDao {

    /**
     * A row with an existing id replaces the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(fitStepDataEntity: FitStepDataEntity): Completable

    @Query("DELETE FROM fit_step_data")
    fun deleteAll(): Completable

    /**
     * Null when no row has this id.
     */
    @Query("SELECT * FROM fit_step_data WHERE id = :id")
    fun getFitStepData(id: Int): FitStepDataEntity?

    /**
     * Oldest day (id 7) first, the order in which the wrapper builds its fresh list.
     */
    @Query("SELECT * FROM fit_step_data ORDER BY id DESC")
    fun getFitStepDataList(): List<FitStepDataEntity>
}
