/*
 * Bridges the app to two data sources: on-device Google Fit readers, reached through one wrapper
 * per data type, and a remote stats backend, reached through GraphQL and REST repositories. Sync
 * calls wrap helper controllers in RxJava Completables or Singles that finish through callbacks.
 * After a successful fitness sync, the server job list is fetched and the first ClientReady job is
 * run, with its status reported back. Query overloads build GraphQL bodies, send them on the io
 * scheduler and map the returned lists into LocalDate-keyed maps. The many getXDataToSend methods
 * choose lifetime, last-week, today-only or empty reads from permission state, a stored lifetime
 * flag and change flags the caller passes in.
 */
package com.dravatro.aktivocore.controllers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dravatro.aktivocore.R;
import com.dravatro.aktivocore.data.local.entity.FitActivityDataEntity;
import com.dravatro.aktivocore.data.local.entity.FitSleepDataEntity;
import com.dravatro.aktivocore.data.local.entity.FitStepDataEntity;
import com.dravatro.aktivocore.data.models.Stats;
import com.dravatro.aktivocore.data.models.googlefit.FitActivity;
import com.dravatro.aktivocore.data.models.googlefit.FitBodyFatPercentage;
import com.dravatro.aktivocore.data.models.googlefit.FitCalories;
import com.dravatro.aktivocore.data.models.googlefit.FitDailyStep;
import com.dravatro.aktivocore.data.models.googlefit.FitDistance;
import com.dravatro.aktivocore.data.models.googlefit.FitHearRate;
import com.dravatro.aktivocore.data.models.googlefit.FitHeight;
import com.dravatro.aktivocore.data.models.googlefit.FitHydration;
import com.dravatro.aktivocore.data.models.googlefit.FitNutrition;
import com.dravatro.aktivocore.data.models.googlefit.FitSleep;
import com.dravatro.aktivocore.data.models.googlefit.FitStep;
import com.dravatro.aktivocore.data.models.googlefit.FitSupplementaryDataPointEnum;
import com.dravatro.aktivocore.data.models.googlefit.FitWeight;
import com.dravatro.aktivocore.data.models.heartrate.HeartRateStats;
import com.dravatro.aktivocore.data.models.motionsensors.ExtraSensorData;
import com.dravatro.aktivocore.data.models.personalize.Personalizations;
import com.dravatro.aktivocore.data.models.queries.HeartRateQuery;
import com.dravatro.aktivocore.data.models.queries.Query;
import com.dravatro.aktivocore.data.models.queries.ScoreLatestQuery;
import com.dravatro.aktivocore.data.models.queries.ScoreQuery;
import com.dravatro.aktivocore.data.models.queries.SleepQuery;
import com.dravatro.aktivocore.data.models.queries.StepsQuery;
import com.dravatro.aktivocore.data.models.schemas.fitnesstrackers.ConnectedDeviceDataSchema;
import com.dravatro.aktivocore.data.models.schemas.heartrate.HeartRateStatsData;
import com.dravatro.aktivocore.data.models.schemas.heartrate.HeartRateStatsList;
import com.dravatro.aktivocore.data.models.schemas.heartrate.HeartRateStatsSchema;
import com.dravatro.aktivocore.data.models.schemas.score.ScoreStatsData;
import com.dravatro.aktivocore.data.models.schemas.score.ScoreStatsLatestData;
import com.dravatro.aktivocore.data.models.schemas.score.ScoreStatsList;
import com.dravatro.aktivocore.data.models.schemas.score.ScoreStatsSchema;
import com.dravatro.aktivocore.data.models.schemas.sleep.SleepStatsData;
import com.dravatro.aktivocore.data.models.schemas.sleep.SleepStatsList;
import com.dravatro.aktivocore.data.models.schemas.sleep.SleepStatsSchema;
import com.dravatro.aktivocore.data.models.schemas.steps.StepStatsData;
import com.dravatro.aktivocore.data.models.schemas.steps.StepStatsList;
import com.dravatro.aktivocore.data.models.schemas.steps.StepStatsSchema;
import com.dravatro.aktivocore.data.models.score.ScoreElement;
import com.dravatro.aktivocore.data.models.score.ScoreStats;
import com.dravatro.aktivocore.data.models.sleep.SleepStats;
import com.dravatro.aktivocore.data.models.steps.StepStats;
import com.dravatro.aktivocore.data.models.userprofile.UserProfile;
import com.dravatro.aktivocore.data.models.vademecum.VadeMecumJob;
import com.dravatro.aktivocore.data.models.vademecum.VadeMecumJobStatusEnum;
import com.dravatro.aktivocore.data.models.vademecum.VadeMecumJobTypeEnum;
import com.dravatro.aktivocore.data.models.vademecum.schemas.VadeMecumJobListSchema;
import com.dravatro.aktivocore.data.models.vademecum.schemas.VadeMecumJobSchema;
import com.dravatro.aktivocore.data.repositories.AktivoApiRepository;
import com.dravatro.aktivocore.data.repositories.GraphQLRepository;
import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.exceptions.ApiException;
import com.dravatro.aktivocore.exceptions.InvalidQueryException;
import com.dravatro.aktivocore.managers.AktivoCoreElkManager;
import com.dravatro.aktivocore.managers.SyncCurrentDataManager;
import com.dravatro.aktivocore.managers.UserProfileManager;
import com.dravatro.aktivocore.utils.AppSchedulerProvider;
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities;
import com.dravatro.aktivocore.factories.GsonFactory;
import com.dravatro.aktivocore.utils.graphqlconverter.QueryContainerBuilder;
import com.dravatro.aktivocore.wrappers.FitActivityApiWrapper;
import com.dravatro.aktivocore.wrappers.FitBodyFatPercentageApiWrapper;
import com.dravatro.aktivocore.wrappers.FitCaloriesApiWrapper;
import com.dravatro.aktivocore.wrappers.FitDistanceApiWrapper;
import com.dravatro.aktivocore.wrappers.FitHearRateApiWrapper;
import com.dravatro.aktivocore.wrappers.FitHeightApiWrapper;
import com.dravatro.aktivocore.wrappers.FitHydrationApiWrapper;
import com.dravatro.aktivocore.wrappers.FitNutritionApiWrapper;
import com.dravatro.aktivocore.wrappers.FitSleepApiWrapper;
import com.dravatro.aktivocore.wrappers.FitStepApiWrapper;
import com.dravatro.aktivocore.wrappers.FitWeightApiWrapper;
import com.dravatro.aktivocore.wrappers.GoogleApiWrapper;
import com.dravatro.aktivocore.wrappers.PermissionsCheckWrapper;
import com.google.gson.JsonObject;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;

import retrofit2.HttpException;

/**
 * Holds one instance of each Fit data-type wrapper plus the repositories, all built once from the
 * same Context, so every method shares them. SyncCurrentDataManager, UserProfileManager,
 * PermissionsCheckWrapper and the sync helper controllers are the exceptions: they are created
 * fresh inside the methods that use them.
 */
@SuppressWarnings("Duplicates")
public class FitManagerController extends BaseController {
    private final String TAG = "FitManagerController";
    /**
     * Content type for every GraphQL request body built below. The body bytes come from
     * String.getBytes() with the platform default charset, which on Android is UTF-8, so the bytes
     * match the declared charset.
     */
    private final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    /**
     * Kept for string resources in the insight text, for the sync helper controllers and for the
     * managers and permission checks that are built per call.
     */
    private final Context context;
    private final GoogleApiWrapper googleApiWrapper;
    private final FitActivityApiWrapper fitActivityApiWrapper;
    private final FitStepApiWrapper fitStepApiWrapper;
    private final FitHearRateApiWrapper fitHearRateApiWrapper;
    private final FitHeightApiWrapper fitHeightApiWrapper;
    private final FitWeightApiWrapper fitWeightApiWrapper;
    private final FitNutritionApiWrapper fitNutritionApiWrapper;
    private final FitHydrationApiWrapper fitHydrationApiWrapper;
    private final FitCaloriesApiWrapper fitCaloriesApiWrapper;
    private final FitBodyFatPercentageApiWrapper fitBodyFatPercentageApiWrapper;
    private final FitDistanceApiWrapper fitDistanceApiWrapper;
    private final FitSleepApiWrapper fitSleepApiWrapper;
    private final ExtraSensoryDataController extraSensoryDataController;
    /**
     * Supplies the user id sent with every stats and tracker request. It also holds the lifetime
     * flag, the saved personalization JSON and the stored bed and wake times, each read at the
     * moment a method needs them rather than cached here.
     */
    private final LocalRepository localRepository;
    private final GraphQLRepository graphQLRepository;
    /**
     * Provides the io scheduler used for both subscribeOn and observeOn in every internal chain.
     * Observer callbacks, and so the emitters they signal, therefore run on io threads, not on the
     * caller's thread.
     */
    private final AppSchedulerProvider appSchedulerProvider;
    private final DatabaseController databaseController;
    private final AktivoApiRepository aktivoApiRepository;
    private final AktivoCoreElkManager aktivoCoreElkManager;

