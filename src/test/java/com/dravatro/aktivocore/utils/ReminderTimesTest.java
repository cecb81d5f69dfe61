/*
 * Tests the next ring time that AktivoReminder computes for each frequency, and the two ways a
 * reminder is delivered: an exact alarm and ReminderWorker. Setup fixes the device clock at Friday
 * noon and builds one AktivoReminder. Each test builds its reminder with the helper below, whose
 * id "ReminderWalk" also names the worker's unique work, so work() can find it.
 */
package com.dravatro.aktivocore.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.dalnetix.hk.emma.MainActivity;
import com.dravatro.aktivocore.data.models.reminder.Reminder;
import com.dravatro.aktivocore.data.models.reminder.ReminderAt;
import com.dravatro.aktivocore.data.models.reminder.ReminderFrequency;
import com.dravatro.aktivocore.factories.AktivoReminder;
import com.dravatro.aktivocore.factories.GsonFactory;
import com.dravatro.aktivocore.utils.contants.ArgumentConstantsKt;
import com.dravatro.aktivocore.workers.ReminderWorker;
import com.jakewharton.threetenabp.AndroidThreeTen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;

import host.DeviceRunner;

/**
 * When reminders ring. ThreeTenBP's clock is the device's clock here (Robolectric's, which the test sets): Friday
 * 9 January 2026, 12:00. The stand-in servers are not needed and do not run in this class's sandbox.
 */
@RunWith(DeviceRunner.class)
@Config(instrumentedPackages = "org.threeten.bp")
public class ReminderTimesTest {
    private Application app;
    private AktivoReminder reminders;

    @Before
    public void fridayNoon() {
        app = RuntimeEnvironment.getApplication();
        // ThreeTenBP is initialized before any time code runs.
        AndroidThreeTen.init(app);
        // The clock is set before AktivoReminder is built, so every result below counts from
        // Friday 12:00.
        SystemClock.setCurrentTimeMillis(millis(LocalDateTime.of(2026, 1, 9, 12, 0)));
        // Channel id, channel name and the activity class the notification opens.
        reminders = new AktivoReminder(app, "local-reminders", "Reminders", MainActivity.class.getName());
    }

    @Test
    public void eachFrequencyRingsNextOnItsDay() {
        // A daily time already past today moves to Saturday; 15:00 is still ahead, so it stays
        // today.
        assertEquals("2026-01-10T07:30", next("everyDay", "07:30"));
        assertEquals("2026-01-09T15:00", next("everyDay", "15:00"));
        // A weekday time equal to now counts as passed and skips the weekend to Monday; 18:00
        // stays today.
        assertEquals("2026-01-12T12:00", next("weekdays", "12:00"));
        assertEquals("2026-01-09T18:00", next("weekdays", "18:00"));
        assertEquals("2026-01-10T09:00", next("weekend", "09:00"));
        // A weekly Monday falls three days on; Friday 08:00 has passed, so it moves a full week
        // on.
        assertEquals("2026-01-12T08:00", next("everyWeek", "08:00", "MON"));
        assertEquals("2026-01-16T08:00", next("everyWeek", "08:00", "FRI"));
        // Two-weekly: the Wednesday five days ahead is skipped for the one twelve days ahead; a
        // past Friday time goes fourteen days on.
        assertEquals("2026-01-21T19:00", next("every2Week", "19:00", "WED"));
        assertEquals("2026-01-23T11:00", next("every2Week", "11:00", "FRI"));
        // Four-weekly: a past 10:00 lands 31 days on, on a Monday, while 20:00 stays today.
        assertEquals("2026-02-09T10:00", next("every4Week", "10:00"));
        assertEquals("2026-01-09T20:00", next("every4Week", "20:00"));
    }

    @Test
    public void aReminderRingingAtItsTimeShowsItsNotificationAndIsSetForItsNextDay() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Due at 12:30, half an hour after now.
        reminders.setReminder(reminder("everyDay", "12:30"));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(millis(LocalDateTime.of(2026, 1, 9, 12, 30)), alarm.triggerAtTime);

        // The clock moves to the trigger time before firing, so the next time is counted from
        // 12:30.
        SystemClock.setCurrentTimeMillis(alarm.triggerAtTime);
        alarms.fireAlarm(alarm);
        // The main looper runs the alarm's work, which shows the notification.
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Time for a walk", shown.extras.getString(Notification.EXTRA_TITLE));
        // The same reminder is scheduled again for 12:30 the next day.
        assertEquals(millis(LocalDateTime.of(2026, 1, 10, 12, 30)), alarms.peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void theReminderWorkerItsRescheduleQueuesShowsTheReminderAtItsTimeAndQueuesItselfForTheNextDay() throws Exception {
        // With real executors the worker runs on its own threads, hence the polling loop below.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
        ReminderWorker.Companion.reschedule(app, new Data.Builder()
                .putString(ArgumentConstantsKt.ARG_NOTIFICATION_CHANNEL_ID, "local-reminders")
                .putString(ArgumentConstantsKt.ARG_NOTIFICATION_CHANNEL_NAME, "Reminders")
                .putString(ArgumentConstantsKt.ARG_NOTIFICATION_CLASS_PATH_KEY, MainActivity.class.getName())
                .putString(ArgumentConstantsKt.ARG_REMINDER, GsonFactory.Companion.getGson().toJson(reminder("everyDay", "12:30"))).build());
        WorkInfo queued = work();
        // Noon to 12:30 gives a first delay of 30 minutes.
        assertEquals(30 * 60_000, queued.getInitialDelayMillis());

        SystemClock.setCurrentTimeMillis(millis(LocalDateTime.of(2026, 1, 9, 12, 30)));
        // Releases the delay so the queued work may run now.
        WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(queued.getId());
        // Polls for up to 250 × 20 ms, about five seconds, until the unique work has a new id,
        // i.e. the worker has queued its successor.
        for (int i = 0; i < 250 && work().getId().equals(queued.getId()); i++, Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Time for a walk", shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0)
                .extras.getString(Notification.EXTRA_TITLE));
        // The successor waits exactly one day for the same time tomorrow.
        assertEquals(24 * 60 * 60_000, work().getInitialDelayMillis());
    }

    private WorkInfo work() throws Exception {
        // The first WorkInfo of the unique work named by the reminder's id.
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("ReminderWalk").get().get(0);
    }

    private String next(String frequency, String time, String... days) {
        // ThreeTenBP's LocalDateTime.toString drops zero seconds, giving the "2026-01-10T07:30"
        // form asserted above.
        return reminders.getNextReminderDateTime(reminder(frequency, time, days)).toString();
    }

    private static Reminder reminder(String frequency, String time, String... days) {
        // The time and the frequency are each passed twice, in the two matching fields; days may
        // be empty.
        return new Reminder("ReminderWalk", "walk", "Time for a walk", "A short walk starts your day well.",
                new ReminderAt(time, time, new ReminderFrequency(frequency, frequency, Arrays.asList(days))), 50001);
    }

    private static long millis(LocalDateTime time) {
        // Uses the system default zone, so the millis set on the clock match local wall time.
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
