/*
 * Gives the rest of the library one place to read and write the local AktivoCoreDatabase: fit
 * activity, step and sleep rows, extra sensory data, error logs and events. Writes and deletes for
 * fit data, error logs and events subscribe the DAO's Rx call on the io scheduler and return at
 * once, so callers cannot wait on them or see their outcome beyond what is written to the Android
 * log. Reads of logs and events come in two forms: plain methods that query on the caller's
 * thread, and Single-returning ones that query on the io scheduler and pass the result on. The
 * scheduler provider can be passed to the second constructor; the first builds a default one.
 */
package com.dravatro.aktivocore.controllers;

import android.content.Context;
import android.util.Log;

import com.dravatro.aktivocore.data.local.AktivoCoreDatabase;
import com.dravatro.aktivocore.data.local.entity.ErrorLogEntity;
import com.dravatro.aktivocore.data.local.entity.EventsEntity;
import com.dravatro.aktivocore.data.local.entity.FitActivityDataEntity;
import com.dravatro.aktivocore.data.local.entity.FitSleepDataEntity;
import com.dravatro.aktivocore.data.local.entity.FitStepDataEntity;
import com.dravatro.aktivocore.utils.AppSchedulerProvider;

import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;

import java.util.List;

public class DatabaseController {
    /**
     * Supplies the io scheduler that every asynchronous DAO call here both subscribes and observes
     * on.
     */
    private final AppSchedulerProvider appSchedulerProvider;
    private final AktivoCoreDatabase db;

    public DatabaseController(Context context) {
        this(context, new AppSchedulerProvider());
    }