    /**
     * Builds every collaborator eagerly from the given Context after the superclass constructor
     * has run with it. A controller is therefore fully wired as soon as it exists, and later
     * method calls create no shared state of their own.
     */
    public FitManagerController(Context context) {
        super(context);
        this.context = context;
        this.googleApiWrapper = new GoogleApiWrapper(context);
        this.fitActivityApiWrapper = new FitActivityApiWrapper(context);
        this.fitStepApiWrapper = new FitStepApiWrapper(context);
        this.fitHearRateApiWrapper = new FitHearRateApiWrapper(context);
        this.fitHeightApiWrapper = new FitHeightApiWrapper(context);
        this.fitWeightApiWrapper = new FitWeightApiWrapper(context);
        this.fitNutritionApiWrapper = new FitNutritionApiWrapper(context);
        this.fitHydrationApiWrapper = new FitHydrationApiWrapper(context);
        this.fitCaloriesApiWrapper = new FitCaloriesApiWrapper(context);
        this.fitBodyFatPercentageApiWrapper = new FitBodyFatPercentageApiWrapper(context);
        this.fitDistanceApiWrapper = new FitDistanceApiWrapper(context);
        this.fitSleepApiWrapper = new FitSleepApiWrapper(context);
        this.extraSensoryDataController = new ExtraSensoryDataController(context);
        this.localRepository = new LocalRepository(context);
        this.graphQLRepository = new GraphQLRepository(context);
        this.appSchedulerProvider = new AppSchedulerProvider();
        this.databaseController = new DatabaseController(context);
        this.aktivoApiRepository = new AktivoApiRepository(context);
        this.aktivoCoreElkManager = new AktivoCoreElkManager(context);
    }

