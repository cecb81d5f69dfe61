/*
 * Handles fitness data: it requests Google Fit and activity-recognition permissions, checks
 * whether they are granted, starts data syncs and runs score, step, sleep and heart-rate queries.
 * Most calls go straight to FitManagerController or GoogleApiWrapper and return their Rx types
 * unchanged. The permission checks share one pattern. When the wrapper reports the permission
 * granted, they subscribe to the recording API through the controller, emit true and then register
 * the monitor worker; when it is not granted they emit false with no side effect. These steps run
 * on each subscription, not when the method is called.
 */
package com.dravatro.aktivocore.managers;

import android.app.Activity;
import android.content.Context;

import com.dravatro.aktivocore.controllers.FitManagerController;
import com.dravatro.aktivocore.data.models.Stats;
import com.dravatro.aktivocore.data.models.googlefit.FitSupplementaryDataPointEnum;
import com.dravatro.aktivocore.data.models.heartrate.HeartRateStats;
import com.dravatro.aktivocore.data.models.queries.HeartRateQuery;
import com.dravatro.aktivocore.data.models.queries.Query;
import com.dravatro.aktivocore.data.models.queries.ScoreLatestQuery;
import com.dravatro.aktivocore.data.models.queries.ScoreQuery;
import com.dravatro.aktivocore.data.models.queries.SleepQuery;
import com.dravatro.aktivocore.data.models.queries.StepsQuery;
import com.dravatro.aktivocore.data.models.score.ScoreStats;
import com.dravatro.aktivocore.data.models.sleep.SleepStats;
import com.dravatro.aktivocore.data.models.steps.StepStats;
import com.dravatro.aktivocore.workers.WorkUtils;
import com.dravatro.aktivocore.wrappers.GoogleApiWrapper;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.threeten.bp.LocalDate;

public class FitManager {

    private final Context context;
    private final FitManagerController fitManagerController;
    private final GoogleApiWrapper googleApiWrapper;

    /**
     * Builds both collaborators from the same context.
     */
    public FitManager(Context context) {
        this(
                context,
                new FitManagerController(context),
                new GoogleApiWrapper(context)
        );
    }

    /**
     * Package-private so code in this package can pass its own controller and wrapper.
     */
    FitManager(Context context,
               FitManagerController fitManagerController,
               GoogleApiWrapper googleApiWrapper) {
        this.context = context;
        this.fitManagerController = fitManagerController;
        this.googleApiWrapper = googleApiWrapper;
    }

    /**
     * Google Fit permission requests go to the controller, while the activity-recognition request
     * below goes to the GoogleApiWrapper directly.
     */
    public Completable requestGoogleFitPermissions(Activity activity, int requestCode) {
        return this.fitManagerController.requestGoogleFitPermissions(activity, requestCode);
    }

    public Completable requestGoogleFitActivityPermission(Activity activity, int requestCode) {
        return this.fitManagerController.requestGoogleFitActivityPermission(activity, requestCode);
    }

    public Completable requestGoogleFitSleepPermission(Activity activity, int requestCode) {
        return this.fitManagerController.requestGoogleFitSleepPermission(activity, requestCode);
    }

    public Completable requestActivityRecognitionPermission(Activity activity, int requestCode) {
        return this.googleApiWrapper.requestActivityRecognitionPermission(activity, requestCode);
    }


    /**
     * Deprecated variant that checks hasPermissions without an Activity and emits true or false
     * followed by completion, so subscribers see exactly one value.
     */
    @Deprecated
    public Observable<Boolean> isPermissionGranted() {
        // Observable.create runs this block per subscriber, so each subscription repeats the
        // recording subscription and worker registration; an exception thrown inside reaches the
        // subscriber as onError.
        return Observable.create(emitter -> {
            if (googleApiWrapper.hasPermissions()) {
                subscribeToRecordingApi();
                emitter.onNext(true);
                emitter.onComplete();
                // Worker registration comes after completion is emitted, so an exception here no
                // longer reaches this subscriber and goes to RxJavaPlugins.onError instead.
                WorkUtils.registerMonitorWorker(context);
            } else {
                emitter.onNext(false);
                emitter.onComplete();
            }
        });
    }
    /**
     * Same pattern with an Activity-based check; a Single emits exactly one Boolean, so no
     * completion call is needed.
     */
    public Single<Boolean> isPermissionGranted(Activity activity) {
        return Single.create(emitter -> {
            if (googleApiWrapper.isPermissionsGranted(activity)) {
                subscribeToRecordingApi();
                emitter.onSuccess(true);
                WorkUtils.registerMonitorWorker(context);
            } else {
                emitter.onSuccess(false);
            }
        });
    }
    public Single<Boolean> isActivityPermissionGranted(Activity activity ) {
        return Single.create(emitter -> {
            if (googleApiWrapper.isActivityPermissionGranted(activity)) {
                subscribeToRecordingApi();
                emitter.onSuccess(true);
                WorkUtils.registerMonitorWorker(context);
            } else {
                emitter.onSuccess(false);
            }
        });
    }


