/*
 * Schedules the library's background workers with WorkManager and decides whether the current time
 * falls in the user's sleep window. Periodic requests are enqueued as unique work with KEEP, so
 * calling a register method again leaves an existing schedule untouched, and each unregister
 * method cancels by tag. The sync workers require a connected network; the monitor worker has no
 * constraints. canExtraSensoryServiceRun and isWithinSleepZone each come in two overloads, one for
 * threetenbp LocalTime and one for Joda LocalTime, with the same rules.
 */
package com.dravatro.aktivocore.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.dravatro.aktivocore.data.models.personalize.Personalizations;
import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.utils.AlarmUtils;
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities;
import com.dravatro.aktivocore.factories.GsonFactory;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.LocalTime;

public class WorkUtils {

    public static final String TAG_SYNC_FITNESS_DATA_WORKER = "sync_fitness_data_worker";
    public static final String TAG_SYNC_EVENTS_WORKER = "sync_events_worker";
    public static final String TAG_SYNC_LOG_WORKER = "sync_log_worker";
    public static final String TAG_MONITOR_WORKER = "monitor_worker";
    public static final int REPEAT_INTERVAL_FITNESS_DATA_SYNC_WORKER_HOURS = 4;
    public static final int REPEAT_INTERVAL_SYNC_LOG_WORKER_HOURS = 6;
    /**
     * WorkManager's minimum periodic interval is 15 minutes, so 30 minutes is used as given.
     */
    public static final int REPEAT_INTERVAL_MONITOR_WORKER_MINUTES = 30;
    /**
     * Padding added before bed time and after wake time when isWithinSleepZone builds its window.
     */
    public static final int SLEEP_ZONE_RANGE_MINUTES = 150;


    /**
     * Extra key and values sent in SyncFitnessDataWorker's broadcasts: 0 marks a sync start and 1
     * a sync success.
     */
    public static final String ARG_BG_SYNC_STATE = "bg_sync_state";
    public static final int BG_SYNC_STATE_START = 0;
    public static final int BG_SYNC_STATE_SUCCESS = 1;
    public static final int MAX_SLEEP_ZONE_RANGE = 1140; //In Minutes, on upper side so 19 hours

    //register fitness data sync worker
    public static void registerFitnessDataSyncWorker(Context context) {
        // Runs SyncFitnessDataWorker every 4 hours, only while a network is connected.
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(SyncFitnessDataWorker.class, REPEAT_INTERVAL_FITNESS_DATA_SYNC_WORKER_HOURS, TimeUnit.HOURS);
        builder.addTag(TAG_SYNC_FITNESS_DATA_WORKER);
        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints  = constraintsBuilder.build();
        builder.setConstraints(constraints);

        PeriodicWorkRequest request = builder.build();
        // KEEP leaves an already-enqueued "SyncFitnessDataWorker" unchanged, so repeated calls do
        // not push back its next run.
        WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("SyncFitnessDataWorker", ExistingPeriodicWorkPolicy.KEEP, request);
    }

