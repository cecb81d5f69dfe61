/*
 * Uploads Google Fit activity, step and sleep data to a GraphQL mutation, but only after finding
 * out, period by period, whether anything changed. postData starts a chain of single-step
 * asynchronous calls, each started from the previous one's success callback. Each step fetches one
 * kind of data for last week or for today and asks fitManagerController whether it differs,
 * recording the answer in the shared isDifferent flags and lists. collectData then zips everything
 * into a FitData, replaces annotations with MD5 keys and hands it to syncData. syncData posts the
 * mutation and, on a non-null response, saves the fetched last-week entities. Every fetch, compare
 * and upload failure ends in the callback's onError.
 */
package com.dravatro.aktivocore.controllers;

import android.content.Context;
import android.os.ConditionVariable;
import android.util.Log;

import com.dravatro.aktivocore.data.local.entity.FitActivityDataEntity;
import com.dravatro.aktivocore.data.local.entity.FitSleepDataEntity;
import com.dravatro.aktivocore.data.local.entity.FitStepDataEntity;
import com.dravatro.aktivocore.data.models.googlefit.FitActivity;
import com.dravatro.aktivocore.data.models.googlefit.FitData;
import com.dravatro.aktivocore.data.models.googlefit.FitDataAnnotation;
import com.dravatro.aktivocore.data.models.googlefit.FitSleep;
import com.dravatro.aktivocore.data.models.googlefit.FitStep;
import com.dravatro.aktivocore.data.models.personalize.Personalizations;
import com.dravatro.aktivocore.data.repositories.GraphQLRepository;
import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.exceptions.ApiException;
import com.dravatro.aktivocore.exceptions.GoogleFitApiException;
import com.dravatro.aktivocore.managers.AktivoCoreElkManager;
import com.dravatro.aktivocore.network.ApiResponse;
import com.dravatro.aktivocore.utils.AppSchedulerProvider;
import com.dravatro.aktivocore.utils.ChecksumUtils;
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities;
import com.dravatro.aktivocore.factories.GsonFactory;
import com.dravatro.aktivocore.utils.graphqlconverter.QueryContainerBuilder;
import com.dravatro.aktivoelk.managers.ElkManager;
import com.google.gson.Gson;

import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

import retrofit2.HttpException;

/**
 * Holds the state of one sync run in its fields, so a run is only coherent if postData is not
 * started again before the callback fires; the fetch phase has no guard of its own.
 */
public class SyncFitnessDataController {

    private final String TAG = "SyncFitnessDataController";
    /**
     * Content type of the GraphQL request body built in getGraphQLRequestBody.
     */
    private final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    /**
     * Last-week entities fetched in this run; after the server returns data, all three lists are
     * written through databaseController.
     */
    private final List<FitActivityDataEntity> fitActivityDataEntityList = new ArrayList<>();
    private final List<FitStepDataEntity> fitStepDataEntityList = new ArrayList<>();
    private final List<FitSleepDataEntity> fitSleepDataEntityList = new ArrayList<>();
    /**
     * Today's raw items: todayActivityList feeds the activities, todayStepsList the per-minute
     * steps and todaySleepList the sleeps passed to the getXDataToSend calls in collectData.
     */
    private final List<FitActivity> todayActivityList = new ArrayList<>();
    private final List<FitStep> todayStepsList = new ArrayList<>();
    /**
     * Today's combined step items, used for the dailySteps variable rather than the per-minute
     * steps.
     */
    private final List<FitStep> todayStepsCombinedList = new ArrayList<>();
    private final List<FitSleep> todaySleepList = new ArrayList<>();
    /**
     * One flag per data kind and period; a difference found in one kind sets the other two kinds
     * of the same period as well, so all three are resent together.
     */
    private boolean isDifferentLastWeekActivity = false;
    private boolean isDifferentTodayActivity = false;
    private boolean isDifferentLastWeekSteps = false;
    private boolean isDifferentTodaySteps = false;
    private boolean isDifferentLastWeekSleep = false;
    private boolean isDifferentTodaySleep = false;
    /**
     * Text describing the mutation outcome, kept only for logMutationErrorData.
     */
    private String mutationResponseString = "";
    /**
     * JSON of the final FitData, set after annotation hashing and logged if the mutation fails.
     */
    private String googleFitDataString = "";
    private final FitManagerController fitManagerController;
    private final GraphQLRepository graphQLRepository;
    private final LocalRepository localRepository;
    private final AppSchedulerProvider appSchedulerProvider;
    private final DatabaseController databaseController;
    /**
     * Selects the syncSource value sent with the mutation: "androidforeground" when true,
     * "androidbackground" otherwise.
     */
    private final Boolean isForeground;
    private final SyncFitnessDataControllerCallback syncFitnessDataControllerCallback;
    private final AktivoCoreElkManager aktivoCoreElkManager;
    /**
     * Closed when an upload starts in syncData and opened again on each path that reaches the
     * callback, so its state follows isSyncing.
     */
    private final ConditionVariable LOCK = new ConditionVariable(true);
    /**
     * Lets only one caller into the upload section of syncData at a time through compareAndSet.
     */
    private final AtomicBoolean isSyncing = new AtomicBoolean(false);

