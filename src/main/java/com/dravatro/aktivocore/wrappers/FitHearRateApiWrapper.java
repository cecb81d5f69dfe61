/*
 * Reads a year, a week or a caller-given range of Google Fit heart rate history as daily
 * aggregated summaries, and turns each day's average into a FitHearRate list. Each public getter
 * checks sign-in first; the week and custom getters also check the activity permission. If a check
 * fails, the getter emits an empty list instead of an error. getHeartRateDataResponse builds the
 * request through queryHearRateData and starts the read, and parseHeartRateBucket wraps the
 * returned Task in a Single. Each successful parse also overwrites hearRateBucketString with the
 * text of the response's buckets.
 */
package com.dravatro.aktivocore.wrappers;

import android.content.Context;

import com.dravatro.aktivocore.data.models.googlefit.FitHearRate;
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class FitHearRateApiWrapper extends GoogleApiWrapper {

    /**
     * Holds the toString of the bucket list from the most recent successful parse, and stays empty
     * until a read succeeds. Every parse overwrites it, so after several reads it shows whichever
     * finished last.
     */
    private String hearRateBucketString = "";

    public FitHearRateApiWrapper(Context context) {
        super(context);
    }

    /**
     * Only sign-in is checked here, not the activity permission. The range runs from
     * DateTimeUtilities' year-before start to the current time.
     */
    public Single<List<FitHearRate>> getLifetimeActivityHearRateData() {
        if (isLastSignedInAccountNotNull())
            return parseHeartRateBucket(getHeartRateDataResponse(DateTimeUtilities.getYearBeforeStartTimeInMillis(), DateTimeUtilities.getCurrentDateAndTimeInMilis()));
        else
            return Single.just(new ArrayList<>());
    }

    /**
     * Gated on the activity permission and on a signed-in account, which getHeartRateDataResponse
     * needs. Without either it emits an empty list.
     */
    public Single<List<FitHearRate>> getWeekHearRateData() {
        if (isGoogleFitActivityPermissionGranted() && isLastSignedInAccountNotNull())
            return parseHeartRateBucket(getHeartRateDataResponse(DateTimeUtilities.getWeekBeforeStartTimeInMillis(), DateTimeUtilities.getCurrentDateAndTimeInMilis()));
        else
            return Single.just(new ArrayList<>());
    }

    /**
     * The range goes into the request unchecked; nothing here tests that start comes before end.
     */
    public Single<List<FitHearRate>> getCustomHearRateData(long startTimeInMillis, long endTimeInMillis) {
        if (isGoogleFitActivityPermissionGranted() && isLastSignedInAccountNotNull())
            return parseHeartRateBucket(getHeartRateDataResponse(startTimeInMillis, endTimeInMillis));
        else
            return Single.just(new ArrayList<>());
    }

    public String getHearRateBucketString() {
        return hearRateBucketString;
    }

    public void setHearRateBucketString(String hearRateBucketString) {
        this.hearRateBucketString = hearRateBucketString;
    }

    /**
     * readData starts the read as soon as this runs, when the getter is called, not when the
     * Single is subscribed. requireNonNull throws NullPointerException with no signed-in account,
     * which the callers' isLastSignedInAccountNotNull check rules out first.
     */
    private Task<DataReadResponse> getHeartRateDataResponse(long startTimeInMillis, long endTimeInMillis) {
        return Fitness.getHistoryClient(context,
                Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(context)))
                .readData(queryHearRateData(startTimeInMillis, endTimeInMillis));
    }

    /**
     * Aggregating TYPE_HEART_RATE_BPM with one-day buckets makes each bucket carry an
     * AGGREGATE_HEART_RATE_SUMMARY data set holding average, max and min. A week-long range gives
     * about seven buckets.
     */
    private DataReadRequest queryHearRateData(long startTimeInMillis, long endTimeInMillis) {
        return new DataReadRequest.Builder()
                .aggregate(DataType.TYPE_HEART_RATE_BPM)
                .bucketByTime(1, TimeUnit.DAYS)
                .setTimeRange(startTimeInMillis, endTimeInMillis, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Listeners are added to the shared task on every subscribe, so two subscribers attach two
     * listeners to one read. If the task is already complete, a newly added listener fires right
     * away.
     */
    private Single<List<FitHearRate>> parseHeartRateBucket(Task<DataReadResponse> dataReadResponseTask) {
        return Single.create(emitter -> dataReadResponseTask.addOnSuccessListener(dataReadResponse -> {
            List<FitHearRate> heartRateList = new ArrayList<>();
            if (dataReadResponse != null) {
                setHearRateBucketString(dataReadResponse.getBuckets().toString());
                for (Bucket bucket : dataReadResponse.getBuckets()) {
                    FitHearRate fitHearRate = new FitHearRate();
                    // getDataSet returns null for a bucket lacking the summary type, which the
                    // next check skips.
                    DataSet heartRateDatasets = bucket.getDataSet(DataType.AGGREGATE_HEART_RATE_SUMMARY);
                    if (heartRateDatasets != null) {
                        if (heartRateDatasets.getDataPoints().size() > 0) {
                            for (DataPoint dp : heartRateDatasets.getDataPoints()) {
                                for (Field field : dp.getDataType().getFields()) {
                                    // Only the average field is kept; max and min are ignored.
                                    if (field.getName().contentEquals("average")) {
                                        float value = dp.getValue(field).asFloat();
                                        // A zero average adds nothing for that day, so days with
                                        // no value are left out of the list.
                                        if (value != 0) {
                                            // Math.round(float) returns an int, which is cast back
                                            // to float. For example 72.5 becomes 73.0 and 72.4
                                            // becomes 72.0.
                                            fitHearRate.setValue((float) Math.round(value));
                                            fitHearRate.setStartTime(DateTimeUtilities.toISOString(bucket.getStartTime(TimeUnit.MILLISECONDS)));
                                            fitHearRate.setEndTime(DateTimeUtilities.toISOString(bucket.getEndTime(TimeUnit.MILLISECONDS)));
                                            heartRateList.add(fitHearRate);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Runs even when the response is null or has no buckets, which emits an empty list
            // rather than an error.
            emitter.onSuccess(heartRateList);
        }).addOnFailureListener(emitter::onError));
    }
}
