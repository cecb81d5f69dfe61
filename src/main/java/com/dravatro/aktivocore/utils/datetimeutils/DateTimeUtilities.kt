package com.dravatro.aktivocore.utils.datetimeutils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeParseException
import org.joda.time.LocalTime as JodaLocalTime

class DateTimeUtilities {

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

        @JvmStatic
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

        /**
         * Start of today, seven days back, in millis (device zone).
         */
        @JvmStatic
        fun getWeekBeforeStartTimeInMillis(): Long = startOfDay(System.currentTimeMillis(), -7)

        @JvmStatic
        fun getCurrentDateAndTimeInMilis(): Long = System.currentTimeMillis()

        /**
         * Start and end millis of the day that lies the given number of days from today:
         * 0 is today, -1 yesterday.
         */
        @JvmStatic
        fun getBeforeDay(days: Int): LongArray {
            val start = startOfDay(System.currentTimeMillis(), days)
            return longArrayOf(start, getStartOfNextDayInMillis(start) - 1)
        }

        @JvmStatic
        fun addDays(date: Date, days: Int): Date = Date(date.time + TimeUnit.DAYS.toMillis(days.toLong()))

        @JvmStatic
        fun addMinutes(date: Date, minutes: Int): Date = Date(date.time + TimeUnit.MINUTES.toMillis(minutes.toLong()))

        /**
         * The last millisecond (23:59:59.999) of the date's day.
         */
        @JvmStatic
        fun getEndOfDayInMillis(date: Date): Long = getStartOfNextDayInMillis(date.time) - 1

        @JvmStatic
        fun getEndOfDayInMillis(date: LocalDate): Long = getStartOfDayInMillis(date.plusDays(1)) - 1

        @JvmStatic
        fun getStartOfDayInMillis(date: LocalDate): Long = getMillisFromLocalDateTime(date.atStartOfDay())

        @JvmStatic
        fun getStartOfNextDayInMillis(timeInMillis: Long): Long = startOfDay(timeInMillis, 1)

        @JvmStatic
        fun getStartOfMinute(date: Date): Date = Date(date.time - date.time % TimeUnit.MINUTES.toMillis(1))