    /**
     * These three Google Fit checks need no Activity and differ only in which wrapper method
     * decides the result.
     */
    public Single<Boolean> isGoogleFitPermissionGranted() {
        return Single.create(emitter -> {
            if (googleApiWrapper.isGoogleFitPermissionGranted()) {
                subscribeToRecordingApi();
                emitter.onSuccess(true);
                WorkUtils.registerMonitorWorker(context);
            } else {
                emitter.onSuccess(false);
            }
        });
    }

    public Single<Boolean> isGoogleFitActivityPermissionGranted() {
        return Single.create(emitter -> {
            if (googleApiWrapper.isGoogleFitActivityPermissionGranted()) {
                subscribeToRecordingApi();
                emitter.onSuccess(true);
                WorkUtils.registerMonitorWorker(context);
            } else {
                emitter.onSuccess(false);
            }
        });
    }

    public Single<Boolean> isGoogleFitSleepPermissionGranted() {
        return Single.create(emitter -> {
            if (googleApiWrapper.isGoogleFitSleepPermissionGranted()) {
                subscribeToRecordingApi();
                emitter.onSuccess(true);
                WorkUtils.registerMonitorWorker(context);
            } else {
                emitter.onSuccess(false);
            }
        });
    }

    /**
     * The activity-recognition permission is checked through the wrapper, and a grant triggers the
     * same recording subscription and worker registration as the Google Fit checks.
     */
    public Single<Boolean> isActivityRecognitionPermissionGranted(Activity activity) {
        return Single.create(emitter -> {
            if (googleApiWrapper.isActivityRecognitionPermissionGranted(activity)) {
                subscribeToRecordingApi();
                emitter.onSuccess(true);
                WorkUtils.registerMonitorWorker(context);
            } else {
                emitter.onSuccess(false);
            }
        });
    }

    public Boolean canShowPhysicalActivityPermissionPopup() {
        return googleApiWrapper.canShowPhysicalActivityPermissionPopup();
    }

    public void setPhysicalActivityPermissionData(Activity activity) {
        googleApiWrapper.setPhysicalActivityPermissionData(activity);
    }

    public void openAppSettings(Activity activity) {
        googleApiWrapper.openAppSettings(activity);
    }

    /**
     * Always passes true to the controller; this manager offers no way to sync with the flag
     * false.
     */
    public Completable syncFitnessData() {
        return this.fitManagerController.syncFitnessData(true);
    }

    /**
     * Syncs only the listed data point kinds between the given start and end time strings, whose
     * format the controller parses.
     */
    public Completable syncSupplementaryFitnessData(ArrayList<FitSupplementaryDataPointEnum> dataPointEnumList,
                                                    String startTime,
                                                    String endTime) {
        return this.fitManagerController.syncSupplementaryFitnessData(dataPointEnumList, startTime, endTime);
    }

    /**
     * Overloads are picked by the argument's static type, so a query held in a plain Query
     * variable matches none of them; lists of queries go to the List overload.
     */
    public Single<Map<LocalDate, ScoreStats>> query(ScoreQuery scoreQuery) {
        return this.fitManagerController.query(scoreQuery);
    }

    public Single<Map<LocalDate, StepStats>> query(StepsQuery stepsQuery) {
        return this.fitManagerController.query(stepsQuery);
    }

    public Single<Map<LocalDate, SleepStats>> query(SleepQuery sleepQuery) {
        return this.fitManagerController.query(sleepQuery);
    }

    public Single<Map<LocalDate, HeartRateStats>> query(HeartRateQuery heartRateQuery) {
        return this.fitManagerController.query(heartRateQuery);
    }

    /**
     * Returns a list of date-keyed maps typed by the common Stats type, as produced by the
     * controller.
     */
    public Single<List<Map<LocalDate, Stats>>> query(List<Query> queryList) {
        return this.fitManagerController.query(queryList);
    }

    /**
     * Shares the ScoreQuery overload's return type, so callers get the same date-to-ScoreStats map
     * shape for the latest score.
     */
    public Single<Map<LocalDate, ScoreStats>> query(ScoreLatestQuery scoreLatestQuery) {
        return this.fitManagerController.query(scoreLatestQuery);
    }

    /**
     * The rule string and the three stats objects go to the controller, and isHtml is passed on as
     * given to choose the text form.
     */
    public Single<String> getAktivoScoreInsightText(String rule,
                                                    ScoreStats scoreStats,
                                                    SleepStats sleepStats,
                                                    StepStats stepStats,
                                                    Boolean isHtml) {
        return this.fitManagerController.getAktivoScoreInsightText(rule, scoreStats, sleepStats, stepStats, isHtml);
    }

    /**
     * Shared by every permission check, keeping the recording subscription in one place.
     */
    private void subscribeToRecordingApi() {
        fitManagerController.subscribeToRecordingApi();
    }
}