    /**
     * Stores the collaborators; the context is used only to build the ELK log manager.
     */
    public SyncFitnessDataController(Context context, FitManagerController fitManagerController, GraphQLRepository graphQLRepository,
                                     LocalRepository localRepository, AppSchedulerProvider appSchedulerProvider,
                                     DatabaseController databaseController, Boolean isForeground,
                                     SyncFitnessDataControllerCallback syncFitnessDataControllerCallback) {
        this.fitManagerController = fitManagerController;
        this.graphQLRepository = graphQLRepository;
        this.localRepository = localRepository;
        this.appSchedulerProvider = appSchedulerProvider;
        this.databaseController = databaseController;
        this.isForeground = isForeground;
        this.syncFitnessDataControllerCallback = syncFitnessDataControllerCallback;
        // Shared by logGoogleFitApiError and logMutationErrorData for their remote log uploads.
        aktivoCoreElkManager = new AktivoCoreElkManager(context);
    }

    /**
     * Starts one sync run; the flags and today lists are reset here because later steps only set
     * flags to true and the today lists may be left unfilled on some branches, which would
     * otherwise reuse values from the previous run.
     */
    public void postData() {
        isDifferentLastWeekActivity = false;
        isDifferentTodayActivity = false;
        isDifferentLastWeekSteps = false;
        isDifferentTodaySteps = false;
        isDifferentLastWeekSleep = false;
        isDifferentTodaySleep = false;
        todayActivityList.clear();
        todayStepsList.clear();
        todayStepsCombinedList.clear();
        todaySleepList.clear();
        // The first step of the chain; its result, and every later step, arrives on the io
        // scheduler, so this method returns before any data is fetched.
        getLastWeekActivitySeparateData();
    }

    /**
     * Wraps the mutation text and the variables already added to the builder into a JSON body; the
     * variable names declared in the query must match the names used in syncData.
     */
    private RequestBody getGraphQLRequestBody(QueryContainerBuilder queryContainerBuilder) {
        final String query = "mutation updateGoogleFitActivities($activities: [GoogleFitActivity!]!,\n" +
                "    $extraSensoryData: [ExtraSensoryRecord!]!, $heartRates: [TimedValue!]!, $steps: [TimedValue!]!, $dailySteps: [SerialDayValue!], $sleeps: [GoogleFitRawSleep!], $isLifetime: Boolean!,\n" +
                "  $currTime: DateTimeUtc!, $timezone: String!, $dataAnnotations: [MemberAnnotation!]!, $syncSource: SyncSource,\n" +
                "  $deviceId: String!) {\n" +
                "\n" +
                "  updateGooglefitActivities(activities: $activities, extraSensoryData: $extraSensoryData, heartRates: $heartRates, steps: $steps,\n" +
                "    dailySteps: $dailySteps, sleeps: $sleeps, isLifetime: $isLifetime, currTime: $currTime, timezone: $timezone, dataAnnotations: $dataAnnotations, syncSource: $syncSource, deviceId: $deviceId) {\n" +
                "    ok\n" +
                "  }\n" +
                "}";
        // Adds the query text to the builder that syncData has already filled with variables.
        final QueryContainerBuilder.QueryContainer queryContainer = queryContainerBuilder.setQuery(query).build();
        final Gson gson = GsonFactory.getGsonWithComplexMapKeySerializationEnabled();
        final String queryJsonString = gson.toJson(queryContainer);
        // getBytes uses the platform charset, which on Android is UTF-8, matching the declared
        // media type.
        return RequestBody.create(MEDIA_TYPE, queryJsonString.getBytes());
    }