        /**
         * UTC ISO-8601 with milliseconds, e.g. "2024-03-05T14:07:09.120Z".
         */
        @JvmStatic
        fun toISOString(timeInMillis: Long): String = format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timeInMillis, TimeZone.getTimeZone("UTC"))

        /**
         * The day in the device zone, e.g. "2024-03-05".
         */
        @JvmStatic
        fun toISOStringWithNoTimeValue(timeInMillis: Long): String = format("yyyy-MM-dd", timeInMillis)

        @JvmStatic
        fun toISOStringWithNoTimeValue(dateString: String): String = toISOStringWithNoTimeValue(getDateStringToMillis(dateString))

        /**
         * Reads an ISO date-time with offset ("...Z", "...+08:00"), a local date-time or a date
         * (start of that day), the last two in the device zone.
         */
        @JvmStatic
        fun getDateStringToMillis(dateString: String): Long =
            try {
                OffsetDateTime.parse(dateString).toInstant().toEpochMilli()
            } catch (e: DateTimeParseException) {
                if (dateString.length == 10) getStartOfDayInMillis(LocalDate.parse(dateString))
                else getMillisFromLocalDateTime(LocalDateTime.parse(dateString))
            }

        @JvmStatic
        fun getDateDiff(startTimeInMillis: Long, endTimeInMillis: Long, timeUnit: TimeUnit): Long =
            timeUnit.convert(endTimeInMillis - startTimeInMillis, TimeUnit.MILLISECONDS)

        /**
         * Every date from startDate to endDate, both included; empty when endDate is before startDate.
         */
        @JvmStatic
        fun getDatesBetweenIncludingStartAndEndDate(startDate: LocalDate, endDate: LocalDate): List<LocalDate> {
            val dates = ArrayList<LocalDate>()
            var date = startDate
            while (!date.isAfter(endDate)) {
                dates.add(date)
                date = date.plusDays(1)
            }
            return dates
        }

        /**
         * The string's moment as a device-zone date-time (see getDateStringToMillis).
         */
        @JvmStatic
        fun getLocalDateTimeFromString(dateString: String): LocalDateTime {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = getDateStringToMillis(dateString)
            return LocalDateTime.of(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH],
                calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], calendar[Calendar.SECOND],
                calendar[Calendar.MILLISECOND] * 1_000_000)
        }

        /**
         * The date-time read in the device zone.
         */
        @JvmStatic
        fun getMillisFromLocalDateTime(localDateTime: LocalDateTime): Long {
            val calendar = Calendar.getInstance()
            calendar.clear()
            calendar.set(localDateTime.year, localDateTime.monthValue - 1, localDateTime.dayOfMonth,
                localDateTime.hour, localDateTime.minute, localDateTime.second)
            calendar[Calendar.MILLISECOND] = localDateTime.nano / 1_000_000
            return calendar.timeInMillis
        }

        @JvmStatic
        fun isToday(dateString: String): Boolean =
            toISOStringWithNoTimeValue(dateString) == toISOStringWithNoTimeValue(System.currentTimeMillis())

        /**
         * Day of month with its English suffix and the month name, e.g. "1st March", "12th May".
         */
        @JvmStatic
        fun getDate_date_suffix_of_month(dateString: String): String {
            val timeInMillis = getDateStringToMillis(dateString)
            val day = format("d", timeInMillis).toInt()
            val suffix = if (day in 11..13) "th" else when (day % 10) {
                1 -> "st"
                2 -> "nd"
                3 -> "rd"
                else -> "th"
            }
            return "$day$suffix ${format("MMMM", timeInMillis, locale = Locale.getDefault())}"
        }

        /**
         * Now in UTC, e.g. "2024-03-05T14:07:09.120Z".
         */
        @JvmStatic
        fun getCurrentDateInUTC_yyyy_MM_dd_T_HH_mm_ss_sss_Z(): String = toISOString(System.currentTimeMillis())

        /**
         * Now in the device zone with its offset, e.g. "2024-03-05T22:07:09.120+0800".
         */
        @JvmStatic
        fun getCurrentDate_yyyy_MM_dd_T_HH_mm_ss_sss_Z(): String = format("yyyy-MM-dd'T'HH:mm:ss.SSSZ", System.currentTimeMillis())

        @JvmStatic
        fun getCurrentDate_yyyy_MM_dd_T_HH_mm_ss(): String = format("yyyy-MM-dd'T'HH:mm:ss", System.currentTimeMillis())

        /**
         * Minutes from start forward to end, across midnight when end is earlier: 22:00 to 06:00
         * gives 480.
         */
        @JvmStatic
        fun diffTime(start: LocalTime, end: LocalTime): Int = Math.floorMod(end.toSecondOfDay() - start.toSecondOfDay(), 86400) / 60

        @JvmStatic
        fun diffTime(start: JodaLocalTime, end: JodaLocalTime): Int = Math.floorMod(end.millisOfDay - start.millisOfDay, 86400000) / 60000

        /**
         * True when time lies from start to end, both included; a start later than end means the
         * range runs past midnight (20:30 to 09:30).
         */
        @JvmStatic
        fun isTimeBetweenTwoTime(start: LocalTime, end: LocalTime, time: LocalTime): Boolean =
            if (start.isAfter(end)) !time.isBefore(start) || !time.isAfter(end)
            else !time.isBefore(start) && !time.isAfter(end)

        @JvmStatic
        fun isTimeBetweenTwoTime(start: JodaLocalTime, end: JodaLocalTime, time: JodaLocalTime): Boolean =
            if (start.isAfter(end)) !time.isBefore(start) || !time.isAfter(end)
            else !time.isBefore(start) && !time.isAfter(end)

        /**
         * Midnight (device zone) of the day the given number of days after that of timeInMillis.
         */
        private fun startOfDay(timeInMillis: Long, days: Int): Long {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = timeInMillis
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            calendar.add(Calendar.DAY_OF_YEAR, days)
            return calendar.timeInMillis
        }

        private fun format(pattern: String, timeInMillis: Long, timeZone: TimeZone = TimeZone.getDefault(),
                           locale: Locale = Locale.US): String {
            val dateFormat = SimpleDateFormat(pattern, locale)
            dateFormat.timeZone = timeZone
            return dateFormat.format(Date(timeInMillis))
        }
    }

}
