package com.dravatro.aktivocore.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One day of last-week activity: id counts days back (7 = oldest), date is the day's start in millis
 * and checksum the hash of its values. The defaults give the no-argument constructor.
 */
@Entity(tableName = "fit_activity_data")
data class FitActivityDataEntity(
    @PrimaryKey(autoGenerate = false)
    var id: Int = 0,
    @ColumnInfo(name = "date")
    var date: Long = 0,
    @ColumnInfo(name = "checksum")
    var checksum: String = ""
)