    public DatabaseController(Context context, AppSchedulerProvider appSchedulerProvider) {
        // Every DAO used below comes from this one database instance.
        this.db = AktivoCoreDatabase.getDatabase(context);
        this.appSchedulerProvider = appSchedulerProvider;
    }
    /**
     * Clears the extra sensory data table in the background and returns at once; completion and
     * failure both reach empty callbacks, so nothing is reported.
     */
    public void deleteAllExtraSensoryEntity() {
        db.extraSensoryDataDao().deleteAllExtraSensoryDataSingle()
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Starts one insert per entity, each its own subscription on the io scheduler, so the inserts
     * may run concurrently and finish in any order, and the method returns before any of them has
     * run. An empty list starts nothing, and there is no single result or error for the batch.
     */
    public void saveGoogleFitActivityData(List<FitActivityDataEntity> allGoogleFitAPIData) {
        for (int i = 0; i < allGoogleFitAPIData.size(); i++) {
            FitActivityDataEntity fitActivityDataEntity = allGoogleFitAPIData.get(i);
            db.fitActivityDao().insert(fitActivityDataEntity)
                    .observeOn(appSchedulerProvider.io())
                    .subscribeOn(appSchedulerProvider.io())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }

    /**
     * Same pattern as the activity save, for step rows: one independent background insert per list
     * element.
     */
    public void saveGoogleFitStepData(List<FitStepDataEntity> allFitStepData) {
        for (int i = 0; i < allFitStepData.size(); i++) {
            FitStepDataEntity fitStepDataEntity = allFitStepData.get(i);
            db.fitStepDao().insert(fitStepDataEntity)
                    .observeOn(appSchedulerProvider.io())
                    .subscribeOn(appSchedulerProvider.io())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }

    /**
     * Same pattern as the activity save, for sleep rows: one independent background insert per
     * list element.
     */
    public void saveGoogleFitSleepData(List<FitSleepDataEntity> allFitSleepData) {
        for (int i = 0; i < allFitSleepData.size(); i++) {
            FitSleepDataEntity sleepDataEntity = allFitSleepData.get(i);
            db.fitSleepDao().insert(sleepDataEntity)
                    .observeOn(appSchedulerProvider.io())
                    .subscribeOn(appSchedulerProvider.io())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }

    /**
     * Deletes every fit activity row in the background; returns before the delete runs and drops
     * its outcome.
     */
    public void deleteAllGoogleFitActivityData() {
        db.fitActivityDao().deleteAll()
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

    /**
     * Background delete of every step row, with the same fire-and-forget behaviour as the activity
     * delete.
     */
    public void deleteAllGoogleFitStepsData() {
        db.fitStepDao().deleteAll()
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

    /**
     * Background delete of every sleep row, with the same fire-and-forget behaviour as the
     * activity delete.
     */
    public void deleteAllGoogleFitSleepData() {
        db.fitSleepDao().deleteAll()
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

    /**
     * Inserts one error log in the background. The Single's Long result is discarded; only a
     * failure leaves a trace, as an Android error log entry.
     */
    public void insertLog(ErrorLogEntity errorLogEntity) {
        db.errorLogDao().insert(errorLogEntity)
                .observeOn(appSchedulerProvider.io())
                .subscribeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", "error while inserting error-log to db", e);
                    }
                });

    }

    /**
     * Queries on the caller's thread, unlike the background writes above; utcTimeStamp is passed
     * to the DAO unchanged.
     */
    public List<ErrorLogEntity> getLogs(String utcTimeStamp) {
        return db.errorLogDao().getErrorLogs(utcTimeStamp);
    }

    /**
     * Reads through the DAO's no-argument getErrorLogs, directly on the calling thread.
     */
    public List<ErrorLogEntity> getLogsToSync() {
        return db.errorLogDao().getErrorLogs();
    }

    /**
     * Defers the query until subscription: each subscriber triggers a fresh getAllErrorLogs call
     * on the io scheduler, and the outer Single ends with that call's list or error.
     */
    public Single<List<ErrorLogEntity>> getAllLogs() {
        return Single.create(new SingleOnSubscribe<List<ErrorLogEntity>>() {
            @Override
            public void subscribe(SingleEmitter<List<ErrorLogEntity>> emitter) throws Exception {
                getLogEmitter(emitter);
            }
        });
    }

    /**
     * Relays the DAO Single's success or error to the outer emitter, turning the asynchronous DAO
     * result into the Single returned by getAllLogs.
     */
    private void getLogEmitter(SingleEmitter<List<ErrorLogEntity>> emitter) {
        db.errorLogDao().getAllErrorLogs()
                .observeOn(appSchedulerProvider.io())
                .subscribeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<List<ErrorLogEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<ErrorLogEntity> errorLogEntities) {
                        emitter.onSuccess(errorLogEntities);

                    }

                    @Override
                    public void onError(Throwable e) {
                        emitter.onError(e);
                    }
                });
    }

    /**
     * Runs the delete directly on the caller's thread and returns nothing, unlike the scheduled
     * deletes for fit data.
     */
    public void deleteAllLogs() {
        db.errorLogDao().deleteAllErrorLogs();
    }

    /**
     * Inserts one event in the background; a success is written at error log level under the tag
     * "success", and a failure is written with its throwable.
     */
    public void addEvent(EventsEntity eventsEntity) {
        db.eventsDao().insert(eventsEntity)
                .observeOn(appSchedulerProvider.io())
                .subscribeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Long aLong) {
                        Log.e("success", "success on inserting events");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", "error while inserting events", e);
                    }
                });
    }

    /**
     * Works like getAllLogs: each subscription runs the DAO's getAllEvents for utcTimeStamp on the
     * io scheduler and relays its list or error.
     */
    public Single<List<EventsEntity>> getAllEvents(String utcTimeStamp) {
        return Single.create(new SingleOnSubscribe<List<EventsEntity>>() {
            @Override
            public void subscribe(SingleEmitter<List<EventsEntity>> emitter) throws Exception {
                getEventsEmitter(utcTimeStamp, emitter);
            }
        });
    }

    private void getEventsEmitter(String utcTimeStamp, SingleEmitter<List<EventsEntity>> emitter) {
        db.eventsDao().getAllEvents(utcTimeStamp)
                .observeOn(appSchedulerProvider.io())
                .subscribeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<List<EventsEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<EventsEntity> eventsEntities) {
                        emitter.onSuccess(eventsEntities);

                    }

                    @Override
                    public void onError(Throwable e) {
                        emitter.onError(e);
                    }
                });
    }

    /**
     * Reads on the caller's thread, unlike getAllEvents.
     */
    public List<EventsEntity> getEventsToSync(String utcTimeStamp) {
        return db.eventsDao().getEvents(utcTimeStamp);
    }

    /**
     * Deletes on the caller's thread, scoped by utcTimeStamp; the DAO query decides which events
     * are removed.
     */
    public void deleteAllEvents(String utcTimeStamp) {
        db.eventsDao().deleteAllEvents(utcTimeStamp);
    }

    /**
     * Starts four separate asynchronous deletes and returns before any has run. Their relative
     * order is not fixed.
     */
    public void deleteAllData() {
        deleteAllGoogleFitActivityData();
        deleteAllGoogleFitStepsData();
        deleteAllExtraSensoryEntity();
        deleteAllGoogleFitSleepData();
    }
}
