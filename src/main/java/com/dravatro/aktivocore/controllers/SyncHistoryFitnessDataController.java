/*
 * Gathers one date range of Google Fit history through FitManagerController, packs it into a
 * GraphQL request and reports the result to the callback with jobId. postData starts collectData,
 * which zips five reads into one FitData and hashes its annotations. On success it hands the data
 * to syncData, which builds the variables, serialises them with Gson and sends them through
 * GraphQLRepository. All fields are set in the constructor and never changed. Both the reads and
 * the request are observed on the io scheduler, so the callback runs on an io thread.
 */
package com.dravatro.aktivocore.controllers;

import android.content.Context;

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
import com.dravatro.aktivocore.factories.GsonFactory;
import com.dravatro.aktivocore.network.ApiResponse;
import com.dravatro.aktivocore.utils.AppSchedulerProvider;
import com.dravatro.aktivocore.utils.ChecksumUtils;
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities;
import com.dravatro.aktivocore.utils.contants.QueryConstants;
import com.dravatro.aktivocore.utils.graphqlconverter.QueryContainerBuilder;
import com.dravatro.aktivocore.wrappers.GoogleApiWrapper;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

import retrofit2.HttpException;

/**
 * Runs a HistoricalDataMutation job: reads activity, per-minute and daily steps, heart rate and
 * (when enabled and granted) sleep for startDateTime through the end of endDateTime's day, and
 * posts them as one updateGooglefitActivities mutation with a historical sync source. Every
 * outcome is reported through the callback with jobId.
 */
public class SyncHistoryFitnessDataController {

    /**
     * Content type of the request body; the body bytes are the serialised GraphQL container.
     */
    private final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private final FitManagerController fitManagerController;
    private final GraphQLRepository graphQLRepository;
    private final LocalRepository localRepository;
    private final AppSchedulerProvider appSchedulerProvider;
    private final GoogleApiWrapper googleApiWrapper;
    /**
     * The range to read; endDateTime also sets the currTime sent with the data.
     */
    private final LocalDateTime startDateTime;
    private final LocalDateTime endDateTime;
    /**
     * Passed back unchanged in the callbacks so the caller can match an outcome to its job.
     */
    private final String jobId;
    /**
     * Picks the syncSource value: androidhistfg when true, androidhistbg when false.
     */
    private final boolean isForeground;
    private final SyncHistoryFitnessDataControllerCallback syncHistoryFitnessDataControllerCallback;

    public SyncHistoryFitnessDataController(Context context, FitManagerController fitManagerController, GraphQLRepository graphQLRepository,
                                            LocalRepository localRepository, AppSchedulerProvider appSchedulerProvider,
                                            LocalDateTime startDateTime, LocalDateTime endDateTime, String jobId, boolean isForeground,
                                            SyncHistoryFitnessDataControllerCallback syncHistoryFitnessDataControllerCallback) {
        this.fitManagerController = fitManagerController;
        this.graphQLRepository = graphQLRepository;
        this.localRepository = localRepository;
        this.appSchedulerProvider = appSchedulerProvider;
        // Only the wrapper is built from the context; the other collaborators come from the
        // caller.
        this.googleApiWrapper = new GoogleApiWrapper(context);
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.jobId = jobId;
        this.isForeground = isForeground;
        this.syncHistoryFitnessDataControllerCallback = syncHistoryFitnessDataControllerCallback;
    }

    /**
     * Returns at once; the outcome arrives only through the callback.
     */
    public void postData() {
        collectData();
    }

