/*
 * Works out the next date and time a reminder should fire. It starts from the current local date
 * and time, chooses a date from the reminder's frequency type, its first day code and whether
 * today's alarm minute has already arrived, and then sets the clock to the reminder's hour and
 * minute. getDayOfWeek turns three-letter day codes into ISO numbers, with Monday as 1 and Sunday
 * as 7.
 */
package com.dravatro.aktivocore.utils

import android.util.Log
import com.dravatro.aktivocore.data.models.reminder.Reminder
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.temporal.TemporalAdjusters

class ReminderUtilities {

    private val TAG = "ReminderUtilities"


    /**
     * Each branch only moves the date forward. The time of day is replaced at the end, so the
     * branches decide just which day is returned.
     */
    fun getAlarmDateTime(reminder: Reminder):LocalDateTime{
        val alarmTime = LocalTime.parse(reminder.remindAt.time)
        var now = LocalDateTime.now()
        // Seconds and nanoseconds are dropped so the comparisons below work to the minute. An
        // alarm at 08:30 counts as passed from 08:30:00 onward.
        val nowTime = now.toLocalTime().withSecond(0).withNano(0)

        Log.e(TAG,"Now: "+ now)
        Log.e(TAG,"Now time: "+ nowTime)
        Log.e(TAG,"Alarm time: "+ alarmTime)

        // If the frequency type matches no branch, the date stays today, even when the alarm time
        // has already passed.
        when(reminder.remindAt.frequency.type){
            "everyDay"->{
                if((nowTime == alarmTime ) || nowTime.isAfter(alarmTime)){
                    Log.e(TAG,"Adding 1 day")
                    now = now.plusDays(1L)
                    Log.e(TAG,"Now: "+ now)
                }

            }
            "everyWeek"->{
                // On the reminder's own weekday, the date moves only once the alarm minute has
                // passed, and it then goes to the same weekday a week later. On any other day, it
                // goes to the next occurrence of that weekday. An unrecognized day code gives -1,
                // which DayOfWeek.of rejects with an exception.
                if(LocalDateTime.now().dayOfWeek.value == getDayOfWeek(reminder.remindAt.frequency.days[0])){
                    if((nowTime == alarmTime ) || nowTime.isAfter(alarmTime)){
                        Log.e(TAG,"Adding 7 day")
                        now = now.with(TemporalAdjusters.next(DayOfWeek.of(getDayOfWeek(reminder.remindAt.frequency.days[0]))))
                    }
                }else{
                    now = now.with(TemporalAdjusters.next(DayOfWeek.of(getDayOfWeek(reminder.remindAt.frequency.days[0]))))
                }

            }
            "weekdays"->{
                val currentDay = LocalDateTime.now().dayOfWeek.value
                // On Monday to Friday, a passed alarm moves Monday to Thursday to the next day,
                // and Friday to the following Monday. On Saturday or Sunday, the date always moves
                // to the next Monday.
                if(currentDay < 6) {
                    if((nowTime == alarmTime ) || nowTime.isAfter(alarmTime)){
                        if(currentDay < 5){
                            Log.e(TAG,"Adding 1 day")
                            now = now.plusDays(1L)
                            Log.e(TAG,"Now: "+ now)
                        }else{
                            now = now.with(TemporalAdjusters.next(DayOfWeek.of(1)))
                            Log.e(TAG,"Now: "+ now)
                        }
                    }
                }else{
                    now = now.with(TemporalAdjusters.next(DayOfWeek.of(1)))
                    Log.e(TAG,"Now: "+ now)
                }
            }
            "weekend"-> {
                // On Saturday, once the alarm has passed, the date moves to Sunday. On Sunday,
                // once it has passed, it moves to the next Saturday. On any weekday it moves to
                // the coming Saturday. Before the alarm time on a weekend day, today is kept.
                when (LocalDateTime.now().dayOfWeek.value) {
                    6 -> {
                        if ((nowTime == alarmTime) || nowTime.isAfter(alarmTime)) {
                            Log.e(TAG, "Adding 14 day")
                            now = now.with(TemporalAdjusters.next(DayOfWeek.of(7)))
                            Log.e(TAG,"Now: "+ now)
                        }
                    }
                    7 -> {
                        if((nowTime == alarmTime ) || nowTime.isAfter(alarmTime)){
                            Log.e(TAG,"Adding 14 day")
                            now = now.with(TemporalAdjusters.next(DayOfWeek.of(6)))
                            Log.e(TAG,"Now: "+ now)
                        }
                    }
                    else -> {
                        Log.e(TAG,"Adding 14 day")
                        now = now.with(TemporalAdjusters.next(DayOfWeek.of(6)))
                        Log.e(TAG,"Now: "+ now)
                    }
                }
            }
            "every2Week"-> {
                // Calling next twice lands on the second upcoming occurrence of the weekday. For
                // example, on a Wednesday with FRI, the first call gives Friday two days later,
                // and the second gives the Friday nine days later. On the reminder's own weekday
                // before the alarm time, today is kept.
                if (LocalDateTime.now().dayOfWeek.value == getDayOfWeek(reminder.remindAt.frequency.days[0])) {
                    if ((nowTime == alarmTime) || nowTime.isAfter(alarmTime)) {
                            Log.e(TAG,"Adding 14 day")
                            var newDate = now.with(TemporalAdjusters.next(DayOfWeek.of(getDayOfWeek(reminder.remindAt.frequency.days[0]))))
                        Log.e(TAG,"Now: "+ newDate)
                            now = newDate.with(TemporalAdjusters.next(DayOfWeek.of(getDayOfWeek(reminder.remindAt.frequency.days[0]))))
                            Log.e(TAG,"Now: "+ now)
                    }
                } else {
                    Log.e(TAG,"Adding 14 day")
                    var newDate = now.with(TemporalAdjusters.next(DayOfWeek.of(getDayOfWeek(reminder.remindAt.frequency.days[0]))))
                    Log.e(TAG,"Now: "+ newDate)
                    now = newDate.with(TemporalAdjusters.next(DayOfWeek.of(getDayOfWeek(reminder.remindAt.frequency.days[0]))))
                    Log.e(TAG,"Now: "+ now)
                }
            }
            "every4Week"->{
                // Only a passed alarm moves the date. Days 1 to 28 add one calendar month. Days 29
                // and 30 do the same, except in January, where five days are added and the result
                // snaps to the end of that month, so January 30 becomes February 4 and then
                // February's last day. Day 31 moves to the last day of the following month.
                var day = LocalDateTime.now().dayOfMonth
                if((nowTime == alarmTime ) || nowTime.isAfter(alarmTime)){
                    if(day< 29)
                        now = now.plusMonths(1L)
                    else if(day == 29){
                        if(LocalDateTime.now().month.value == 1)
                            now = now.plusDays(5L).with(TemporalAdjusters.lastDayOfMonth())
                        else
                            now = now.plusMonths(1L)
                    }else if(day == 30){
                        if(LocalDateTime.now().month.value == 1)
                            now = now.plusDays(5L).with(TemporalAdjusters.lastDayOfMonth())
                        else
                            now = now.plusMonths(1L)
                    }
                    else
                        now = now.plusDays(1L).with(TemporalAdjusters.lastDayOfMonth())

                    Log.e(TAG, "Now: " + now)
                }

            }
        }

        // Whatever date was chosen, the result fires at the reminder's hour and minute with zero
        // seconds.
        now = now.withHour(alarmTime.hour).withMinute(alarmTime.minute).withSecond(0).withNano(0)
        Log.e(TAG,"Now: "+ now)
        Log.e(TAG,"Now hour: ${now.hour} Now minute: ${now.minute}" )
        return now
    }

    /**
     * Codes must be exact uppercase three-letter names. Anything else returns -1.
     */
    private fun getDayOfWeek(day:String):Int{
        when(day){
            "MON" -> return 1
            "TUE" ->return 2
            "WED" ->return 3
            "THU" ->return 4
            "FRI" ->return 5
            "SAT" ->return 6
            "SUN" ->return 7
            else -> return -1
        }
    }

}
