package com.dravatro.aktivocore.utils.datetimeutils

import java.util.Calendar
import java.util.Date

import org.threeten.bp.LocalDate

class DateTimeUtilities {

    fun getYearBeforeStartTimeInMillis(): Long {
        // start of today, one year back, in Millis
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        calendar.add(Calendar.YEAR, -1)
        return calendar.timeInMillis
    }

    fun getCurrentDateAndTimeInMillis(): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        return calendar.timeInMillis
    }


    fun addYears(date: LocalDate, numberOfYears: Int): LocalDate {
        return date.plusYears(numberOfYears.toLong())
    }


    private fun getCalendarTimeInMillis() {
    }

    companion object {

        fun addYears(date: LocalDate, numberOfYears: Int): LocalDate {
            return date.plusYears(numberOfYears.toLong())
        }

    }

}