    /**
     * The zip order fixes which list lands in which FitData slot. FitData takes sleep and heart
     * rate before daily steps, which differs from the read order.
     */
    private void collectData() {
        // Any failed read fails the job; nothing is sent.
        Single.zip(fitManagerController.getCustomFitActivityData(startDateTime, endDateTime),
                fitManagerController.getCustomFitStepData(startDateTime, endDateTime),
                fitManagerController.getCustomDailyStepsData(startDateTime, endDateTime),
                getSleepDataToSend(),
                fitManagerController.getCustomHeartRateData(startDateTime, endDateTime),
                (activityList, stepList, dailyStepList, sleepList, heartRateList) ->
                        hashDataAnnotations(new FitData(activityList, stepList, sleepList, heartRateList, dailyStepList)))
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<FitData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(FitData fitData) {
                        // Runs on the io thread that delivered the data and starts the network
                        // request from there.
                        syncData(fitData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The cause is printed but not passed on; the callback gets a
                        // GoogleFitApiException with a fixed message whatever the read failure
                        // was.
                        e.printStackTrace();
                        syncHistoryFitnessDataControllerCallback.onError(jobId, new GoogleFitApiException(new Throwable("Google fit api history data fetch error")));
                    }
                });
    }

    /**
     * Same gates as FitManagerController.getSleepDataToSend: the sleep setting and the sleep
     * permission.
     */
    private Single<List<FitSleep>> getSleepDataToSend() {
        // Personalizations are stored as JSON text and parsed on each call. If parsing gives null,
        // for example because nothing is stored, a default Personalizations is used.
        Personalizations personalizations = GsonFactory.getGson().fromJson(localRepository.getPersonalizations(), Personalizations.class);
        personalizations = (personalizations == null) ? new Personalizations() : personalizations;
        // If either gate fails, sleep is an empty list and the job still syncs the other data.
        if (personalizations.getAndroidFilter().getGoogleFitConfigs().isGoogleSleepEnabled() && googleApiWrapper.isGoogleFitSleepPermissionGranted()) {
            return fitManagerController.getCustomSleepData(startDateTime, endDateTime);
        }
        return Single.just(new ArrayList<>());
    }

    /**
     * As in SyncFitnessDataController: each annotation is replaced by its MD5 and each distinct
     * text is listed once in dataAnnotations.
     */
    private FitData hashDataAnnotations(FitData fitData) {
        // Keyed by hash, so equal texts collapse into one entry. Example: three activities and two
        // steps that share one annotation text give five hashed records and a single
        // dataAnnotations entry.
        Map<String, String> dataAnnotationMap = new HashMap<>();
        for (FitActivity fitActivity : fitData.getFitActivityList()) {
            String hashKey = ChecksumUtils.md5(fitActivity.getDataAnnotation());
            dataAnnotationMap.put(hashKey, fitActivity.getDataAnnotation());
            // The lists are changed in place; the FitData passed in is the one returned.
            fitActivity.setDataAnnotation(hashKey);
        }
        for (FitStep fitStep : fitData.getFitStepList()) {
            String hashKey = ChecksumUtils.md5(fitStep.getDataAnnotation());
            dataAnnotationMap.put(hashKey, fitStep.getDataAnnotation());
            fitStep.setDataAnnotation(hashKey);
        }
        for (FitSleep fitSleep : fitData.getFitSleepList()) {
            String hashKey = ChecksumUtils.md5(fitSleep.getDataAnnotation());
            dataAnnotationMap.put(hashKey, fitSleep.getDataAnnotation());
            fitSleep.setDataAnnotation(hashKey);
        }
        // Heart-rate and daily-step records are not hashed here. HashMap iteration order is
        // unspecified, so the order of dataAnnotations can differ between runs.
        List<FitDataAnnotation> fitDataAnnotationList = new ArrayList<>();
        for (Map.Entry<String, String> dataAnnotation : dataAnnotationMap.entrySet()) {
            fitDataAnnotationList.add(new FitDataAnnotation(dataAnnotation.getKey(), dataAnnotation.getValue()));
        }
        fitData.setDataAnnotationList(fitDataAnnotationList);
        return fitData;
    }

    private void syncData(FitData fitData) {
        // A range with no readings at all is done without a request.
        if (fitData.getFitActivityList().isEmpty() && fitData.getFitStepList().isEmpty()
                && fitData.getFitSleepList().isEmpty() && fitData.getFitHearRateList().isEmpty()) {
            // Daily steps are not part of this check, so a range with only daily totals also
            // finishes here without a request.
            syncHistoryFitnessDataControllerCallback.onSuccess(jobId);
            return;
        }
        QueryContainerBuilder queryContainerBuilder = new QueryContainerBuilder();
        queryContainerBuilder.addVariable("activities", fitData.getFitActivityList());
        // Sent as an empty list; this job collects no extra sensor data.
        queryContainerBuilder.addVariable("extraSensoryData", new ArrayList<>());
        queryContainerBuilder.addVariable("heartRates", fitData.getFitHearRateList());
        queryContainerBuilder.addVariable("steps", fitData.getFitStepList());
        queryContainerBuilder.addVariable("dailySteps", fitData.getFitDailyStepList());
        queryContainerBuilder.addVariable("isLifetime", localRepository.isLifetime());
        // As in SyncDailyStepDataController, the time of the data is the start of the day after
        // the range.
        queryContainerBuilder.addVariable("currTime", DateTimeUtilities.toISOString(DateTimeUtilities.getStartOfNextDayInMillis(
                endDateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())));
        // endDateTime is turned into epoch milliseconds with ZoneId.systemDefault(), the same zone
        // whose ID is sent here.
        queryContainerBuilder.addVariable("timezone", TimeZone.getDefault().getID());
        queryContainerBuilder.addVariable("dataAnnotations", fitData.getDataAnnotationList());
        queryContainerBuilder.addVariable("sleeps", fitData.getFitSleepList());
        queryContainerBuilder.addVariable("syncSource", isForeground ? "androidhistfg" : "androidhistbg");
        queryContainerBuilder.addVariable("deviceId", localRepository.getDeviceId());

        // The Gson with complex map key serialisation is used for the whole container. getBytes
        // then uses the platform default charset, which on Android is UTF-8 and matches
        // MEDIA_TYPE.
        String body = GsonFactory.getGsonWithComplexMapKeySerializationEnabled()
                .toJson(queryContainerBuilder.setQuery(QueryConstants.GRAPHQL_SYNC_FITNESS_DATA).build());
        // The user id is read from LocalRepository when the request is built.
        graphQLRepository.syncFitnessData(localRepository.getUserId(), RequestBody.create(MEDIA_TYPE, body.getBytes()))
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<ApiResponse<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(ApiResponse<Void> apiResponse) {
                        // A successful HTTP answer whose data is null still counts as a failure
                        // and is reported with code 10000.
                        if (apiResponse.getData() != null) {
                            syncHistoryFitnessDataControllerCallback.onSuccess(jobId);
                        } else {
                            syncHistoryFitnessDataControllerCallback.onError(jobId, new ApiException(new Throwable("Mutation API response is null"), 10000, "Mutation API response is null"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Example: a 500 from the server gives code 500; a lost connection gives
                        // 10000.
                        int code = e instanceof HttpException ? ((HttpException) e).code() : 10000;
                        syncHistoryFitnessDataControllerCallback.onError(jobId, new ApiException(new Throwable(e.getMessage()), code, e.getMessage()));
                    }
                });
    }

    /**
     * Implemented by the caller. Both methods receive the jobId given to the constructor, and both
     * are called on an io thread.
     */
    public interface SyncHistoryFitnessDataControllerCallback {
        void onSuccess(String completedJobId);

        void onError(String jobId, Throwable throwable);
    }
}