    public static void unRegisterFitnessDataSyncWorker(Context context) {
        // Cancels by tag rather than by unique name, so every request carrying this tag is
        // cancelled.
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG_SYNC_FITNESS_DATA_WORKER);
    }

    /**
     * Runs every 30 minutes with no constraints, so the sleep check also runs offline.
     */
    public static void registerMonitorWorker(Context context) {
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(MonitorWorker.class, REPEAT_INTERVAL_MONITOR_WORKER_MINUTES, TimeUnit.MINUTES);
        builder.addTag(TAG_MONITOR_WORKER);
        PeriodicWorkRequest request = builder.build();
        WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("MonitorWorker", ExistingPeriodicWorkPolicy.KEEP, request);
    }

    public static void unRegisterMonitorWorker(Context context) {
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG_MONITOR_WORKER);
    }

    /**
     * Plain enqueue rather than unique work, so each call queues another run. The shared
     * TAG_SYNC_EVENTS_WORKER means unRegisterSyncEventsWorker also cancels a pending one-time run.
     */
    public static void syncEvents(Context context) {
        Log.d("WorkUtils", "starting sync events worker");
        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints  = constraintsBuilder.build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SyncEventsWorker.class)
                .setConstraints(constraints).addTag(TAG_SYNC_EVENTS_WORKER).build();
        WorkManager.getInstance(context).enqueue(request);
    }

    /**
     * Plain enqueue, so each call queues another run. The tag is shared with the periodic log
     * worker, so unregisterSyncLogWorker also cancels this request.
     */
    public static void syncLogs(Context context) {
        Log.d("WorkUtils", "starting sync log worker");
        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints  = constraintsBuilder.build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SyncLogWorker.class)
                .setConstraints(constraints).addTag(TAG_SYNC_LOG_WORKER).build();
        WorkManager.getInstance(context).enqueue(request);
    }

    public static void registerSyncLogWorker(Context context) {
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(SyncLogWorker.class, REPEAT_INTERVAL_SYNC_LOG_WORKER_HOURS, TimeUnit.HOURS);
        // The first run waits one interval: sign-in uploads the stored rows with a one-time request.
        builder.setInitialDelay(REPEAT_INTERVAL_SYNC_LOG_WORKER_HOURS, TimeUnit.HOURS);
        builder.addTag(TAG_SYNC_LOG_WORKER);
        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints  = constraintsBuilder.build();
        builder.setConstraints(constraints);
        PeriodicWorkRequest request = builder.build();
        WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("SyncLogWorker", ExistingPeriodicWorkPolicy.KEEP, request);
    }

    public static void unregisterSyncLogWorker(Context context) {
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG_SYNC_LOG_WORKER);
    }

    public static void registerSyncEventsWorker(Context context) {
        // The events worker repeats on the log worker's 6-hour interval.
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(SyncEventsWorker.class, REPEAT_INTERVAL_SYNC_LOG_WORKER_HOURS, TimeUnit.HOURS);
        // The first run waits one interval: sign-in uploads the stored rows with a one-time request.
        builder.setInitialDelay(REPEAT_INTERVAL_SYNC_LOG_WORKER_HOURS, TimeUnit.HOURS);
        builder.addTag(TAG_SYNC_EVENTS_WORKER);
        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints  = constraintsBuilder.build();
        builder.setConstraints(constraints);
        PeriodicWorkRequest request = builder.build();
        WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("SyncEventsWorker", ExistingPeriodicWorkPolicy.KEEP, request);
    }

    public static void unRegisterSyncEventsWorker(Context context) {
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG_SYNC_EVENTS_WORKER);
    }


    /**
     * Registers the sensor service if the current time is within the sleep zone and the
     * extra sensory worker is enabled, then registers the monitor worker.
     * @param bedTime user bedTime
     * @param wakeupTime user wake up time
     */
    public static void canExtraSensoryServiceRun(Context context, LocalTime bedTime, LocalTime wakeupTime) {
        LocalRepository localRepository = new LocalRepository(context);
        String personalizations = localRepository.getPersonalizations();
        Personalizations personalizationsObject = GsonFactory.getGson().fromJson(personalizations, Personalizations.class);
        Personalizations p = (personalizationsObject == null) ? new Personalizations(): personalizationsObject;
        boolean isExtraSensoryServiceEnabled = p.getAndroidFilter().getWorkerConfigs().isExtraSensoryWorkerEnabled();

        if(isWithinSleepZone(bedTime, wakeupTime) && isExtraSensoryServiceEnabled) {
            AlarmUtils.registerSensorService(context);
        }
        // The monitor worker is registered on every call, even outside the sleep zone or with the
        // flag off, so its later runs can start or stop the service. KEEP stops repeated calls
        // from resetting its schedule.
        registerMonitorWorker(context);
    }

    /**
     * Same rules as the overload above, for Joda LocalTime values.
     */
    public static void canExtraSensoryServiceRun(Context context, org.joda.time.LocalTime bedTime, org.joda.time.LocalTime wakeupTime) {
        LocalRepository localRepository = new LocalRepository(context);
        String personalizations = localRepository.getPersonalizations();
        Personalizations personalizationsObject = GsonFactory.getGson().fromJson(personalizations, Personalizations.class);
        Personalizations p = (personalizationsObject == null) ? new Personalizations(): personalizationsObject;
        boolean isExtraSensoryServiceEnabled = p.getAndroidFilter().getWorkerConfigs().isExtraSensoryWorkerEnabled();

        if(isWithinSleepZone(bedTime, wakeupTime) && isExtraSensoryServiceEnabled) {
            AlarmUtils.registerSensorService(context);
        }
        registerMonitorWorker(context);
    }


    /**
     * Returns true outright when diffTime of bed and wake time reaches MAX_SLEEP_ZONE_RANGE.
     * Otherwise the window runs from 150 minutes before bed time to 150 minutes after wake time.
     * Example: bed 23:00 and wake 07:00 give 20:30 to 09:30, and how a window crossing midnight is
     * tested is left to isTimeBetweenTwoTime.
     */
    public static boolean isWithinSleepZone(LocalTime bedTime, LocalTime wakeUpTime) {
        if(DateTimeUtilities.diffTime(bedTime, wakeUpTime) >= MAX_SLEEP_ZONE_RANGE) return true;
        // LocalTime arithmetic wraps at midnight, so a bed time of 01:00 gives a start of 22:30.
        LocalTime startTime = bedTime.minusMinutes(SLEEP_ZONE_RANGE_MINUTES);
        LocalTime endTime = wakeUpTime.plusMinutes(SLEEP_ZONE_RANGE_MINUTES);
        Calendar calendar = Calendar.getInstance();
        // The current time is taken to the minute, with seconds dropped.
        LocalTime currentTime = LocalTime.of(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        return DateTimeUtilities.isTimeBetweenTwoTime(startTime, endTime, currentTime);
    }

    public static boolean isWithinSleepZone(org.joda.time.LocalTime bedTime, org.joda.time.LocalTime wakeUpTime) {
        if(DateTimeUtilities.diffTime(bedTime, wakeUpTime) >= MAX_SLEEP_ZONE_RANGE) return true;
        org.joda.time.LocalTime startTime = bedTime.minusMinutes(SLEEP_ZONE_RANGE_MINUTES);
        org.joda.time.LocalTime endTime = wakeUpTime.plusMinutes(SLEEP_ZONE_RANGE_MINUTES);
        // Unlike the threetenbp overload, the current time here keeps its seconds and
        // milliseconds.
        return DateTimeUtilities.isTimeBetweenTwoTime(startTime, endTime, org.joda.time.LocalTime.now());
    }
}