    /**
     * Nothing runs until subscription. The wrapper call only issues the permission request, and
     * the Completable completes right after it returns. Completion therefore means the request was
     * made, not that the user granted anything; the user's answer is not observed here.
     */
    public Completable requestGoogleFitPermissions(Activity activity, int googleFitRequestCode) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull CompletableEmitter emitter) throws Exception {
                googleApiWrapper.requestGoogleFitPermission(activity, googleFitRequestCode);
                emitter.onComplete();
            }
        });
    }

    /**
     * Same issue-then-complete pattern as requestGoogleFitPermissions, routed to the wrapper's
     * activity-permission request.
     */
    public Completable requestGoogleFitActivityPermission(Activity activity, int googleFitRequestCode) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull CompletableEmitter emitter) throws Exception {
                googleApiWrapper.requestGoogleFitActivityPermission(activity, googleFitRequestCode);
                emitter.onComplete();
            }
        });
    }

    /**
     * Same issue-then-complete pattern, routed to the wrapper's sleep-permission request.
     * getSleepDataToSend checks that separate sleep permission before reading.
     */
    public Completable requestGoogleFitSleepPermission(Activity activity, int googleFitRequestCode) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull CompletableEmitter emitter) throws Exception {
                googleApiWrapper.requestGoogleFitSleepPermission(activity, googleFitRequestCode);
                emitter.onComplete();
            }
        });
    }

    /**
     * Foreground calls first start side work that the returned Completable does not wait for: a
     * fitness-tracker fetch, and starting or stopping the current-data worker according to the
     * personalization's mutation worker config. Background calls skip both steps. The upload
     * itself runs only when the returned Completable is subscribed.
     */
    public Completable syncFitnessData(boolean isForeGround) {
        if (isForeGround) {
            getFitnessTrackersFromApi();
            // Passing true cancels any running worker before starting a fresh one, so the new
            // schedule uses the bed and wake times resolved in startSyncCurrentDataWorker.
            if (getPersonalization().getAndroidFilter().getWorkerConfigs().getMutationWorkerConfigs().isWorkerEnabled()) {
                startSyncCurrentDataWorker(true);
            } else {
                stopSyncCurrentDataWorker();
            }
        }
        // Missing device permissions do not fail the stream. The Completable logs and completes
        // normally, so a skipped sync ends with the same signal as a successful one. In this case
        // the server job list is not fetched either.
        if (!new PermissionsCheckWrapper(context).hasPermissionsGranted()) {
            return Completable.create(new CompletableOnSubscribe() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull CompletableEmitter emitter) throws Exception {
                    Log.e(TAG, "Not all device permissions granted before data mutation");
                    emitter.onComplete();
                }
            });
        }
        // SyncFitnessDataController receives this controller, the shared repositories, the
        // scheduler provider and the foreground flag, and postData starts its work. The job list
        // is fetched only on success. That fetch runs on its own io subscription, so onComplete is
        // signalled without waiting for it.
        return Completable.create(emitter -> new SyncFitnessDataController(context, this, graphQLRepository, localRepository, appSchedulerProvider, databaseController, isForeGround, new SyncFitnessDataController.SyncFitnessDataControllerCallback() {
            @Override
            public void onSuccess() {
                callGetVadeMecumJobList(isForeGround);
                emitter.onComplete();
            }

            @Override
            public void onError(Throwable throwable) {
                emitter.onError(throwable);
            }
        }).postData());
    }

    /**
     * Hands the chosen supplementary data types and date strings to a helper that uses the REST
     * repository rather than GraphQL. The Completable mirrors the helper's callback. Unlike
     * syncFitnessData, success triggers no job-list fetch.
     */
    public Completable syncSupplementaryFitnessData(ArrayList<FitSupplementaryDataPointEnum> dataPointEnumList, String startDate, String endDate) {
        return Completable.create(emitter -> new SyncSupplementaryFitnessDataController(context, this, aktivoApiRepository, localRepository, appSchedulerProvider, dataPointEnumList, startDate, endDate, new SyncSupplementaryFitnessDataController.SyncSupplementaryFitnessDataControllerCallback() {
            @Override
            public void onSuccess() {
                emitter.onComplete();
            }

            @Override
            public void onError(Throwable throwable) {
                emitter.onError(throwable);
            }
        }).postData());
    }

    /**
     * Runs one historical mutation job. Success emits the jobId argument received here, not the
     * completedJobId passed to the callback. On failure, the job is marked ClientFailed with the
     * error's localized message before the error is propagated. Marking ClientSuccess is left to
     * the subscriber, as callGetVadeMecumJobList does.
     */
    public Single<String> syncHistoryFitnessData(LocalDateTime startDateTime, LocalDateTime endDateTime,
                                                 String jobId, boolean isForeGround) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull SingleEmitter<String> emitter) throws Exception {
                new SyncHistoryFitnessDataController(context, FitManagerController.this, graphQLRepository, localRepository,
                        appSchedulerProvider, startDateTime, endDateTime, jobId, isForeGround, new SyncHistoryFitnessDataController.SyncHistoryFitnessDataControllerCallback() {
                    @Override
                    public void onSuccess(String completedJobId) {
                        emitter.onSuccess(jobId);
                    }

                    @Override
                    public void onError(String jobId, Throwable throwable) {
                        // The status update is fire-and-forget and its own errors are dropped in
                        // callUpdateVadeMecumJob. emitter.onError therefore fires straight after
                        // it is issued, whatever happens to the update.
                        callUpdateVadeMecumJob(jobId, VadeMecumJobStatusEnum.ClientFailed, throwable.getLocalizedMessage());
                        emitter.onError(throwable);
                    }
                }).postData();
            }
        });
    }

    /**
     * Same contract as syncHistoryFitnessData for the daily-step job type. It differs in two ways:
     * ClientFailed is recorded against the failedJobId reported by the callback, and the helper is
     * built from Context and the job window alone rather than sharing this controller's
     * repositories.
     */
    public Single<String> syncDailyStepData(LocalDateTime startDateTime, LocalDateTime endDateTime,
                                            String jobId, boolean isForeGround) {
        return Single.create(emitter -> new SyncDailyStepDataController(context, startDateTime, endDateTime, jobId,
                isForeGround, new SyncDailyStepDataController.SyncDailyStepDataControllerCallback() {
            @Override
            public void onSuccess(String completedJobId) {
                emitter.onSuccess(jobId);
            }

            @Override
            public void onError(String failedJobId, Throwable throwable) {
                callUpdateVadeMecumJob(failedJobId, VadeMecumJobStatusEnum.ClientFailed, throwable.getLocalizedMessage());
                emitter.onError(throwable);
            }
        }).postData());
    }

    /**
     * The inner emitter is typed with the base Stats map, so all fetch helpers share one
     * signature. The map step then casts each value back to ScoreStats. The casts hold because
     * getScoreResultMap only ever puts ScoreStats. Keys are the server's refDate strings parsed as
     * ISO local dates, and a copy into a new HashMap keeps the key set unchanged.
     */
    public Single<Map<LocalDate, ScoreStats>> query(ScoreQuery scoreQuery) {
        return Single
                .<Map<LocalDate, Stats>>create(emitter -> getScoreStats(scoreQuery, emitter))
                .map(stats -> {
                    Map<LocalDate, ScoreStats> scoreStatsMap = new HashMap<>();
                    for (LocalDate key : stats.keySet()) {
                        scoreStatsMap.put(key, (ScoreStats) stats.get(key));
                    }
                    return scoreStatsMap;
                });
    }

    /**
     * Same cast-back pattern as the score query; values come from getStepsResultMap, so every cast
     * is to StepStats.
     */
    public Single<Map<LocalDate, StepStats>> query(StepsQuery stepsQuery) {
        return Single
                .<Map<LocalDate, Stats>>create(emitter -> getStepStats(stepsQuery, emitter))
                .map(stats -> {
                    Map<LocalDate, StepStats> stepStatsMap = new HashMap<>();
                    for (LocalDate key : stats.keySet()) {
                        stepStatsMap.put(key, (StepStats) stats.get(key));
                    }
                    return stepStatsMap;
                });
    }

    /**
     * Same cast-back pattern; getSleepResultSet only stores SleepStats, so each cast holds.
     */
    public Single<Map<LocalDate, SleepStats>> query(SleepQuery sleepQuery) {
        return Single
                .<Map<LocalDate, Stats>>create(emitter -> getSleepStats(sleepQuery, emitter))
                .map(stats -> {
                    Map<LocalDate, SleepStats> sleepStatsMap = new HashMap<>();
                    for (LocalDate key : stats.keySet()) {
                        sleepStatsMap.put(key, (SleepStats) stats.get(key));
                    }
                    return sleepStatsMap;
                });
    }

    /**
     * Same cast-back pattern; getHeartRateResultSet only stores HeartRateStats.
     */
    public Single<Map<LocalDate, HeartRateStats>> query(HeartRateQuery heartRateQuery) {
        return Single
                .<Map<LocalDate, Stats>>create(emitter -> getHeartRateStats(heartRateQuery, emitter))
                .map(stats -> {
                    Map<LocalDate, HeartRateStats> heartRateStatsMap = new HashMap<>();
                    for (LocalDate key : stats.keySet()) {
                        heartRateStatsMap.put(key, (HeartRateStats) stats.get(key));
                    }
                    return heartRateStatsMap;
                });
    }

    /**
     * Emits one map per query, in the same order as batchedQueries, as long as every query is one
     * of the four handled types. Values stay typed as Stats, so the caller casts each map by the
     * query type at the same index.
     */
    public Single<List<Map<LocalDate, Stats>>> query(List<Query> batchedQueries) {
        return Single.create(emitter -> getBatchStats(batchedQueries, emitter));
    }

    /**
     * Sends only a to-date. The result may still hold several days if the server returns several
     * stats entries, each keyed by its own refDate.
     */
    public Single<Map<LocalDate, ScoreStats>> query(ScoreLatestQuery scoreQuery) {
        return Single
                .<Map<LocalDate, Stats>>create(emitter -> getScoreStatsLatest(scoreQuery, emitter))
                .map(stats -> {
                    Map<LocalDate, ScoreStats> scoreStatsMap = new HashMap<>();
                    for (LocalDate key : stats.keySet()) {
                        scoreStatsMap.put(key, (ScoreStats) stats.get(key));
                    }
                    return scoreStatsMap;
                });
    }

    /**
     * Plain delegation outside Rx, so it runs on the calling thread.
     */
    public void subscribeToRecordingApi() {
        googleApiWrapper.subscribeToRecordingApi();
    }

    /**
     * With no signed-in Google account, the sensor controller is never called and an empty list is
     * returned, so the no-account case yields an empty result rather than an error.
     */
    public Single<List<ExtraSensorData>> getExtraSensoryDataToSend() {
        if (googleApiWrapper.isLastSignedInAccountNotNull()) {
            return extraSensoryDataController.fetchExtraSensoryData(context);
        } else {
            return Single.just(new ArrayList<>());
        }
    }

    public Single<List<FitActivityDataEntity>> getLastWeekActivitySeparateData() {
        return fitActivityApiWrapper.getLastWeekActivitySeparateData();
    }

    public Single<List<FitActivity>> getTodayActivityData() {
        return fitActivityApiWrapper.getTodayActivityData();
    }

    /**
     * The start is converted to epoch millis in the device's default zone. The end, in the same
     * zone, is passed through getStartOfNextDayInMillis, so the upper bound sent to the wrapper is
     * the value that helper returns rather than the raw end time.
     */
    public Single<List<FitActivity>> getCustomFitActivityData(LocalDateTime activityStartDate, LocalDateTime activityEndDate) {
        long activityStartTime = activityStartDate.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long activityEndTime = DateTimeUtilities.getStartOfNextDayInMillis(activityEndDate.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());

        // These diagnostics are logged at error level with the computed millis, so the exact
        // window can be checked in logcat.
        Log.e(TAG, "Activity Start Date: " + activityStartDate.toString());
        Log.e(TAG, "Activity Start Date in millis: " + activityStartTime);
        Log.e(TAG, "Activity End Date: " + activityEndDate.toString());
        Log.e(TAG, "Activity End Date in millis: " + activityEndTime);
        return fitActivityApiWrapper.getCustomActivityCombinedData(activityStartTime, activityEndTime);
    }

    public Single<Boolean> compareLastWeekGoogleFitActivityData(List<FitActivityDataEntity> apiDataList) {
        return fitActivityApiWrapper.compareGoogleFitActivityData(apiDataList);
    }

    public Single<Boolean> compareTodayGoogleFitActivityData(List<FitActivity> todayActivityData) {
        return fitActivityApiWrapper.compareTodayActivityData(todayActivityData);
    }

    /**
     * Decision order: without activity permission the result is an empty list. The lifetime flag
     * wins over both change flags and reads the whole history. Otherwise a last-week change
     * re-reads the combined week, a today-only change resends the caller's list and no change
     * sends nothing. Example: lifetime off, week unchanged, today changed returns
     * todayCombinedList unchanged.
     */
    public Single<List<FitActivity>> getActivityDataToSend(boolean isDifferentLastWeekActivity,
                                                           boolean isDifferentTodayActivity,
                                                           List<FitActivity> todayCombinedList) {
        if (googleApiWrapper.isGoogleFitActivityPermissionGranted()) {
            // isLifetime is read from local storage on every call, so changing the stored flag
            // takes effect on the next sync.
            if (localRepository.isLifetime()) {
                return fitActivityApiWrapper.getLifetimeActivityData();
            } else {
                if (isDifferentLastWeekActivity) {
                    return fitActivityApiWrapper.getLastWeekActivityCombinedData();
                } else {
                    if (isDifferentTodayActivity) {
                        return Single.just(todayCombinedList);
                    } else {
                        return Single.just(new ArrayList<>());
                    }
                }
            }
        } else {
            return Single.just(new ArrayList<>());
        }
    }

    public Single<List<FitStepDataEntity>> getLastWeekStepsCombinedData() {
        return fitStepApiWrapper.getLastWeekStepsCombinedData();
    }

    public Single<List<FitStep>> getTodayStepsCombinedData() {
        return fitStepApiWrapper.getTodayStepsCombinedData();
    }

    public Single<List<FitStep>> getTodayStepsPerMinuteData() {
        return fitStepApiWrapper.getTodayStepsData();
    }

    public Single<List<FitStep>> getCustomFitStepData(LocalDateTime startDate, LocalDateTime endDate) {
        return fitStepApiWrapper.getCustomStepsPerMinuteData(startDate.toLocalDate(), endDate.toLocalDate());
    }

    /**
     * Delegates to the step wrapper's comparison against the given entities. The Boolean results
     * of the compare methods have the same shape as the change flags that the ToSend methods
     * accept.
     */
    public Single<Boolean> compareGoogleFitStepsData(List<FitStepDataEntity> lastWeekSteps) {
        return fitStepApiWrapper.compareGoogleFitStepsData(lastWeekSteps);
    }

    public Single<Boolean> compareTodayGoogleFitStepsData(List<FitStep> todaySteps) {
        return fitStepApiWrapper.compareTodayStepsData(todaySteps);
    }

    public Single<Boolean> compareGoogleFitSleepData(List<FitSleepDataEntity> lastWeekSleep) {
        return fitSleepApiWrapper.compareGoogleFitSleepData(lastWeekSleep);
    }

    public Single<Boolean> compareTodayGoogleFitSleepData(List<FitSleep> todaySleep) {
        return fitSleepApiWrapper.compareTodaySleepData(todaySleep);
    }

    /**
     * Same permission, lifetime and change-flag order as getActivityDataToSend, applied to step
     * samples.
     */
    public Single<List<FitStep>> getStepsDataToSend(boolean isDifferentLastWeekSteps,
                                                    boolean isDifferentTodaySteps,
                                                    List<FitStep> todayCombinedList) {
        if (googleApiWrapper.isGoogleFitActivityPermissionGranted()) {
            if (localRepository.isLifetime()) {
                return fitStepApiWrapper.getLifetimeActivityStepsData();
            } else {
                if (isDifferentLastWeekSteps) {
                    return fitStepApiWrapper.getLastWeekStepsData();
                } else {
                    if (isDifferentTodaySteps) {
                        return Single.just(todayCombinedList);
                    } else {
                        return Single.just(new ArrayList<>());
                    }
                }
            }
        } else {
            return Single.just(new ArrayList<>());
        }
    }

    /**
     * Unlike the other ToSend methods there is no lifetime branch. With permission, a week change
     * reads daily totals from the wrapper. A today-only change converts the caller's step samples
     * through mapDailyStepData, and no change yields an empty list.
     */
    public Single<List<FitDailyStep>> getDailyStepsDataToSend(boolean isDifferentLastWeekSteps,
                                                              boolean isDifferentTodaySteps,
                                                              List<FitStep> todayCombinedList) {
        if (googleApiWrapper.isGoogleFitActivityPermissionGranted()) {
            if (isDifferentLastWeekSteps) {
                return fitStepApiWrapper.getLastWeekDailyStepsData();
            } else {
                if (isDifferentTodaySteps) {
                    // mapDailyStepData does not sum anything. Each FitStep becomes its own
                    // FitDailyStep, so a list of three samples yields three entries.
                    return Single.just(mapDailyStepData(todayCombinedList));
                } else {
                    return Single.just(new ArrayList<>());
                }
            }

        } else {
            return Single.just(new ArrayList<>());
        }
    }

    /**
     * Both bounds are truncated to LocalDate before the wrapper call, so the time of day in either
     * argument is ignored. Without activity permission the result is an empty list.
     */
    public Single<ArrayList<FitDailyStep>> getCustomDailyStepsData(LocalDateTime startDate, LocalDateTime endDate) {
        if (googleApiWrapper.isGoogleFitActivityPermissionGranted()) {
            return fitStepApiWrapper.getCustomDailyStepsData(startDate.toLocalDate(), endDate.toLocalDate());
        } else {
            return Single.just(new ArrayList<>());
        }
    }

    /**
     * Lifetime mode reads the full heart-rate history. There are no change flags here, so with
     * permission the weekly read runs on every call.
     */
    public Single<List<FitHearRate>> getHeartRateDataToSend() {
        if (googleApiWrapper.isGoogleFitActivityPermissionGranted()) {
            if (localRepository.isLifetime()) {
                return fitHearRateApiWrapper.getLifetimeActivityHearRateData();
            } else {
                return fitHearRateApiWrapper.getWeekHearRateData();
            }
        } else {
            return Single.just(new ArrayList<>());
        }
    }

    /**
     * Builds the same zone-based window as getCustomFitActivityData: the start in millis, and the
     * end passed through getStartOfNextDayInMillis.
     */
    public Single<List<FitHearRate>> getCustomHeartRateData(LocalDateTime hearRateStartDate, LocalDateTime hearRateEndDate) {
        long hearRateStartTime = hearRateStartDate.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long hearRateEndTime = DateTimeUtilities.getStartOfNextDayInMillis(hearRateEndDate.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());

        return fitHearRateApiWrapper.getCustomHearRateData(hearRateStartTime, hearRateEndTime);
    }

    public String getActivityBucketString() {
        return fitActivityApiWrapper.getActivityBucketString();
    }

    public String getStepsBucketString() {
        return fitStepApiWrapper.getStepsBucketString();
    }

    public String getHearRateBucketString() {
        return fitHearRateApiWrapper.getHearRateBucketString();
    }

    /**
     * fetchData false skips the Fit read entirely and returns an empty list. The bounds are passed
     * through as given, with none of the zone or day adjustment done by the LocalDateTime readers.
     */
    public Single<List<FitHeight>> getHeightData(long heightStartDate, long heightEndDate, boolean fetchData) {
        if (fetchData) {
            return fitHeightApiWrapper.getHeightData(heightStartDate, heightEndDate);
        } else {
            return Single.just(new ArrayList<>());
        }
    }

    /**
     * Same fetchData gate as getHeightData; the millis bounds go to the weight wrapper untouched.
     */
    public Single<List<FitWeight>> getWeightData(long weightStartDate, long weightEndDate, boolean fetchData) {
        if (fetchData) {
            return fitWeightApiWrapper.getWeightData(weightStartDate, weightEndDate);
        } else {
            return Single.just(new ArrayList<>());
        }
    }

    /**
     * Same fetchData gate; the bounds go to the nutrition wrapper untouched.
     */
    public Single<List<FitNutrition>> getNutritionData(long nutritionStartDate, long nutritionEndDate, boolean fetchData) {
        if (fetchData) {
            return fitNutritionApiWrapper.getNutritionData(nutritionStartDate, nutritionEndDate);
        } else {
            return Single.just(new ArrayList<>());
        }
    }

    /**
     * Same fetchData gate for hydration.
     */
    public Single<List<FitHydration>> getHydrationData(long hydrationStartDate, long hydrationEndDate, boolean fetchData) {
        if (fetchData) {
            return fitHydrationApiWrapper.getHydrationData(hydrationStartDate, hydrationEndDate);
        } else {
            return Single.just(new ArrayList<>());
        }
    }

    /**
     * Same fetchData gate for calories.
     */
    public Single<List<FitCalories>> getCaloriesData(long caloriesStartDate, long caloriesEndDate, boolean fetchData) {
        if (fetchData) {
            return fitCaloriesApiWrapper.getCaloriesData(caloriesStartDate, caloriesEndDate);
        } else {
            return Single.just(new ArrayList<>());
        }
    }

    /**
     * Same fetchData gate for body fat percentage.
     */
    public Single<List<FitBodyFatPercentage>> getBodyFatPercentageData(long bodyFatPercentageStartDate, long bodyFatPercentageEndDate, boolean fetchData) {
        if (fetchData) {
            return fitBodyFatPercentageApiWrapper.getBodyFatPercentageData(bodyFatPercentageStartDate, bodyFatPercentageEndDate);
        } else {
            return Single.just(new ArrayList<>());
        }
    }

    /**
     * Same fetchData gate for distance; the parameters are named as times but are used exactly
     * like the other millis bounds.
     */
    public Single<List<FitDistance>> getDistanceData(long distanceStartTime, long distanceEndTime, boolean fetchData) {
        if (fetchData) {
            return fitDistanceApiWrapper.getDistanceData(distanceStartTime, distanceEndTime);
        } else {
            return Single.just(new ArrayList<>());
        }
    }

    /**
     * Three gates apply before any read: the stored personalization's sleep toggle, then the
     * separate sleep permission, then the change flags. There is no lifetime branch. Gson returns
     * null for a null stored string, and that null is replaced by a default Personalizations
     * before the toggle is read.
     */
    public Single<List<FitSleep>> getSleepDataToSend(boolean isDifferentLastWeekSleep,
                                                     boolean isDifferentTodaySleep,
                                                     List<FitSleep> todaySleepData) {
        Personalizations savedPersonalization = GsonFactory.getGson().fromJson(localRepository.getPersonalizations(), Personalizations.class);
        savedPersonalization = (savedPersonalization == null) ? new Personalizations() : savedPersonalization;

        // The personalization is parsed fresh on each call, so a config saved elsewhere applies at
        // the next sync.
        if (savedPersonalization.getAndroidFilter().getGoogleFitConfigs().isGoogleSleepEnabled()) {
            if (googleApiWrapper.isGoogleFitSleepPermissionGranted()) {
                if (isDifferentLastWeekSleep) {
                    return fitSleepApiWrapper.getLastWeekSleepCombinedData();
                } else {
                    if (isDifferentTodaySleep) {
                        return Single.just(todaySleepData);
                    } else {
                        return Single.just(new ArrayList<>());
                    }
                }
            } else {
                return Single.just(new ArrayList<>());
            }
        } else {
            return Single.just(new ArrayList<>());
        }
    }

    public Single<List<FitSleepDataEntity>> getCustomSleepEntityPerDayData(LocalDateTime startDate, LocalDateTime endDate) {
        // Both bounds are cut to LocalDate, so the wrapper works with whole days and any time of
        // day is dropped.
        return fitSleepApiWrapper.getCustomSleepEntityPerDayData(startDate.toLocalDate(), endDate.toLocalDate());
    }

    public Single<List<FitSleep>> getTodaySleepData() {
        return fitSleepApiWrapper.getTodaySleepData();
    }

    /**
     * Same window construction as the custom activity and heart-rate readers, passed to the
     * wrapper's millis-based sleep read.
     */
    public Single<List<FitSleep>> getCustomSleepData(LocalDateTime startDate, LocalDateTime endDate) {
        long startTimeMillis = startDate.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long endTimeMillis = DateTimeUtilities.getStartOfNextDayInMillis(endDate.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());

        return fitSleepApiWrapper.getSleepData(startTimeMillis, endTimeMillis);
    }


    /**
     * Checks that the given stats refer to the same day before building text. A null score fails
     * with InvalidQueryException. Null sleep or step stats are simply not checked, while a
     * non-null one whose refDate differs from the score's fails with a mismatch error. Only the
     * score value and refDate reach the text; sleep and step values do not.
     */
    public Single<String> getAktivoScoreInsightText(String name,
                                                    ScoreStats scoreStats,
                                                    SleepStats sleepStats,
                                                    StepStats stepStats,
                                                    Boolean isHtml) {
        return Single.create(emitter -> {
            if (scoreStats == null) {
                emitter.onError(new InvalidQueryException(new Throwable("Score data is null"), 10000, "Score data is null"));
                return;
            }
            if (sleepStats != null) {
                // Sleep is compared first, so when it mismatches the step stats are never
                // examined.
                if (scoreStats.getRefDate().equals(sleepStats.getRefDate())) {
                    if (stepStats != null) {
                        if (scoreStats.getRefDate().equals(stepStats.getRefDate())) {
                            emitter.onSuccess(getAktivoScoreInsightText(name, scoreStats.getScore().intValue(), scoreStats.getRefDate(), isHtml));
                        } else {
                            emitter.onError(new InvalidQueryException(new Throwable("Reference date mismatch error"), 10000, "Reference date mismatch error"));
                        }
                    } else {
                        emitter.onSuccess(getAktivoScoreInsightText(name, scoreStats.getScore().intValue(), scoreStats.getRefDate(), isHtml));
                    }
                } else {
                    emitter.onError(new InvalidQueryException(new Throwable("Reference date mismatch error"), 10000, "Reference date mismatch error"));
                }
            } else {
                emitter.onSuccess(getAktivoScoreInsightText(name, scoreStats.getScore().intValue(), scoreStats.getRefDate(), isHtml));
            }
        });
    }

    /**
     * Bridges a repository Single into the caller's emitter. The variables startDate and endDate
     * are bound from the query's from and to dates and must match the $startDate and $endDate
     * names in getScoreStatsRequestBody. onSubscribe discards the Disposable, so the emitter alone
     * carries the outcome.
     */
    private void getScoreStats(ScoreQuery scoreQuery, SingleEmitter<Map<LocalDate, Stats>> emitter) {
        QueryContainerBuilder containerBuilder = new QueryContainerBuilder();
        containerBuilder.addVariable("startDate", scoreQuery.getFromDate());
        containerBuilder.addVariable("endDate", scoreQuery.getToDate());

        graphQLRepository.getScoreStats(localRepository.getUserId(), getScoreStatsRequestBody(containerBuilder))
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(scoreStatsData -> scoreStatsData)
                .subscribe(new SingleObserver<ScoreStatsData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(ScoreStatsData scoreStatsData) {
                        // A null payload becomes an ApiException with code 10000, the same code
                        // used below for failures that are not HTTP errors.
                        if (scoreStatsData != null) {
                            emitter.onSuccess(getScoreResultMap(scoreStatsData));
                        } else {
                            emitter.onError(new ApiException(new Throwable("Score data is null"), 10000, "Score data is null"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // HTTP failures keep the server status code; for example, a 404 response
                        // becomes an ApiException with code 404. Any other throwable, such as an
                        // I/O error, gets the fixed code 10000 and keeps its own message.
                        if (e instanceof HttpException) {
                            emitter.onError(new ApiException(e, ((HttpException) e).code(), e.getMessage()));
                        } else {
                            emitter.onError(new ApiException(e, 10000, e.getMessage()));
                        }
                    }
                });
    }

    /**
     * Same bridge as getScoreStats, with the same variable names, so getSleepStatsRequestBody can
     * refer to $startDate and $endDate.
     */
    private void getSleepStats(SleepQuery sleepQuery, SingleEmitter<Map<LocalDate, Stats>> emitter) {
        QueryContainerBuilder containerBuilder = new QueryContainerBuilder();
        containerBuilder.addVariable("startDate", sleepQuery.getFromDate());
        containerBuilder.addVariable("endDate", sleepQuery.getToDate());

        graphQLRepository.getSleepStats(localRepository.getUserId(), getSleepStatsRequestBody(containerBuilder))
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(sleepStatsData -> sleepStatsData)
                .subscribe(new SingleObserver<SleepStatsData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(SleepStatsData sleepStatsData) {
                        if (sleepStatsData != null) {
                            emitter.onSuccess(getSleepResultSet(sleepStatsData));
                        } else {
                            emitter.onError(new ApiException(new Throwable("Sleep data is null"), 10000, "Sleep data is null"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            emitter.onError(new ApiException(e, ((HttpException) e).code(), e.getMessage()));
                        } else {
                            emitter.onError(new ApiException(e, 10000, e.getMessage()));
                        }
                    }
                });
    }

    /**
     * Same bridge for steps; the null-payload and error-code rules match getScoreStats.
     */
    private void getStepStats(StepsQuery stepsQuery, SingleEmitter<Map<LocalDate, Stats>> emitter) {
        QueryContainerBuilder containerBuilder = new QueryContainerBuilder();
        containerBuilder.addVariable("startDate", stepsQuery.getFromDate());
        containerBuilder.addVariable("endDate", stepsQuery.getToDate());

        graphQLRepository.getStepStats(localRepository.getUserId(), getStepStatsRequestBody(containerBuilder))
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(stepStatsData -> stepStatsData)
                .subscribe(new SingleObserver<StepStatsData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(StepStatsData stepStatsData) {
                        if (stepStatsData != null) {
                            emitter.onSuccess(getStepsResultMap(stepStatsData));
                        } else {
                            emitter.onError(new ApiException(new Throwable("Steps data is null"), 10000, "Steps data is null"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            emitter.onError(new ApiException(e, ((HttpException) e).code(), e.getMessage()));
                        } else {
                            emitter.onError(new ApiException(e, 10000, e.getMessage()));
                        }
                    }
                });
    }

    /**
     * Same bridge for heart rate; the result goes through getHeartRateResultSet.
     */
    private void getHeartRateStats(HeartRateQuery heartRateQuery, SingleEmitter<Map<LocalDate, Stats>> emitter) {
        QueryContainerBuilder containerBuilder = new QueryContainerBuilder();
        containerBuilder.addVariable("startDate", heartRateQuery.getFromDate());
        containerBuilder.addVariable("endDate", heartRateQuery.getToDate());

        graphQLRepository.getHeartRateStats(localRepository.getUserId(), getHeartRateStatsRequestBody(containerBuilder))
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(heartRateStatsData -> heartRateStatsData)
                .subscribe(new SingleObserver<HeartRateStatsData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(HeartRateStatsData heartRateStatsData) {
                        if (heartRateStatsData != null) {
                            emitter.onSuccess(getHeartRateResultSet(heartRateStatsData));
                        } else {
                            emitter.onError(new ApiException(new Throwable("Heart rate data is null"), 10000, "Heart rate data is null"));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            emitter.onError(new ApiException(e, ((HttpException) e).code(), e.getMessage()));
                        } else {
                            emitter.onError(new ApiException(e, 10000, e.getMessage()));
                        }
                    }
                });
    }

    /**
     * Builds one GraphQL document from all queries. buildQueryHeader declares an indexed variable
     * pair and opens the selection set, buildQueryString adds one aliased field per query, and the
     * brace appended here closes the operation. The header is closed only by its last entry, so
     * the list needs at least one query for the text to be balanced.
     */
    private void getBatchStats(List<Query> batchedQueries, SingleEmitter<List<Map<LocalDate, Stats>>> emitter) {
        StringBuilder queryText = new StringBuilder();

        buildQueryHeader(batchedQueries, queryText);
        buildQueryString(batchedQueries, queryText);

        queryText.append("}");
        Log.e(TAG, "Query: " + queryText.toString());

        graphQLRepository.getBatchStats(localRepository.getUserId(), getBatchStatsRequestBody(getBatchStatsQueryContainer(batchedQueries), queryText.toString()))
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(response -> response)
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        if (obj != null) {
                            List<Map<LocalDate, Stats>> parsed = getBatchParsedResponse(obj, batchedQueries);
                            // getBatchParsedResponse returns null only when JSON parsing or an
                            // alias lookup fails; that is reported here as a malformed-data
                            // ApiException.
                            if (parsed != null) emitter.onSuccess(parsed);
                            else emitter.onError(new ApiException(new Throwable("Batch data is malformed"), 10000, "Batch data is malformed"));
                        } else {
                            emitter.onError(new ApiException(new Throwable("Batch data is null"), 10000, "Batch data is null"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            emitter.onError(new ApiException(e, ((HttpException) e).code(), e.getMessage()));
                        } else {
                            emitter.onError(new ApiException(e, 10000, e.getMessage()));
                        }
                    }
                });
    }

    /**
     * Binds only the to variable, matching $to in getScoreLatestRequestBody. The result goes
     * through getScoreLatestResultMap, which reads the same fields as the ranged score mapper.
     */
    private void getScoreStatsLatest(ScoreLatestQuery scoreLatestQuery, SingleEmitter<Map<LocalDate, Stats>> emitter) {
        QueryContainerBuilder containerBuilder = new QueryContainerBuilder();
        containerBuilder.addVariable("to", scoreLatestQuery.getToDate());

        graphQLRepository.getScoreStatsLatest(localRepository.getUserId(), getScoreLatestRequestBody(containerBuilder))
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(scoreStatsLatestData -> scoreStatsLatestData)
                .subscribe(new SingleObserver<ScoreStatsLatestData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(ScoreStatsLatestData scoreStatsLatestData) {
                        if (scoreStatsLatestData != null) {
                            emitter.onSuccess(getScoreLatestResultMap(scoreStatsLatestData));
                        } else {
                            emitter.onError(new ApiException(new Throwable("Score data is null"), 10000, "Score data is null"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            emitter.onError(new ApiException(e, ((HttpException) e).code(), e.getMessage()));
                        } else {
                            emitter.onError(new ApiException(e, 10000, e.getMessage()));
                        }
                    }
                });
    }

    /**
     * Fire-and-forget request made at the start of a foreground sync. The observer does nothing
     * with either outcome, and syncFitnessData does not wait for it.
     */
    private void getFitnessTrackersFromApi() {
        aktivoApiRepository
                .getFitnessTrackers(localRepository.getUserId())
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<ConnectedDeviceDataSchema>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(ConnectedDeviceDataSchema response) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Takes the first job whose status is ClientReady, in server order, so at most one job starts
     * per call and any later ready jobs wait for a later sync. The job type decides which sync
     * runs. A ready job of any other type is left untouched.
     */
    private void callGetVadeMecumJobList(boolean isForeGround) {
        aktivoApiRepository
                .getVadeMecumJobList()
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<VadeMecumJobListSchema>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(VadeMecumJobListSchema vadeMecumJobListSchema) {
                        // A null schema list maps to an empty list, so the loop finds nothing and
                        // no job runs.
                        List<VadeMecumJob> vadeMecumJobs = mapVadeMecumJobList(vadeMecumJobListSchema.getVadeMecumJobSchemaList());
                        VadeMecumJob job = null;

                        for (VadeMecumJob vadeMecumJob : vadeMecumJobs) {
                            if (vadeMecumJob.getStatus() == VadeMecumJobStatusEnum.ClientReady) {
                                job = vadeMecumJob;
                                break;
                            }
                        }

                        if (job != null) {
                            // The two checks are separate ifs, but both compare the same single
                            // job type, so at most one branch runs.
                            if (job.getJobType() == VadeMecumJobTypeEnum.HistoricalDataMutation) {
                                syncHistoryFitnessData(job.getStartDate(), job.getEndDate(), job.get_id(), isForeGround)
                                        .subscribeOn(appSchedulerProvider.io())
                                        .observeOn(appSchedulerProvider.io())
                                        .subscribe(new SingleObserver<String>() {
                                            @Override
                                            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                                            }

                                            @Override
                                            public void onSuccess(@io.reactivex.annotations.NonNull String jobId) {
                                                // ClientSuccess is reported only here, after the
                                                // sync Single succeeds. Failure was already reported
                                                // as ClientFailed inside syncHistoryFitnessData, so
                                                // onError only logs.
                                                callUpdateVadeMecumJob(jobId, VadeMecumJobStatusEnum.ClientSuccess, "Success");
                                                Log.e(TAG, "Sync History Fitness data success");
                                            }

                                            @Override
                                            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                                                logElkErrorData("Sync historical data mutation error " + e.getMessage());
                                            }
                                        });
                            }
                            if (job.getJobType() == VadeMecumJobTypeEnum.HistoricalDailyStepDataSync) {
                                syncDailyStepData(job.getStartDate(), job.getEndDate(), job.get_id(), isForeGround)
                                        .subscribeOn(appSchedulerProvider.io())
                                        .observeOn(appSchedulerProvider.io())
                                        .subscribe(new SingleObserver<String>() {
                                            @Override
                                            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                                            }

                                            @Override
                                            public void onSuccess(@io.reactivex.annotations.NonNull String jobId) {
                                                // Mirrors the historical branch: success is reported
                                                // here, and the failure status was already sent
                                                // inside syncDailyStepData.
                                                callUpdateVadeMecumJob(jobId, VadeMecumJobStatusEnum.ClientSuccess, "Success");
                                                Log.e(TAG, "Sync Daily step data success");
                                            }

                                            @Override
                                            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                                                logElkErrorData("Sync daily step data error " + e.getMessage());
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed job-list call is only logged; the sync that triggered it has
                        // already completed.
                        logElkErrorData("Vade mecum job list api error " + e.getMessage());
                    }
                });
    }

    /**
     * Sends a JSON body with the status constant's name and the comment, for example status
     * ClientFailed with the error message as clientComments. Success is only logged and errors are
     * dropped, so a failed update never reaches any caller.
     */
    private void callUpdateVadeMecumJob(String jobId, VadeMecumJobStatusEnum statusEnum, String statusComment) {
        JsonObject requestBody = new JsonObject();
        // name() is used, so the server receives the Java constant spelling; renaming a constant
        // changes the value sent.
        requestBody.addProperty("status", statusEnum.name());
        requestBody.addProperty("clientComments", statusComment);

        aktivoApiRepository
                .updateVadeMecumJobStatus(jobId, requestBody)
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<VadeMecumJobSchema>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull VadeMecumJobSchema schema) {
                        Log.e(TAG, "Successfully updated the job");
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }
                });
    }

    /**
     * Sets the query text on a builder that already holds startDate and endDate, then serializes
     * the container with the Gson variant that has complex map key serialization enabled. The
     * fields requested cover what getScoreResultMap reads: refDate, actualPas mpa, vpa, lipa and
     * sb, impact mvpa, lipa and sb, and score. impact.sleep is requested but not read.
     */
    private RequestBody getScoreStatsRequestBody(QueryContainerBuilder containerBuilder) {
        QueryContainerBuilder.QueryContainer queryContainer = containerBuilder
                .setQuery("query myScoreStats($startDate:String!, $endDate:String!) {\n" +
                        "  scoreStats(from: $startDate, to: $endDate) {\n" +
                        "    stats {\n" +
                        "      refDate\n" +
                        "      actualPas {\n" +
                        "        mpa\n" +
                        "        vpa\n" +
                        "        lipa\n" +
                        "        sb\n" +
                        "      }\n" +
                        "      impact {\n" +
                        "        mvpa\n" +
                        "        lipa\n" +
                        "        sb\n" +
                        "        sleep\n" +
                        "      }\n" +
                        "      score\n" +
                        "    }\n" +
                        "  }\n" +
                        "}")
                .build();

        String requestBodyString = GsonFactory.getGsonWithComplexMapKeySerializationEnabled().toJson(queryContainer);
        return RequestBody.create(MEDIA_TYPE, requestBodyString.getBytes());
    }

    /**
     * The operation is also named myScoreStats here; only the root field differs. refDate and
     * value are exactly what getStepsResultMap reads.
     */
    private RequestBody getStepStatsRequestBody(QueryContainerBuilder containerBuilder) {
        QueryContainerBuilder.QueryContainer queryContainer = containerBuilder
                .setQuery("query myScoreStats($startDate:String!, $endDate:String!) {\n" +
                        "  stepsStats(from: $startDate, to: $endDate) {\n" +
                        "    stats {\n" +
                        "      refDate\n" +
                        "      value\n" +
                        "    }\n" +
                        "  }\n" +
                        "}")
                .build();

        String requestBodyString = GsonFactory.getGsonWithComplexMapKeySerializationEnabled().toJson(queryContainer);
        return RequestBody.create(MEDIA_TYPE, requestBodyString.getBytes());
    }

    /**
     * Requests total.timeInBed and impact, the two values each SleepStats is built from, plus
     * refDate for the key.
     */
    private RequestBody getSleepStatsRequestBody(QueryContainerBuilder containerBuilder) {
        QueryContainerBuilder.QueryContainer queryContainer = containerBuilder
                .setQuery("query myScoreStats($startDate:String!, $endDate:String!) {\n" +
                        "  sleepStats(from: $startDate, to: $endDate) {\n" +
                        "    stats {\n" +
                        "      refDate\n" +
                        "      total {\n" +
                        "        timeInBed\n" +
                        "      }\n" +
                        "      impact\n" +
                        "    }\n" +
                        "  }\n" +
                        "}")
                .build();

        String requestBodyString = GsonFactory.getGsonWithComplexMapKeySerializationEnabled().toJson(queryContainer);
        return RequestBody.create(MEDIA_TYPE, requestBodyString.getBytes());
    }

    /**
     * value is the only figure HeartRateStats receives; refDate serves only as the map key.
     */
    private RequestBody getHeartRateStatsRequestBody(QueryContainerBuilder containerBuilder) {
        QueryContainerBuilder.QueryContainer queryContainer = containerBuilder
                .setQuery("query myScoreStats($startDate:String!, $endDate:String!) {\n" +
                        "  heartRatesStats(from: $startDate, to: $endDate) {\n" +
                        "    stats {\n" +
                        "      refDate\n" +
                        "      value\n" +
                        "    }\n" +
                        "  }\n" +
                        "}")
                .build();

        String requestBodyString = GsonFactory.getGsonWithComplexMapKeySerializationEnabled().toJson(queryContainer);
        return RequestBody.create(MEDIA_TYPE, requestBodyString.getBytes());
    }

    /**
     * Uses $to alone. The field list is wider than what getScoreLatestResultMap reads, which
     * ignores standing, unknown, actualSleep, the modified blocks and the timezone fields.
     */
    private RequestBody getScoreLatestRequestBody(QueryContainerBuilder containerBuilder) {
        QueryContainerBuilder.QueryContainer queryContainer = containerBuilder
                .setQuery("query scoreLatest ($to: String!) {\n" +
                        "    scoreLatest (to: $to) {\n" +
                        "        stats {\n" +
                        "            refDate\n" +
                        "            actualPas {\n" +
                        "                sb\n" +
                        "                lipa\n" +
                        "                mpa\n" +
                        "                vpa\n" +
                        "                standing\n" +
                        "                unknown\n" +
                        "            }\n" +
                        "            impact {\n" +
                        "                mvpa\n" +
                        "                lipa\n" +
                        "                sleep\n" +
                        "                sb\n" +
                        "            }\n" +
                        "            actualSleep {\n" +
                        "                asleep\n" +
                        "                timeInBed\n" +
                        "            }\n" +
                        "            modifiedPas {\n" +
                        "                sb\n" +
                        "                lipa\n" +
                        "                mpa\n" +
                        "                vpa\n" +
                        "                standing\n" +
                        "                unknown\n" +
                        "            }\n" +
                        "            modifiedSleep {\n" +
                        "                asleep\n" +
                        "                timeInBed\n" +
                        "            }\n" +
                        "            score\n" +
                        "            startTz\n" +
                        "            endTz\n" +
                        "        }\n" +
                        "    }\n" +
                        "}")
                .build();

        String requestBodyString = GsonFactory.getGsonWithComplexMapKeySerializationEnabled().toJson(queryContainer);
        return RequestBody.create(MEDIA_TYPE, requestBodyString.getBytes());
    }

    /**
     * Turns each score entry into ScoreStats keyed by its parsed refDate. Null entries and entries
     * without refDate are skipped, and a repeated refDate overwrites the earlier entry. The score
     * is rounded with Math.round on its float value, so 72.5 gives 73 and 72.4 gives 72. lipa and
     * sb pass through as null when actualPas is missing.
     */
    private Map<LocalDate, Stats> getScoreResultMap(ScoreStatsData scoreStatsData) {
        Map<LocalDate, Stats> resultSet = new HashMap<>();
        if (scoreStatsData.getScoreStatsList() != null && scoreStatsData.getScoreStatsList().getScoreStatsSchemaList() != null) {
            for (ScoreStatsSchema stats : scoreStatsData.getScoreStatsList().getScoreStatsSchemaList()) {
                if (stats != null) {
                    // Each part is converted with intValue before adding, so any fractional part
                    // of a floating value is dropped per term; for example, 12.8 and 5.9 give 12
                    // plus 5, which is 17. If actualPas or either part is null, the sum is 0
                    // rather than null.
                    int mpa_vpa_sum =
                            stats.getScoreStatsActualPas() != null &&
                                    stats.getScoreStatsActualPas().getMpa() != null &&
                                    stats.getScoreStatsActualPas().getVpa() != null
                                    ? stats.getScoreStatsActualPas().getMpa().intValue() +
                                    stats.getScoreStatsActualPas().getVpa().intValue() : 0;
                    // refDate must be ISO local-date text for LocalDate.parse; any other format
                    // throws DateTimeParseException out of the mapper.
                    if (stats.getRefDate() != null) {
                        resultSet.put(LocalDate.parse(stats.getRefDate()), new ScoreStats(
                                Integer.valueOf(Math.round(stats.getScore().floatValue())),
                                new ScoreElement(Integer.valueOf(mpa_vpa_sum), stats.getScoreStatsImpact().getMvpaImpact()),
                                new ScoreElement(stats.getScoreStatsActualPas() != null ? stats.getScoreStatsActualPas().getLipa() : null, stats.getScoreStatsImpact().getLipaImpact()),
                                new ScoreElement(stats.getScoreStatsActualPas() != null ? stats.getScoreStatsActualPas().getSb() : null, stats.getScoreStatsImpact().getSbImpact()),
                                stats.getRefDate()));
                    }
                }
            }
        }
        return resultSet;
    }

    /**
     * Same skip, parse and overwrite rules as getScoreResultMap. Each entry keeps time in bed from
     * total, the impact value and the raw refDate string.
     */
    private Map<LocalDate, Stats> getSleepResultSet(SleepStatsData sleepStatsData) {
        Map<LocalDate, Stats> resultSet = new HashMap<>();
        if (sleepStatsData.getSleepStatsList() != null && sleepStatsData.getSleepStatsList().getSleepStatsSchemaList() != null) {
            for (SleepStatsSchema stats : sleepStatsData.getSleepStatsList().getSleepStatsSchemaList()) {
                if (stats != null) {
                    if (stats.getRefDate() != null) {
                        resultSet.put(LocalDate.parse(stats.getRefDate()), new SleepStats(
                                stats.getSleepStatsTotal().getTimeInBed(),
                                stats.getImpact(),
                                stats.getRefDate()));
                    }
                }
            }
        }
        return resultSet;
    }

    /**
     * Each entry becomes StepStats with the server value and the raw refDate; keys follow the same
     * parse, skip and overwrite rules.
     */
    private Map<LocalDate, Stats> getStepsResultMap(StepStatsData stepStatsData) {
        Map<LocalDate, Stats> resultSet = new HashMap<>();
        if (stepStatsData.getStepStatsList() != null && stepStatsData.getStepStatsList().getStepStatsSchemaList() != null) {
            for (StepStatsSchema stats : stepStatsData.getStepStatsList().getStepStatsSchemaList()) {
                if (stats != null) {
                    if (stats.getRefDate() != null) {
                        resultSet.put(LocalDate.parse(stats.getRefDate()), new StepStats(stats.getValue(), stats.getRefDate()));
                    }
                }
            }
        }
        return resultSet;
    }

    /**
     * HeartRateStats carries only the value, so the day survives only as the map key.
     */
    private Map<LocalDate, Stats> getHeartRateResultSet(HeartRateStatsData heartRateStatsData) {
        Map<LocalDate, Stats> resultSet = new HashMap<>();
        if (heartRateStatsData.getHeartRateStatsList() != null && heartRateStatsData.getHeartRateStatsList().getHeartRateStatsSchemaList() != null) {
            for (HeartRateStatsSchema stats : heartRateStatsData.getHeartRateStatsList().getHeartRateStatsSchemaList()) {
                if (stats != null) {
                    if (stats.getRefDate() != null) {
                        resultSet.put(LocalDate.parse(stats.getRefDate()), new HeartRateStats(stats.getValue()));
                    }
                }
            }
        }
        return resultSet;
    }

    /**
     * Applies the same mapping as getScoreResultMap to the latest-score payload, so the ranged and
     * latest queries produce ScoreStats of the same shape.
     */
    private Map<LocalDate, Stats> getScoreLatestResultMap(ScoreStatsLatestData scoreStatsLatestData) {
        Map<LocalDate, Stats> resultSet = new HashMap<>();
        if (scoreStatsLatestData.getScoreStatsList() != null && scoreStatsLatestData.getScoreStatsList().getScoreStatsSchemaList() != null) {
            for (ScoreStatsSchema stats : scoreStatsLatestData.getScoreStatsList().getScoreStatsSchemaList()) {
                if (stats != null) {
                    int mpa_vpa_sum =
                            stats.getScoreStatsActualPas() != null &&
                                    stats.getScoreStatsActualPas().getMpa() != null &&
                                    stats.getScoreStatsActualPas().getVpa() != null
                                    ? stats.getScoreStatsActualPas().getMpa().intValue() +
                                    stats.getScoreStatsActualPas().getVpa().intValue() : 0;
                    if (stats.getRefDate() != null) {
                        resultSet.put(LocalDate.parse(stats.getRefDate()), new ScoreStats(
                                Integer.valueOf(Math.round(stats.getScore().floatValue())),
                                new ScoreElement(Integer.valueOf(mpa_vpa_sum), stats.getScoreStatsImpact().getMvpaImpact()),
                                new ScoreElement(stats.getScoreStatsActualPas() != null ? stats.getScoreStatsActualPas().getLipa() : null, stats.getScoreStatsImpact().getLipaImpact()),
                                new ScoreElement(stats.getScoreStatsActualPas() != null ? stats.getScoreStatsActualPas().getSb() : null, stats.getScoreStatsImpact().getSbImpact()),
                                stats.getRefDate()));
                    }
                }
            }
        }
        return resultSet;
    }

    /**
     * Every index except the last ends with a comma; only the last closes the variable list and
     * opens the selection set. With two queries the header reads query myScoreStats( $startDate0:
     * String!,$endDate0:String!, $startDate1: String!,$endDate1:String!){ and buildQueryString
     * continues after it.
     */
    private void buildQueryHeader(List<Query> batchedQueries, StringBuilder queryBuilder) {
        queryBuilder.append("query myScoreStats(");
        for (int i = 0; i < batchedQueries.size(); i++) {
            if (i == batchedQueries.size() - 1) {
                queryBuilder
                        .append(" $startDate" + i + ":")
                        .append(" String!,")
                        .append("$endDate" + i + ":")
                        .append("String!")
                        .append(")")
                        .append("{");
            } else {
                queryBuilder
                        .append(" $startDate" + i + ":")
                        .append(" String!,")
                        .append("$endDate" + i + ":")
                        .append("String!,");
            }
        }
    }

    // Each query is aliased as "i<index>" so the batched response can be split back per query.
    private void buildQueryString(List<Query> batchedQueries, StringBuilder queryBuilder) {
        // The index i ties together three things: the $startDate and $endDate names declared in
        // the header, the variables bound in getBatchStatsQueryContainer and the alias read back
        // in getBatchParsedResponse. The list must therefore keep its order across all these
        // calls.
        for (int i = 0; i < batchedQueries.size(); i++) {
            if (batchedQueries.get(i) instanceof ScoreQuery) {
                // The batched score selection also asks for actualPas.standing, which the single
                // score query does not; the shared mapper ignores it.
                queryBuilder
                        .append("\n")
                        .append("i" + i + ":")
                        .append(" scoreStats(from: $startDate" + i + ", to: $endDate" + i + ")")
                        .append(" {\n")
                        .append("stats {\n" +
                                "      refDate\n" +
                                "      actualPas {\n" +
                                "        mpa\n" +
                                "        vpa\n" +
                                "        lipa\n" +
                                "        sb\n" +
                                "        standing\n" +
                                "      }\n" +
                                "      impact {\n" +
                                "        mvpa\n" +
                                "        lipa\n" +
                                "        sb\n" +
                                "        sleep\n" +
                                "      }\n" +
                                "      score\n" +
                                "    }")
                        .append("}")
                        .append("\n");
            } else if (batchedQueries.get(i) instanceof StepsQuery) {
                // For index 2 this appends a line with the alias i2 and stepsStats(from:
                // $startDate2, to: $endDate2), followed by its stats block and a closing brace.
                queryBuilder
                        .append("\n")
                        .append("i" + i + ":")
                        .append(" stepsStats(from: $startDate" + i + ", to: $endDate" + i + ")")
                        .append(" {\n")
                        .append("stats {\n" +
                                "      refDate\n" +
                                "      value\n" +
                                "    }")
                        .append("}")
                        .append("\n");
            } else if (batchedQueries.get(i) instanceof SleepQuery) {
                // Batched sleep also requests total.asleep, beyond the timeInBed and impact that
                // getSleepResultSet reads.
                queryBuilder
                        .append("\n")
                        .append("i" + i + ":")
                        .append(" sleepStats(from: $startDate" + i + ", to: $endDate" + i + ")")
                        .append(" {\n")
                        .append("stats {\n" +
                                "      refDate\n" +
                                "      total {\n" +
                                "        asleep\n" +
                                "        timeInBed\n" +
                                "      }\n" +
                                "      impact\n" +
                                "    }")
                        .append("}")
                        .append("\n");
            } else if (batchedQueries.get(i) instanceof HeartRateQuery) {
                queryBuilder
                        .append("\n")
                        .append("i" + i + ":")
                        .append(" heartRatesStats(from: $startDate" + i + ", to: $endDate" + i + ")")
                        .append(" {\n")
                        .append("stats {\n" +
                                "      refDate\n" +
                                "      value\n" +
                                "    }")
                        .append("}")
                        .append("\n");
            }
        }
    }

    /**
     * Binds startDate and endDate suffixed with each index from that query's from and to dates.
     * For example, index 1 gets startDate1 and endDate1, matching the names the header declared.
     */
    private QueryContainerBuilder getBatchStatsQueryContainer(List<Query> batchedQueries) {
        QueryContainerBuilder containerBuilder = new QueryContainerBuilder();
        for (int i = 0; i < batchedQueries.size(); i++) {
            containerBuilder.addVariable("startDate" + i, batchedQueries.get(i).getFromDate());
            containerBuilder.addVariable("endDate" + i, batchedQueries.get(i).getToDate());
        }
        return containerBuilder;
    }

    /**
     * Unlike the single-query helpers, the query text comes from the caller; the serialization and
     * media type are the same.
     */
    private RequestBody getBatchStatsRequestBody(QueryContainerBuilder containerBuilder, String queryString) {
        QueryContainerBuilder.QueryContainer queryContainer = containerBuilder
                .setQuery(queryString)
                .build();

        String requestBodyString = GsonFactory.getGsonWithComplexMapKeySerializationEnabled().toJson(queryContainer);
        return RequestBody.create(MEDIA_TYPE, requestBodyString.getBytes());
    }

    /**
     * Relies on the raw object's toString being JSON text with the aliases at the top level. Each
     * alias object is re-read with Gson into the same list type the single queries use, and the
     * same mappers are reused, so batched and single results match. Invalid JSON or a missing
     * alias makes the method return null instead of a partial list.
     */
    private List<Map<LocalDate, Stats>> getBatchParsedResponse(Object rawResult, List<Query> batchedQueries) {
        List<Map<LocalDate, Stats>> resultList = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(rawResult.toString());
            for (int i = 0; i < batchedQueries.size(); i++) {
                String identifier = "i" + i;
                if (batchedQueries.get(i) instanceof ScoreQuery) {
                    // getJSONObject throws JSONException if the alias is absent or not an object;
                    // the catch below handles that.
                    JSONObject rawScoreStats = obj.getJSONObject(identifier);
                    ScoreStatsList scoreStatsList = GsonFactory.getGson().fromJson(rawScoreStats.toString(), ScoreStatsList.class);
                    resultList.add(getScoreResultMap(new ScoreStatsData(scoreStatsList)));
                } else if (batchedQueries.get(i) instanceof StepsQuery) {
                    JSONObject rawStepStats = obj.getJSONObject(identifier);
                    StepStatsList stepStatsList = GsonFactory.getGson().fromJson(rawStepStats.toString(), StepStatsList.class);
                    resultList.add(getStepsResultMap(new StepStatsData(stepStatsList)));
                } else if (batchedQueries.get(i) instanceof SleepQuery) {
                    JSONObject rawSleepStats = obj.getJSONObject(identifier);
                    SleepStatsList sleepStatsList = GsonFactory.getGson().fromJson(rawSleepStats.toString(), SleepStatsList.class);
                    resultList.add(getSleepResultSet(new SleepStatsData(sleepStatsList)));
                } else if (batchedQueries.get(i) instanceof HeartRateQuery) {
                    JSONObject rawHeartRateStats = obj.getJSONObject(identifier);
                    HeartRateStatsList heartRateStatsList = GsonFactory.getGson().fromJson(rawHeartRateStats.toString(), HeartRateStatsList.class);
                    resultList.add(getHeartRateResultSet(new HeartRateStatsData(heartRateStatsList)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return resultList;
    }

    /**
     * Chooses one of sixteen string resources from three facts: whether refDate is today, HTML or
     * plain text, and the score band. A null or empty name is replaced by a default name string
     * resource. Today texts take only the name; other days also take refDate formatted by
     * getDate_date_suffix_of_month.
     */
    private String getAktivoScoreInsightText(String name, int score, String refDate, Boolean isHtml) {
        name = (name != null && !name.isEmpty()) ? name : context.getString(R.string.aktivo_score);
        if (DateTimeUtilities.isToday(refDate)) {
            // isHtml is a Boolean and is unboxed here, so a non-null value is required.
            if (isHtml) {
                if (score >= 80) {
                    return context.getString(R.string.aktivo_score_80_above_today_html, name);
                } else if (70 <= score && score <= 79) {
                    return context.getString(R.string.aktivo_score_70_79_today_html, name);
                } else if (60 <= score && score <= 69) {
                    return context.getString(R.string.aktivo_score_60_69_today_html, name);
                } else if (1 <= score && score <= 59) {
                    return context.getString(R.string.aktivo_score_1_59_today_html, name);
                }
                return context.getString(R.string.aktivo_score_1_59_today_html, name);
            } else {
                if (score >= 80) {
                    return context.getString(R.string.aktivo_score_80_above_today, name);
                } else if (70 <= score && score <= 79) {
                    return context.getString(R.string.aktivo_score_70_79_today, name);
                } else if (60 <= score && score <= 69) {
                    return context.getString(R.string.aktivo_score_60_69_today, name);
                } else if (1 <= score && score <= 59) {
                    return context.getString(R.string.aktivo_score_1_59_today, name);
                }
                return context.getString(R.string.aktivo_score_1_59_today, name);
            }
        } else {
            if (isHtml) {
                if (score >= 80) {
                    return context.getString(R.string.aktivo_score_80_above_html, name, DateTimeUtilities.getDate_date_suffix_of_month(refDate));
                } else if (70 <= score && score <= 79) {
                    return context.getString(R.string.aktivo_score_70_79_html, name, DateTimeUtilities.getDate_date_suffix_of_month(refDate));
                } else if (60 <= score && score <= 69) {
                    return context.getString(R.string.aktivo_score_60_69_html, name, DateTimeUtilities.getDate_date_suffix_of_month(refDate));
                } else if (1 <= score && score <= 59) {
                    return context.getString(R.string.aktivo_score_1_59_html, name, DateTimeUtilities.getDate_date_suffix_of_month(refDate));
                }
                return context.getString(R.string.aktivo_score_1_59_html, name, DateTimeUtilities.getDate_date_suffix_of_month(refDate));
            } else {
                if (score >= 80) {
                    return context.getString(R.string.aktivo_score_80_above, name, DateTimeUtilities.getDate_date_suffix_of_month(refDate));
                } else if (70 <= score && score <= 79) {
                    return context.getString(R.string.aktivo_score_70_79, name, DateTimeUtilities.getDate_date_suffix_of_month(refDate));
                } else if (60 <= score && score <= 69) {
                    return context.getString(R.string.aktivo_score_60_69, name, DateTimeUtilities.getDate_date_suffix_of_month(refDate));
                } else if (1 <= score && score <= 59) {
                    return context.getString(R.string.aktivo_score_1_59, name, DateTimeUtilities.getDate_date_suffix_of_month(refDate));
                }
                return context.getString(R.string.aktivo_score_1_59, name, DateTimeUtilities.getDate_date_suffix_of_month(refDate));
            }
        }
    }

    /**
     * Needs both a bed time and a wake time. Stored values are used directly. If either is
     * missing, the user profile is fetched, both times are saved locally for next time and the
     * worker is configured from them. If the profile also lacks either time, or the fetch fails,
     * no worker starts and nothing is reported.
     */
    public void startSyncCurrentDataWorker(boolean cancelRunningWorker) {
        LocalTime bedTime = localRepository.getBedTime();
        LocalTime wakeTime = localRepository.getWakeTime();
        SyncCurrentDataManager syncCurrentDataManager = new SyncCurrentDataManager(context);

        if (bedTime != null && wakeTime != null) {
            // Sleep times are set before any cancel or start, so the worker is started with them.
            // When cancelRunningWorker is false, startWorker is called without cancelling first.
            syncCurrentDataManager.setSleepTime(bedTime.toString(), wakeTime.toString());
            if (cancelRunningWorker) {
                syncCurrentDataManager.cancelWorker();
            }
            syncCurrentDataManager.startWorker();
        } else {
            // This branch is asynchronous, so the method returns before the profile arrives and
            // before any worker starts.
            new UserProfileManager(context)
                    .getUserProfile()
                    .subscribeOn(appSchedulerProvider.io())
                    .observeOn(appSchedulerProvider.io())
                    .subscribe(new SingleObserver<UserProfile>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(UserProfile userProfile) {
                            if (userProfile.getBedTime() != null && userProfile.getWakeTime() != null) {
                                localRepository.putBedTime(userProfile.getBedTime());
                                localRepository.putWakeTime(userProfile.getWakeTime());
                                syncCurrentDataManager.setSleepTime(userProfile.getBedTime().toString(), userProfile.getWakeTime().toString());
                                if (cancelRunningWorker) {
                                    syncCurrentDataManager.cancelWorker();
                                }
                                syncCurrentDataManager.startWorker();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
    }

    /**
     * Builds a fresh manager just to cancel, so no earlier start call on this controller is
     * needed.
     */
    public void stopSyncCurrentDataWorker() {
        new SyncCurrentDataManager(context).cancelWorker();
    }

    /**
     * Gson returns null for a null stored string, which falls back to a default instance. A
     * malformed stored string makes Gson throw JsonSyntaxException to the caller.
     */
    private Personalizations getPersonalization() {
        Personalizations personalizations = GsonFactory.getGson().fromJson(
                localRepository.getPersonalizations(),
                Personalizations.class);
        return (personalizations == null) ? new Personalizations() : personalizations;
    }

    /**
     * A null list maps to an empty one. The start and end strings are turned into LocalDateTime by
     * DateTimeUtilities, and these become the window that the history or daily-step sync receives.
     */
    private List<VadeMecumJob> mapVadeMecumJobList(List<VadeMecumJobSchema> vadeMecumJobList) {
        List<VadeMecumJob> resultList = new ArrayList<>();
        if (vadeMecumJobList != null) {
            for (VadeMecumJobSchema jobSchema : vadeMecumJobList) {
                resultList.add(new VadeMecumJob(
                        jobSchema.get_id(),
                        jobSchema.getUser(),
                        jobSchema.getCompanyId(),
                        VadeMecumJobTypeEnum.safeValueOf(jobSchema.getJobType()),
                        VadeMecumJobStatusEnum.safeValueOf(jobSchema.getStatus()),
                        DateTimeUtilities.getLocalDateTimeFromString(jobSchema.getStartDate()),
                        DateTimeUtilities.getLocalDateTimeFromString(jobSchema.getEndDate())
                ));
            }
        }
        return resultList;
    }

    /**
     * Each step sample becomes one entry, with its start time formatted by
     * toISOStringWithNoTimeValue and its value copied over. Both zone fields get the device's
     * default zone id, such as Europe/London, read at mapping time. A null list yields an empty
     * one.
     */
    private List<FitDailyStep> mapDailyStepData(List<FitStep> minuteWiseSteps) {
        List<FitDailyStep> resultList = new ArrayList<>();
        if (minuteWiseSteps != null) {
            for (FitStep step : minuteWiseSteps) {
                resultList.add(new FitDailyStep(
                        DateTimeUtilities.toISOStringWithNoTimeValue(step.getStartTime()),
                        TimeZone.getDefault().getID(),
                        TimeZone.getDefault().getID(),
                        step.getValue()));
            }
        }
        return resultList;
    }
}
