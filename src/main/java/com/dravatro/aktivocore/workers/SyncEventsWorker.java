/*
 * Uploads locally stored events up to the current moment and deletes them once the server accepts
 * the batch. doWork takes one timestamp, and DatabaseController queries the events up to it. Any
 * event without a device id gets one, and the list then goes to EventsTracker. The delete runs
 * only when the sync emits true. The upload is subscribed on the IO scheduler and not awaited, so
 * each run returns Result.success() whatever the outcome.
 */
package com.dravatro.aktivocore.workers;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dravatro.aktivocore.controllers.DatabaseController;
import com.dravatro.aktivocore.controllers.EventsTracker;
import com.dravatro.aktivocore.data.local.entity.EventsEntity;
import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.UUID;

/**
 *
 * The <code>SyncEventsWorker</code> to sync events with remote server
 *
 */
public class SyncEventsWorker extends Worker {

    private final String TAG = "SyncEventsWorker";

    public SyncEventsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        DatabaseController databaseController = new DatabaseController(getApplicationContext());
        // This one timestamp goes to both the query and the later delete, so both use the same
        // cut-off.
        String timeStamp = DateTimeUtilities.getCurrentDate_yyyy_MM_dd_T_HH_mm_ss_sss_Z();
        List<EventsEntity> eventsEntities = databaseController.getEventsToSync(timeStamp);
        if(eventsEntities.isEmpty()) return Result.success();
        Log.d("SyncEvents", "events size: " + eventsEntities.size());
        EventsTracker eventsTracker = new EventsTracker(getApplicationContext());
        LocalRepository localRepository = new LocalRepository(getApplicationContext());
        // A random UUID is stored as the device id the first time none exists, and every later run
        // reuses it.
        if(localRepository.getDeviceId().isEmpty()) {
            localRepository.putDeviceId(UUID.randomUUID().toString());
        }
        for(EventsEntity eventsEntity: eventsEntities) {
            // Only blank device ids are filled; events that already carry one keep it.
            if(eventsEntity.getDeviceId().isEmpty()) {
                eventsEntity.setDeviceId(localRepository.getDeviceId());
            }
        }
        eventsTracker.syncEvents(eventsEntities).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                // A false result leaves the events in the database for the next run.
                if(aBoolean) {
                    databaseController.deleteAllEvents(timeStamp);
                    Log.e("SyncEvents", "delete the records after successful events sync");
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "error while syncing events", e);
            }
        });
        return Result.success();
    }
}
