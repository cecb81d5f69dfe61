package com.dravatro.aktivocore.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.dravatro.aktivocore.data.local.entity.FitActivityDataEntity

import io.reactivex.Completable

@Dao
interface FitActivityDao {

    /**
     * A row with an existing id replaces the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(fitActivityDataEntity: FitActivityDataEntity): Completable

    @Query("DELETE FROM fit_activity_data")
    fun deleteAll(): Completable

    /**
     * Null when no row has this id.
     */
    @Query("SELECT * FROM fit_activity_data WHERE id = :id")
    fun getFitActivityData(id: Int): FitActivityDataEntity?

    /**
     * Oldest day (id 7) first, the order in which the wrapper builds its fresh list.
     */
    @Query("SELECT * FROM fit_activity_data ORDER BY id DESC")
    fun getFitActivityDataList(): List<FitActivityDataEntity>
}
