/*
 * Drives the motion sensor service through a signed-in app. The bed and wake times decide whether
 * a run of the monitor worker starts the service or stops it. While the service runs, the test
 * feeds it accelerometer and gyroscope samples and a battery broadcast, then reads back the stored
 * rows. A second test checks the zone's edges directly and that the service stays off when nothing
 * enables it.
 */
package com.dravatro.aktivocore.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static host.Js.await;
import static com.dravatro.aktivocore.Launch.signIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.SystemClock;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.dravatro.aktivocore.Launch;
import com.dravatro.aktivocore.data.local.AktivoCoreDatabase;
import com.dravatro.aktivocore.data.local.entity.ExtraSensoryDataEntity;
import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.managers.AktivoManager;
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities;
import com.dravatro.aktivocore.workers.WorkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.threeten.bp.LocalTime;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import host.DeviceRunner;
import host.Js;

/**
 * The motion sensor service in the member's sleep zone: started and stopped by the monitor worker (WorkManager's
 * test driver runs it), shown under the host app's sleep notification, storing a record per minute of samples.
 */
@RunWith(DeviceRunner.class)
public class ExtraSensoryServiceTest {
    private Js js;

    @Before
    public void launch() throws Exception {
        js = Launch.app();
    }

    @Test
    public void inTheSleepZoneTheServiceRecordsEachMinuteOfMotionUnderTheHostsNotification() throws Exception {
        signIn(js, "local-sleeper");
        AktivoManager aktivo = AktivoManager.getInstance(js.app);
        aktivo.setSleepNotificationTitle("Sleep tracking");
        aktivo.setSleepNotificationDescription("emma notes how still you sleep");
        aktivo.setSleepNotificationChannelId("local-sleep");
        aktivo.setSleepNotificationChannelName("Sleep");
        ShadowSensorManager sensors = shadowOf(js.app.getSystemService(SensorManager.class));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        sensors.addSensor(accelerometer);
        sensors.addSensor(gyroscope);
        LocalRepository repository = new LocalRepository(js.app);
        // A bed time one hour away puts now inside the zone, which opens 2.5 hours before bed.
        repository.putBedTime(LocalTime.now().plusHours(1));
        repository.putWakeTime(LocalTime.now().plusHours(8));

        runMonitor();
        // The service starts asynchronously, so the test waits until a start intent is recorded.
        await(() -> shadowOf(js.app).peekNextStartedService() != null);
        Intent started = shadowOf(js.app).getNextStartedService();
        assertTrue(started.getBooleanExtra("isForeground", false));
        // Robolectric only records the start, so the service is built from the recorded intent and
        // its start command is run by hand.
        ServiceController<ExtraSensoryService> service = Robolectric.buildService(ExtraSensoryService.class, started).create().startCommand(0, 1);
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("local-sleep", shown.getChannelId());
        assertEquals("Sleep tracking", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("emma notes how still you sleep", shown.extras.getString(Notification.EXTRA_TEXT));

        // A sticky broadcast of charging over USB at 80%. The battery receiver logs it, and the
        // charging status later shows up in the stored rows.
        js.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB).putExtra(BatteryManager.EXTRA_LEVEL, 80));
        // Lets the broadcast be delivered before the log is checked.
        Js.idle();
        assertTrue(ShadowLog.getLogsForTag("BatteryStatusReceiver").stream().anyMatch(l -> l.msg.startsWith("Battery: charging | usb | 80")));
        // Sensor timestamps use the elapsed-realtime nanosecond clock, while rows are keyed by
        // wall-clock minutes, so both clocks are read together.
        long elapsed = SystemClock.elapsedRealtimeNanos();
        long now = System.currentTimeMillis();
        // The two bursts, 70 and 10 seconds ago, lie exactly 60 seconds apart, so they always land
        // in two different minutes.
        for (long secondsAgo : new long[]{70, 10}) {
            for (int i = 0; i < 4; i++) {
                // Four samples 20 ms apart; for example, i = 3 falls 60 ms after the burst's
                // start.
                long at = elapsed - secondsAgo * 1_000_000_000L + i * 20_000_000L;
                sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setTimestamp(at)
                        .setValues(new float[]{0.1f * i, 0.2f, 9.8f}).build());
                sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope).setTimestamp(at)
                        .setValues(new float[]{0.01f, 0.02f * i, 0f}).build());
            }
        }

        // A bed time four hours away leaves now outside the 2.5-hour lead, so the next run stops
        // the service.
        repository.putBedTime(LocalTime.now().plusHours(4));
        repository.putWakeTime(LocalTime.now().plusHours(12));
        runMonitor();
        await(() -> shadowOf(js.app).getNextStoppedService() != null);
        assertTrue(shadowOf(js.app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        service.destroy();
        List<String> minutes = List.of(minute(now - 70_000), minute(now - 10_000));
        // Rows are written asynchronously, so the test waits until both minutes are stored.
        await(() -> rows().stream().filter(r -> minutes.contains(r.getTimestamp())).count() == 2);
        for (ExtraSensoryDataEntity row : rows().stream().filter(r -> minutes.contains(r.getTimestamp())).collect(Collectors.toList())) {
            // Each minute's row counts the four samples of its burst.
            assertEquals(4, (int) row.getWeightage());
            assertTrue(row.getGyroscopeData() != null && row.getDiscreteData().contains("\"charging\""));
        }
    }

    @Test
    public void theSleepZoneRunsFromTwoAndAHalfHoursBeforeBedToTwoAndAHalfHoursAfterWakingAndNeedsTheServiceEnabled() throws Exception {
        LocalTime now = LocalTime.now().withSecond(0).withNano(0);
        // The zone opens 150 minutes before bed and closes 150 minutes after waking, and 151 on
        // either side falls outside. For the 19-hour night below, a bed time of now + 200 opens
        // the zone at now + 50, and a wake time of now + 1340 closes it at now + 1490, past this
        // time tomorrow.
        assertTrue(WorkUtils.isWithinSleepZone(now.plusMinutes(150), now.plusMinutes(600)));
        assertFalse(WorkUtils.isWithinSleepZone(now.plusMinutes(151), now.plusMinutes(600)));
        assertTrue(WorkUtils.isWithinSleepZone(now.minusMinutes(600), now.minusMinutes(150)));
        assertFalse(WorkUtils.isWithinSleepZone(now.minusMinutes(600), now.minusMinutes(151)));
        // A night of 19 hours or more leaves no time of day outside the zone
        assertTrue(WorkUtils.isWithinSleepZone(now.plusMinutes(200), now.plusMinutes(200 + 1140)));

        // No member's configuration enables the service yet
        WorkUtils.canExtraSensoryServiceRun(js.app, now.plusMinutes(60), now.plusMinutes(480));
        // Lets any work the call posted run before checking that nothing was started or scheduled.
        Js.idle();
        assertNull(shadowOf(js.app).getNextStartedService());
        assertTrue(shadowOf(js.app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }

    private void runMonitor() throws Exception {
        // Marks each MonitorWorker period as due, so that WorkManager's test driver runs the
        // worker now.
        for (WorkInfo work : WorkManager.getInstance(js.app).getWorkInfosForUniqueWork("MonitorWorker").get()) {
            WorkManagerTestInitHelper.getTestDriver(js.app).setPeriodDelayMet(work.getId());
        }
    }

    private List<ExtraSensoryDataEntity> rows() {
        try {
            // The DAO is called on its own thread and awaited there. Failures are rethrown
            // unchecked so the await lambdas can call this method.
            return Executors.newSingleThreadExecutor().submit(() -> AktivoCoreDatabase.getDatabase(js.app).extraSensoryDataDao().getAlltExtraSensoryData()).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String minute(long millis) {
        // Floors the time to the start of its minute, for example 125000 ms to 120000, in the same
        // ISO form the rows carry.
        return DateTimeUtilities.toISOString(millis - millis % 60_000);
    }
}
