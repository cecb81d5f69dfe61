/*
 * Room table fit_sleep_data with one row per id, which callers must supply because generation is
 * off, plus a Long date and a checksum string.
 */
package com.dravatro.aktivocore.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "fit_sleep_data")
data class FitSleepDataEntity(
    @PrimaryKey(autoGenerate = false)
    var id: Int,
    @ColumnInfo(name = "date")
    var date: Long,
    @ColumnInfo(name = "checksum")
    var checksum: String
) {
    override fun toString(): String {
        return "FitSleepDataEntity(id=$id, date=$date, checksum=$checksum)"
    }
}
