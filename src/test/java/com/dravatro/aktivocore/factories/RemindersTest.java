/*
 * Syncs a member's reminders from the backend, then schedules them through AktivoReminder under
 * Robolectric's alarm shadow. Before scheduling, the test goes through the exact-alarm permission
 * path. Each scheduled trigger time is compared with the next occurrence the reminder itself
 * computes. The earliest alarm is then fired, the resulting notification checked, and all alarms
 * cancelled.
 */
package com.dravatro.aktivocore.factories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.provider.Settings;

import com.dalnetix.hk.emma.MainActivity;
import com.dravatro.aktivocore.Launch;
import com.dravatro.aktivocore.data.models.reminder.Reminder;
import com.dravatro.aktivocore.managers.AktivoManager;
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import host.DeviceRunner;
import host.Js;

/** The company's reminders, synced from the backend and set as alarms the way the PWA's bridge sets them. */
@RunWith(DeviceRunner.class)
public class RemindersTest {

    @Test
    public void syncedRemindersAreSetAsExactAlarmsOnceAllowedAndRingWithTheirNotificationUntilCancelled() throws Exception {
        Js js = Launch.app();
        Launch.signIn(js, "local-reminders");
        ArrayList<Reminder> reminders = AktivoManager.getInstance(js.app).syncReminders().blockingGet();
        // One reminder per frequency type, compared as sets, so the order of the sync does not
        // matter.
        assertEquals(Set.of("Time for a walk everyDay", "Stand up and stretch weekdays", "Weekend hike weekend",
                "Weekly weigh-in everyWeek", "Mind check-in every2Week", "Your monthly review every4Week"), reminders.stream()
                .map(r -> r.getReminderTitle() + " " + r.getRemindAt().getFrequency().getType()).collect(Collectors.toSet()));
        assertEquals(Set.of(50001, 50002, 50003, 50004, 50005, 50006),
                reminders.stream().map(Reminder::getReminderRequestCode).collect(Collectors.toSet()));

        AktivoReminder aktivoReminder = new AktivoReminder(js.activity, "local-reminders", "Reminders", MainActivity.class.getName());
        // With exact alarms disallowed, the permission reads as not granted and the request opens
        // the system's exact-alarm settings screen.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        assertFalse(aktivoReminder.isScheduleExactAlarmPermissionsGranted());
        aktivoReminder.requestScheduleExactAlarmPermissions();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(js.app).getNextStartedActivity().getAction());
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Clears any earlier alarms, so the scheduled set holds only those of this list.
        aktivoReminder.cancelAllReminders();
        aktivoReminder.setReminderList(reminders);
        ShadowAlarmManager alarms = shadowOf(js.app.getSystemService(AlarmManager.class));
        // Each reminder's next occurrence, as epoch millis, must appear among the alarms' trigger
        // times.
        assertEquals(reminders.stream().map(r -> DateTimeUtilities.getMillisFromLocalDateTime(aktivoReminder.getNextReminderDateTime(r)))
                .collect(Collectors.toSet()), alarms.getScheduledAlarms().stream().map(a -> a.triggerAtTime).collect(Collectors.toSet()));
        // The server changed the texts: setting the still pending reminders again replaces what their alarms ring with
        reminders.forEach(r -> r.setReminderDescription(r.getReminderDescription() + " (changed)"));
        aktivoReminder.setReminderList(reminders);

        // The shadow's earliest pending alarm; the reminder it rings for is found below by its
        // trigger time.
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        alarms.fireAlarm(first);
        // Runs the main looper so the fired alarm's handling can post its notification.
        Js.idle();
        List<Notification> shown = shadowOf(js.app.getSystemService(NotificationManager.class)).getAllNotifications();
        Reminder rung = reminders.stream().filter(r -> DateTimeUtilities.getMillisFromLocalDateTime(aktivoReminder.getNextReminderDateTime(r))
                == first.triggerAtTime).findFirst().get();
        assertEquals(rung.getReminderTitle(), shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The text ends in "(changed)", so the second setReminderList replaced what the pending
        // alarm rings with.
        assertEquals(rung.getReminderDescription(), shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The notification uses the channel id given to the AktivoReminder constructor, and
        // tapping it opens the activity class given there.
        assertEquals("local-reminders", shown.get(0).getChannelId());
        assertEquals(MainActivity.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        aktivoReminder.cancelAllReminders();
        // Cancelling all must leave no alarm scheduled.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
