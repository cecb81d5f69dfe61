/*
 * Builds a Google Fit history query that groups TYPE_DISTANCE_DELTA into one-day buckets, runs it
 * for the last signed-in account, and hands the daily totals to an RxJava Single. getDistanceData
 * checks the account when it is called. Building and sending the query waits until subscription:
 * queryDistanceData checks the range and getDistanceDataResponse starts the read. The success
 * callback then folds each bucket's points into one float. A failed task, a null task and a
 * missing account all end in onError, so a subscriber gets either one list or one error.
 */
package com.dravatro.aktivocore.wrappers;

import android.content.Context;

import com.dravatro.aktivocore.data.models.googlefit.FitDistance;
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities;
import com.dravatro.aktivocore.utils.JsonUtils;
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

/**
 * Reads Google Fit distance summed per day (metres) and emits one FitDistance for each day with
 * a non-zero total.
 */
public class FitDistanceApiWrapper extends GoogleApiWrapper {

    private final String TAG = FitDistanceApiWrapper.class.getSimpleName();

    public FitDistanceApiWrapper(Context context) {
        super(context);
    }

    /**
     * Returns null only when queryDistanceData rejects the range. getDistanceData turns that null
     * into the "Distance response task is null" error. If no account is signed in by now,
     * requireNonNull throws NullPointerException. Inside Single.create, RxJava routes that
     * exception to onError.
     */
    private Task<DataReadResponse> getDistanceDataResponse(long startTimeInMillis, long endTimeInMillis) throws Exception {
        DataReadRequest dataReadRequest = queryDistanceData(startTimeInMillis, endTimeInMillis);
        if (dataReadRequest != null)
            return Fitness.getHistoryClient(context, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(context)))
                    .readData(dataReadRequest);
        return null;
    }

    /**
     * Start must be strictly before end. Equal or reversed times give null and no request is sent.
     */
    private DataReadRequest queryDistanceData(long startTimeInMillis, long endTimeInMillis) throws Exception {
        if (startTimeInMillis < endTimeInMillis)
            return new DataReadRequest.Builder()
                    .aggregate(DataType.TYPE_DISTANCE_DELTA)
                    .bucketByTime(1, TimeUnit.DAYS)
                    .setTimeRange(startTimeInMillis, endTimeInMillis, TimeUnit.MILLISECONDS)
                    .build();
        else
            return null;
    }

    public Single<List<FitDistance>> getDistanceData(long startTimeInMillis, long endTimeInMillis) {
        // The account is checked when getDistanceData is called, not when the Single is
        // subscribed. A sign-in between the call and the subscription still yields the "Google
        // account is null" error.
        if (isLastSignedInAccountNotNull()) {
            // Nothing is sent until subscription, and each subscription sends a new history read.
            return Single.create(emitter -> {
                Task<DataReadResponse> response = getDistanceDataResponse(startTimeInMillis, endTimeInMillis);
                if (response != null) {
                    // Without an executor argument, Play services Task listeners run on the main
                    // thread, so the bucket loop runs there.
                    response.addOnSuccessListener(dataReadResponse -> {
                        List<FitDistance> fitDistanceList = new ArrayList<>();
                        for (Bucket bucket : dataReadResponse.getBuckets()) {
                            // The aggregate holds one point with the day's total, or none.
                            float totalDistanceValue = 0;
                            DataSet dataSet = bucket.getDataSet(DataType.TYPE_DISTANCE_DELTA);
                            if (dataSet != null)
                                for (DataPoint dp : dataSet.getDataPoints()) {
                                    // Every field of the point's type is checked, but only the one
                                    // named "distance" is added. For example, two points of 1200.5
                                    // and 300 give a total of 1500.5.
                                    for (Field field : dp.getDataType().getFields())
                                        if (field.getName().contentEquals("distance"))
                                            totalDistanceValue += dp.getValue(field).asFloat();
                                }
                            // Buckets without a reading keep 0 and are skipped.
                            if (totalDistanceValue != 0) {
                                FitDistance fitDistance = new FitDistance();
                                // Start and end are the bucket bounds converted to ISO strings,
                                // not the times of individual readings.
                                fitDistance.setStartTime(DateTimeUtilities.toISOString(bucket.getStartTime(TimeUnit.MILLISECONDS)));
                                fitDistance.setEndTime(DateTimeUtilities.toISOString(bucket.getEndTime(TimeUnit.MILLISECONDS)));
                                fitDistance.setDataAnnotation(JsonUtils.getDataAnnotation(bucket));
                                fitDistance.setValue(totalDistanceValue);
                                fitDistanceList.add(fitDistance);
                            }
                        }
                        // Called once, after all buckets are processed. A response whose buckets
                        // all total zero gives an empty list, not an error.
                        emitter.onSuccess(fitDistanceList);
                    }).addOnFailureListener(emitter::onError);
                } else emitter.onError(new Throwable("Distance response task is null"));
            });
        } else return Single.create(emitter -> emitter.onError(new Throwable("Google account is null")));
    }
}