    /**
     * Step one: fetches last week's activity entities and passes them on for comparison.
     */
    private void getLastWeekActivitySeparateData() {
        fitManagerController.getLastWeekActivitySeparateData()
                .observeOn(appSchedulerProvider.io())
                .subscribeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<List<FitActivityDataEntity>>() {
                    // The Disposable is not kept, so none of the subscriptions in this class can
                    // be cancelled from here.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<FitActivityDataEntity> entityList) {
                        fitActivityDataEntityList.clear();
                        fitActivityDataEntityList.addAll(entityList);
                        // The list is copied into the field so it can be saved after a successful
                        // upload, and also passed on for comparison.
                        compareLastWeekGoogleFitActivityData(entityList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the fixed message reaches the callback, wrapped in a
                        // GoogleFitApiException; the original exception is only printed.
                        e.printStackTrace();
                        logGoogleFitApiError("Google fit api last week activity data fetch error");
                        syncFitnessDataControllerCallback.onError(new GoogleFitApiException(new Throwable("Google fit api last week activity data fetch error")));
                    }
                });
    }

    /**
     * Starts the today half of the chain; it is reached only when no last-week difference was
     * found.
     */
    private void getTodayActivityData() {
        fitManagerController.getTodayActivityData()
                .observeOn(appSchedulerProvider.io())
                .subscribeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<List<FitActivity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<FitActivity> fitActivities) {
                        todayActivityList.clear();
                        todayActivityList.addAll(fitActivities);
                        compareTodayGoogleFitActivityData(fitActivities);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        logGoogleFitApiError("Google fit api today activity data fetch error");
                        syncFitnessDataControllerCallback.onError(new GoogleFitApiException(new Throwable("Google fit api today activity data fetch error")));
                    }
                });
    }

    /**
     * With isSameActivityData true, last-week steps still need comparing; with false the flags
     * already say steps differ, so the list is only fetched to be saved and the chain skips
     * straight to sleep or collectData.
     */
    private void getLastWeekStepsCombinedData(final Boolean isSameActivityData) {
        fitManagerController.getLastWeekStepsCombinedData()
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<List<FitStepDataEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<FitStepDataEntity> stepDataEntityList) {
                        fitStepDataEntityList.clear();
                        fitStepDataEntityList.addAll(stepDataEntityList);
                        // For example, a last-week activity difference calls this with false,
                        // which skips the steps comparison and never visits today's fetches.
                        if (isSameActivityData) {
                            compareLastWeekGoogleFitStepsData(stepDataEntityList);
                        } else {
                            // Sleep data is fetched only when personalization enables Google
                            // sleep; otherwise the last-week branch ends at collectData.
                            if (getPersonalization().getAndroidFilter().getGoogleFitConfigs().isGoogleSleepEnabled()) {
                                getLastWeekSleepEntityData(false);
                            } else {
                                collectData();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        logGoogleFitApiError("Google fit api last week steps data fetch error");
                        syncFitnessDataControllerCallback.onError(new GoogleFitApiException(new Throwable("Google fit api last week steps data fetch error")));
                    }
                });
    }

    /**
     * Same shape as the last-week steps step, but for today: true compares today's combined steps,
     * false skips ahead because the today flags are already set.
     */
    private void getTodayStepsCombinedData(final boolean isSameActivityData) {
        fitManagerController.getTodayStepsCombinedData()
                .observeOn(appSchedulerProvider.io())
                .subscribeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<List<FitStep>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<FitStep> fitStepList) {
                        todayStepsCombinedList.clear();
                        todayStepsCombinedList.addAll(fitStepList);
                        if (isSameActivityData) {
                            compareTodayGoogleFitStepsData(fitStepList);
                        } else {
                            if (getPersonalization().getAndroidFilter().getGoogleFitConfigs().isGoogleSleepEnabled()) {
                                // The false passed on means sleep will be fetched but not
                                // compared.
                                getTodaySleepData(false);
                            } else {
                                // Without sleep, the per-minute fetch is the last fetch before
                                // collectData.
                                getTodayStepsPerMinuteData();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        logGoogleFitApiError("Google fit api today steps data fetch error");
                        syncFitnessDataControllerCallback.onError(new GoogleFitApiException(new Throwable("Google fit api today steps data fetch error")));
                    }
                });
    }

    /**
     * Last fetch of the today branch: per-minute steps for the steps variable, after which the
     * data is collected and sent.
     */
    private void getTodayStepsPerMinuteData() {
        fitManagerController.getTodayStepsPerMinuteData()
                .observeOn(appSchedulerProvider.io())
                .subscribeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<List<FitStep>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<FitStep> fitStepList) {
                        todayStepsList.clear();
                        todayStepsList.addAll(fitStepList);
                        collectData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        logGoogleFitApiError("Google fit api today steps data fetch error");
                        syncFitnessDataControllerCallback.onError(new GoogleFitApiException(new Throwable("Google fit api today steps data fetch error")));
                    }
                });
    }


    /**
     * Fetches per-day sleep entities for last week; with isSameStepsData false the sleep flag is
     * already set, so the result is only stored and collectData runs.
     */
    private void getLastWeekSleepEntityData(final Boolean isSameStepsData) {
        // Takes the current time, steps back one day and takes that day's end, so today's sleep is
        // excluded from the last-week window.
        final long endOfYesterday = DateTimeUtilities.getEndOfDayInMillis(DateTimeUtilities.addDays(new java.util.Date(DateTimeUtilities.getCurrentDateAndTimeInMilis()), -1));
        // Both bounds are converted to local date-times in the device's default zone, the form the
        // sleep query expects.
        final LocalDateTime queryStartTime = Instant.ofEpochMilli(DateTimeUtilities.getWeekBeforeStartTimeInMillis())
                .atZone(ZoneId.systemDefault())
                .toLocalDateTime();
        final LocalDateTime queryEndTime = Instant.ofEpochMilli(endOfYesterday)
                .atZone(ZoneId.systemDefault())
                .toLocalDateTime();

        fitManagerController.getCustomSleepEntityPerDayData(queryStartTime, queryEndTime)
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<List<FitSleepDataEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<FitSleepDataEntity> sleepDataEntityList) {
                        fitSleepDataEntityList.clear();
                        fitSleepDataEntityList.addAll(sleepDataEntityList);
                        // True comes only from the no-difference branch of the steps comparison,
                        // so only then is sleep compared.
                        if (isSameStepsData) {
                            compareLastWeekGoogleFitSleepData(sleepDataEntityList);
                        } else {
                            collectData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        logGoogleFitApiError("Google fit api last week sleep data fetch error");
                        syncFitnessDataControllerCallback.onError(new GoogleFitApiException(new Throwable("Google fit api last week sleep data fetch error")));
                    }
                });
    }

    /**
     * Fetches today's sleep; with isSameStepsData false the today flags are already set and the
     * chain moves straight to the per-minute steps.
     */
    private void getTodaySleepData(final boolean isSameStepsData) {
        fitManagerController.getTodaySleepData()
                .observeOn(appSchedulerProvider.io())
                .subscribeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<List<FitSleep>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<FitSleep> fitSleepList) {
                        todaySleepList.clear();
                        todaySleepList.addAll(fitSleepList);
                        if (isSameStepsData) {
                            compareTodayGoogleFitSleepData(fitSleepList);
                        } else {
                            // The per-minute steps are still needed for the upload even though
                            // sleep was not compared.
                            getTodayStepsPerMinuteData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        logGoogleFitApiError("Google fit api today sleep data fetch error");
                        syncFitnessDataControllerCallback.onError(new GoogleFitApiException(new Throwable("Google fit api today sleep data fetch error")));
                    }
                });
    }

    //logic for dedupe
    private void compareLastWeekGoogleFitActivityData(final List<FitActivityDataEntity> fitActivityDataEntityList) {
        // Asks fitManagerController whether last week's activity entities differ, and routes the
        // chain on the answer.
        fitManagerController.compareLastWeekGoogleFitActivityData(fitActivityDataEntityList)
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean isDifferentActivityData) {
                        // The result is stored so collectData can pass it to
                        // getActivityDataToSend.
                        isDifferentLastWeekActivity = isDifferentActivityData;
                        Log.e(TAG, "isDifferentLastWeekActivity: " + isDifferentLastWeekActivity);
                        if (isDifferentLastWeekActivity) {
                            isDifferentLastWeekSteps = true;
                            isDifferentLastWeekSleep = true;
                            // A difference marks all last-week kinds, so the steps step only
                            // fetches and does not compare.
                            getLastWeekStepsCombinedData(false);
                        } else {
                            getLastWeekStepsCombinedData(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        logGoogleFitApiError("Google fit api activity data comparision error");
                        syncFitnessDataControllerCallback.onError(new GoogleFitApiException(new Throwable("Google fit api activity data comparision error")));
                    }
                });
    }

    /**
     * Compares today's activities; the answer decides whether today's steps are compared or only
     * fetched.
     */
    private void compareTodayGoogleFitActivityData(final List<FitActivity> fitActivityList) {
        fitManagerController.compareTodayGoogleFitActivityData(fitActivityList)
                .observeOn(appSchedulerProvider.io())
                .subscribeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean isDifferentActivityData) {
                        isDifferentTodayActivity = isDifferentActivityData;
                        Log.e(TAG, "isDifferentTodayActivity: " + isDifferentTodayActivity);
                        // A difference sets today's steps and sleep flags so collectData resends
                        // all three kinds for today.
                        if (isDifferentTodayActivity) {
                            isDifferentTodaySteps = true;
                            isDifferentTodaySleep = true;
                            getTodayStepsCombinedData(false);
                        } else {
                            getTodayStepsCombinedData(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        logGoogleFitApiError("Google fit api activity data comparision error");
                        syncFitnessDataControllerCallback.onError(new GoogleFitApiException(new Throwable("Google fit api activity data comparision error")));
                    }
                });
    }

    /**
     * Compares last week's step entities and then picks the next step from the difference and the
     * sleep setting.
     */
    private void compareLastWeekGoogleFitStepsData(final List<FitStepDataEntity> fitStepDataEntityList) {
        fitManagerController.compareGoogleFitStepsData(fitStepDataEntityList)
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean isDifferentStepsData) {
                        isDifferentLastWeekSteps = isDifferentStepsData;
                        Log.e(TAG, "isDifferentLastWeekSteps: " + isDifferentLastWeekSteps);
                        // A step difference makes the run upload last week without looking at
                        // today's data; the sleep fetch, if enabled, is only for storing its
                        // entities.
                        if (isDifferentLastWeekSteps) {
                            isDifferentLastWeekActivity = true;
                            isDifferentLastWeekSleep = true;
                            if (getPersonalization().getAndroidFilter().getGoogleFitConfigs().isGoogleSleepEnabled()) {
                                getLastWeekSleepEntityData(false);
                            } else {
                                collectData();
                            }
                        } else {
                            // With no step difference, the remaining check for last week is sleep;
                            // without sleep enabled the run moves on to today.
                            if (getPersonalization().getAndroidFilter().getGoogleFitConfigs().isGoogleSleepEnabled()) {
                                getLastWeekSleepEntityData(true);
                            } else {
                                // Reached only when last-week activity and steps both matched and
                                // sleep is disabled.
                                getTodayActivityData();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        logGoogleFitApiError("Google fit api steps data comparision error");
                        syncFitnessDataControllerCallback.onError(new GoogleFitApiException(new Throwable("Google fit api steps data comparision error")));
                    }
                });
    }

    /**
     * Compares today's combined steps; this is one of two places where a run can finish with
     * nothing to upload.
     */
    private void compareTodayGoogleFitStepsData(final List<FitStep> fitStepList) {
        fitManagerController.compareTodayGoogleFitStepsData(fitStepList)
                .observeOn(appSchedulerProvider.io())
                .subscribeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean isDifferentStepsData) {
                        isDifferentTodaySteps = isDifferentStepsData;
                        Log.e(TAG, "isDifferentTodaySteps: " + isDifferentTodaySteps);
                        // A difference sets today's activity and sleep flags and continues
                        // fetching so the upload has today's data.
                        if (isDifferentTodaySteps) {
                            isDifferentTodayActivity = true;
                            isDifferentTodaySleep = true;
                            if (getPersonalization().getAndroidFilter().getGoogleFitConfigs().isGoogleSleepEnabled()) {
                                getTodaySleepData(false);
                            } else {
                                getTodayStepsPerMinuteData();
                            }
                        } else {
                            // With sleep enabled, today's sleep still gets compared before
                            // deciding.
                            if (getPersonalization().getAndroidFilter().getGoogleFitConfigs().isGoogleSleepEnabled()) {
                                getTodaySleepData(true);
                            } else {
                                // When getOverrideMutationSyncDays returns 7 the upload still
                                // happens even though nothing differed, and collectData then
                                // forces the last-week flags on.
                                if (getPersonalization().getAndroidFilter().getOverrideMutationSyncDays() == 7) {
                                    collectData();
                                } else {
                                    // Nothing differed for either period, so the run ends with
                                    // success and no upload.
                                    syncFitnessDataControllerCallback.onSuccess();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        logGoogleFitApiError("Google fit api sleep data comparision error");
                        syncFitnessDataControllerCallback.onError(new GoogleFitApiException(new Throwable("Google fit api sleep data comparision error")));
                    }
                });
    }

    /**
     * Compares last week's sleep entities; this is the last last-week check.
     */
    private void compareLastWeekGoogleFitSleepData(final List<FitSleepDataEntity> fitSleepDataEntityList) {
        fitManagerController.compareGoogleFitSleepData(fitSleepDataEntityList)
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean isDifferentSleepData) {
                        isDifferentLastWeekSleep = isDifferentSleepData;
                        Log.e(TAG, "isDifferentLastWeekSleep: " + isDifferentLastWeekSleep);
                        // A sleep difference sends last week's data right away, so today's fetches
                        // are skipped and today's lists stay empty.
                        if (isDifferentLastWeekSleep) {
                            isDifferentLastWeekActivity = true;
                            isDifferentLastWeekSteps = true;
                            collectData();
                        } else {
                            // Every last-week kind matched, so the run moves on to today's
                            // comparisons.
                            getTodayActivityData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        logGoogleFitApiError("Google fit api sleep data comparision error");
                        syncFitnessDataControllerCallback.onError(new GoogleFitApiException(new Throwable("Google fit api sleep data comparision error")));
                    }
                });
    }

    /**
     * Compares today's sleep, the last check of the today branch.
     */
    private void compareTodayGoogleFitSleepData(final List<FitSleep> fitSleepList) {
        fitManagerController.compareTodayGoogleFitSleepData(fitSleepList)
                .observeOn(appSchedulerProvider.io())
                .subscribeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean isDifferentSleepData) {
                        isDifferentTodaySleep = isDifferentSleepData;
                        Log.e(TAG, "isDifferentTodaySleep: " + isDifferentTodaySleep);
                        // A difference still needs today's per-minute steps before collectData can
                        // build the upload.
                        if (isDifferentTodaySleep) {
                            isDifferentTodayActivity = true;
                            isDifferentTodaySteps = true;
                            getTodayStepsPerMinuteData();
                        } else {
                            Log.e(TAG, "Override days: " + getPersonalization().getAndroidFilter().getOverrideMutationSyncDays());
                            // Same rule as in the today steps comparison: 7 forces an upload, any
                            // other value ends the run without one.
                            if (getPersonalization().getAndroidFilter().getOverrideMutationSyncDays() == 7) {
                                collectData();
                            } else {
                                syncFitnessDataControllerCallback.onSuccess();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        logGoogleFitApiError("Google fit api sleep data comparision error");
                        syncFitnessDataControllerCallback.onError(new GoogleFitApiException(new Throwable("Google fit api sleep data comparision error")));
                    }
                });
    }

    /**
     * Builds the FitData from the flags and today lists gathered so far; each getXDataToSend call
     * decides from the flags which period's data to return.
     */
    private void collectData() {
        Log.e(TAG, "Override days: " + getPersonalization().getAndroidFilter().getOverrideMutationSyncDays());
        // When the override equals 7, all last-week flags are turned on, so last-week data is
        // requested whatever the comparisons found.
        if (getPersonalization().getAndroidFilter().getOverrideMutationSyncDays() == 7) {
            isDifferentLastWeekActivity = true;
            isDifferentLastWeekSteps = true;
            isDifferentLastWeekSleep = true;
        }
        // Single.zip waits for all six sources and fails as a whole if any one of them fails,
        // which ends the run in onError.
        Single.zip(fitManagerController.getActivityDataToSend(isDifferentLastWeekActivity, isDifferentTodayActivity, todayActivityList),
                fitManagerController.getStepsDataToSend(isDifferentLastWeekSteps, isDifferentTodaySteps, todayStepsList),
                fitManagerController.getDailyStepsDataToSend(isDifferentLastWeekSteps, isDifferentTodaySteps, todayStepsCombinedList),
                fitManagerController.getSleepDataToSend(isDifferentLastWeekSleep, isDifferentTodaySleep, todaySleepList),
                fitManagerController.getHeartRateDataToSend(), fitManagerController.getExtraSensoryDataToSend(),
                (activityList, stepList, dailyStepList, sleepList, heartRateList, extraSensoryList) -> {
                    Log.e(TAG, "Fit activities size: " + activityList.size());
                    Log.e(TAG, "Fit steps size: " + stepList.size());
                    Log.e(TAG, "Fit daily steps size: " + dailyStepList.size());
                    Log.e(TAG, "Fit sleep size: " + sleepList.size());
                    Log.e(TAG, "Fit heart rate size: " + heartRateList.size());
                    Log.e(TAG, "extra sensory list size: " + extraSensoryList.size());
                    return new FitData(activityList, stepList, dailyStepList, sleepList, heartRateList, extraSensoryList);
                })
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<FitData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(FitData fitData) {
                        // Annotation hashing runs before upload so that each item carries a short
                        // key and the full annotation text is sent once.
                        addDataAnnotationHashing(fitData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        logGoogleFitApiError("Google fit api data fetch error");
                        syncFitnessDataControllerCallback.onError(new GoogleFitApiException(new Throwable("Google fit api data fetch error")));
                    }
                });
    }


    /**
     * Subscribes to the hashing step, then saves the JSON of the result for error logging and
     * hands the data to syncData.
     */
    private void addDataAnnotationHashing(FitData fitData) {
        processDataAnnotationHashing(fitData).subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<FitData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(FitData fitData) {
                        // The snapshot is taken after hashing, so it shows the MD5 keys in place
                        // of annotation text.
                        googleFitDataString = GsonFactory.getGson().toJson(fitData, FitData.class);
                        syncData(fitData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        logGoogleFitApiError("Google fit api data annotation hashing error");
                        syncFitnessDataControllerCallback.onError(new GoogleFitApiException(new Throwable("Google fit api data annotation hashing error")));
                    }
                });
    }

    /**
     * Lazily builds a Single that rewrites the annotations of activities, steps and sleeps in
     * place; nothing runs until it is subscribed to.
     */
    private Single<FitData> processDataAnnotationHashing(FitData fitData) {
        return Single.create(emitter -> {
            // Keyed by the hash, so identical annotations collapse: two activities with annotation
            // text "a" and one sleep with "a" leave one map entry and one FitDataAnnotation.
            final HashMap<String, String> dataAnnotationMap = new HashMap<>();
            final List<FitDataAnnotation> fitDataAnnotationList = new ArrayList<>();
            // Each item keeps the MD5 of its annotation as its new annotation, and the map keeps
            // the original text under that key.
            for (FitActivity fitActivity : fitData.getFitActivityList()) {
                final String hashKey = ChecksumUtils.md5(fitActivity.getDataAnnotation());
                dataAnnotationMap.put(hashKey, fitActivity.getDataAnnotation());
                fitActivity.setDataAnnotation(hashKey);
            }

            for (FitStep fitStep : fitData.getFitStepList()) {
                final String hashKey = ChecksumUtils.md5(fitStep.getDataAnnotation());
                dataAnnotationMap.put(hashKey, fitStep.getDataAnnotation());
                fitStep.setDataAnnotation(hashKey);
            }

            for (FitSleep fitSleep : fitData.getFitSleepList()) {
                final String hashKey = ChecksumUtils.md5(fitSleep.getDataAnnotation());
                dataAnnotationMap.put(hashKey, fitSleep.getDataAnnotation());
                fitSleep.setDataAnnotation(hashKey);
            }

            // The map's order is not defined, so the order of the annotation list is not fixed
            // from run to run.
            for (Map.Entry<String, String> dataAnnotation : dataAnnotationMap.entrySet()) {
                final FitDataAnnotation fitDataAnnotation = new FitDataAnnotation(dataAnnotation.getKey(), dataAnnotation.getValue());
                fitDataAnnotationList.add(fitDataAnnotation);
            }

            fitData.setDataAnnotationList(fitDataAnnotationList);
            // Emits the same FitData instance it was given, now changed in place.
            emitter.onSuccess(fitData);
        });
    }


    /**
     * Uploads the FitData once and reports the outcome; a call that finds an upload already
     * running skips this section and does not invoke the callback.
     */
    private void syncData(FitData fitData) {
        // Only the caller that moves isSyncing from false to true proceeds; every later exit
        // resets it so the next run can upload.
        if (this.isSyncing.compareAndSet(false, true)) {
            // Closed here and reopened on each exit below, alongside isSyncing.
            LOCK.close();
            // A null FitData or null activity or step list ends the run as a success without any
            // request.
            if (fitData != null && fitData.getFitActivityList() != null && fitData.getFitStepList() != null) {
                // Empty activities and steps together mean there is nothing to post, even if sleep
                // or heart-rate data exists, so the run reports success.
                if (fitData.getFitActivityList().isEmpty() && fitData.getFitStepList().isEmpty()) {
                    LOCK.open();
                    isSyncing.set(false);
                    syncFitnessDataControllerCallback.onSuccess();
                } else {
                    processDataAnnotationHashing(fitData);
                    // Variable names here match those declared in the mutation text of
                    // getGraphQLRequestBody.
                    final QueryContainerBuilder queryContainerBuilder = new QueryContainerBuilder();
                    queryContainerBuilder.addVariable("activities", fitData.getFitActivityList());
                    queryContainerBuilder.addVariable("extraSensoryData", fitData.getExtraSensorDataList());
                    queryContainerBuilder.addVariable("heartRates", fitData.getFitHearRateList());
                    queryContainerBuilder.addVariable("steps", fitData.getFitStepList());
                    queryContainerBuilder.addVariable("dailySteps", fitData.getFitDailyStepList());
                    // isLifetime, device id and user id are read from localRepository at upload
                    // time.
                    queryContainerBuilder.addVariable("isLifetime", localRepository.isLifetime());
                    queryContainerBuilder.addVariable("currTime", DateTimeUtilities.toISOString(System.currentTimeMillis()));
                    queryContainerBuilder.addVariable("timezone", TimeZone.getDefault().getID());
                    queryContainerBuilder.addVariable("dataAnnotations", fitData.getDataAnnotationList());
                    queryContainerBuilder.addVariable("sleeps", fitData.getFitSleepList());
                    // The value sent depends only on isForeground, given at construction.
                    queryContainerBuilder.addVariable("syncSource", isForeground ? "androidforeground" : "androidbackground");
                    Log.e(TAG, "device id: " + localRepository.getDeviceId());
                    queryContainerBuilder.addVariable("deviceId", localRepository.getDeviceId());
                    Log.e(TAG, "query: " + queryContainerBuilder.toString());

                    // The request body is built here, after all variables are set, because
                    // getGraphQLRequestBody adds the query to this builder.
                    graphQLRepository.syncFitnessData(localRepository.getUserId(), getGraphQLRequestBody(queryContainerBuilder))
                            .subscribeOn(appSchedulerProvider.io())
                            .observeOn(appSchedulerProvider.io())
                            .subscribe(new SingleObserver<ApiResponse<Void>>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(ApiResponse value) {
                                    mutationResponseString = "ResponseData: " + value.getData();
                                    Log.e(TAG, "MutationResponseString: " + mutationResponseString);
                                    // A response without data is treated as failure, and the local
                                    // entities are left unsaved.
                                    if (value.getData() != null) {
                                        //update the data on db
                                        databaseController.saveGoogleFitActivityData(fitActivityDataEntityList);
                                        databaseController.saveGoogleFitStepData(fitStepDataEntityList);
                                        databaseController.saveGoogleFitSleepData(fitSleepDataEntityList);
                                        // Extra sensory records are removed once they have been
                                        // uploaded.
                                        databaseController.deleteAllExtraSensoryEntity();
                                        LOCK.open();
                                        isSyncing.set(false);
                                        syncFitnessDataControllerCallback.onSuccess();
                                    } else {
                                        LOCK.open();
                                        isSyncing.set(false);
                                        logMutationErrorData();
                                        // A null response body is reported with code 10000 and a
                                        // fixed message.
                                        syncFitnessDataControllerCallback.onError(new ApiException(new Throwable("Mutaion API response is null"), 10000, "Mutaion API response is null"));
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LOCK.open();
                                    isSyncing.set(false);
                                    // HTTP failures keep their status code, for example a 500
                                    // response gives an ApiException with code 500.
                                    if (e instanceof HttpException) {
                                        mutationResponseString = e.getMessage() + " " + ((HttpException) e).code();
                                        logMutationErrorData();
                                        syncFitnessDataControllerCallback.onError(new ApiException(new Throwable(e.getMessage()), ((HttpException) e).code(), e.getMessage()));
                                    } else {
                                        // Any other failure, such as a network or parsing error,
                                        // is reported with code 10000.
                                        mutationResponseString = e.getMessage() + " " + 10000;
                                        logMutationErrorData();
                                        syncFitnessDataControllerCallback.onError(new ApiException(new Throwable(e.getMessage()), 10000, e.getMessage()));
                                    }
                                }
                            });

                }
            } else {
                LOCK.open();
                isSyncing.set(false);
                syncFitnessDataControllerCallback.onSuccess();
            }

        }
    }

    /**
     * Sends a one-line error message to the remote log, fire-and-forget; a log failure is only
     * printed and never reaches the sync callback.
     */
    private void logGoogleFitApiError(String message) {
        // Nothing is sent unless an ELK base URL has been stored.
        if (!localRepository.getElkBaseUrl().isEmpty()) {
            ElkManager elkManager = aktivoCoreElkManager.getElkManager();
            final List<String> logList = new ArrayList<>();
            logList.add(message);
            // The log call runs on its own and does not delay the error callback that follows it.
            elkManager.logBulkData(aktivoCoreElkManager.getElkLogList(logList))
                    .subscribeOn(appSchedulerProvider.io())
                    .observeOn(appSchedulerProvider.io())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            Log.e(TAG, "Bulk upload successful");
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Sends the FitData snapshot, the three bucket strings from fitManagerController and the
     * mutation outcome as five log entries, in that order.
     */
    private void logMutationErrorData() {
        if (!localRepository.getElkBaseUrl().isEmpty()) {
            ElkManager elkManager = aktivoCoreElkManager.getElkManager();
            // Double quotes become single quotes in the stored field itself, so a repeated log of
            // the same run sees the already replaced text.
            googleFitDataString = googleFitDataString.replace("\"", "'");
            final List<String> logList = new ArrayList<>();
            // Each entry is trimmed and cut to its first 1000 characters, so a 1500-character
            // snapshot is logged as 1000 characters.
            if (googleFitDataString.trim().length() > 1000) {
                logList.add(googleFitDataString.trim().substring(0, 1000));
            } else {
                logList.add(googleFitDataString.trim());
            }
            if (fitManagerController.getActivityBucketString().trim().length() > 1000) {
                logList.add(fitManagerController.getActivityBucketString().trim().substring(0, 1000));
            } else {
                logList.add(fitManagerController.getActivityBucketString().trim());
            }
            if (fitManagerController.getStepsBucketString().trim().length() > 1000) {
                logList.add(fitManagerController.getStepsBucketString().trim().substring(0, 1000));
            } else {
                logList.add(fitManagerController.getStepsBucketString().trim());
            }
            // The heart-rate string is cut from its untrimmed form; since the untrimmed length is
            // at least the trimmed one, the substring stays in bounds.
            if (fitManagerController.getHearRateBucketString().trim().length() > 1000) {
                logList.add(fitManagerController.getHearRateBucketString().substring(0, 1000));
            } else {
                logList.add(fitManagerController.getHearRateBucketString());
            }
            // The mutation outcome goes last, as set in syncData's success or error handler.
            logList.add(mutationResponseString);
            elkManager.logBulkData(aktivoCoreElkManager.getElkLogList(logList))
                    .subscribeOn(appSchedulerProvider.io())
                    .observeOn(appSchedulerProvider.io())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            Log.e(TAG, "Bulk upload successful");
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Parses the stored personalization JSON each time it is called, so every branch check sees
     * the latest stored value.
     */
    private Personalizations getPersonalization() {
        final Personalizations personalizations = GsonFactory.getGson().fromJson(localRepository.getPersonalizations(), Personalizations.class);
        // When parsing yields null, a default Personalizations is used instead.
        return personalizations == null ? new Personalizations() : personalizations;
    }

    /**
     * Receives the end of a sync run from the controller's background callbacks.
     */
    public interface SyncFitnessDataControllerCallback {
        /**
         * Called after a successful upload and also when the run ends with nothing to upload.
         */
        void onSuccess();

        /**
         * Receives a GoogleFitApiException for fetch, compare or hashing failures and an
         * ApiException for mutation failures.
         */
        void onError(final Throwable throwable);
    }
}
