/*
 * Reads Google Fit weight history for a time range and turns it into a list of FitWeight records
 * delivered through an RxJava Single. getWeightData first checks that a Google account is signed
 * in. It then builds a day-bucketed read request, sends it through the Fitness history client, and
 * maps each bucket with a nonzero weight to one record holding ISO start and end times, an
 * annotation and the value. A failed read, a missing account, or a start time not before the end
 * time all reach the subscriber as errors.
 */
package com.dravatro.aktivocore.wrappers;

import android.content.Context;

import com.dravatro.aktivocore.data.models.googlefit.FitWeight;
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

public class FitWeightApiWrapper extends GoogleApiWrapper {

    private final String TAG = FitWeightApiWrapper.class.getSimpleName();

    public FitWeightApiWrapper(Context context) {
        super(context);
    }

    private Task<DataReadResponse> getWeightDataResponse(
            long startTimeInMillis,
            long endTimeInMillis) throws Exception {
        // The request is null when the start is not before the end, and this method then returns
        // null instead of a task.
        DataReadRequest dataReadRequest = queryWeightData(startTimeInMillis, endTimeInMillis);
        if (dataReadRequest != null) {
            // Objects.requireNonNull throws if the account is gone by now; thrown inside
            // Single.create, that reaches the subscriber as an error.
            return Fitness.getHistoryClient(context,
                    Objects.requireNonNull(
                            GoogleSignIn.getLastSignedInAccount(context))).readData(dataReadRequest);
        }
        return null;
    }

    private DataReadRequest queryWeightData(long startTimeInMillis, long endTimeInMillis) throws Exception {
        DataReadRequest weightDataReadRequest = null;
        // Equal times count as an empty range, so start == end builds no request.
        if (startTimeInMillis < endTimeInMillis) {
            weightDataReadRequest = new DataReadRequest.Builder()
                    .read(DataType.TYPE_WEIGHT)
                    .bucketByTime(1, TimeUnit.DAYS)
                    .setTimeRange(startTimeInMillis, endTimeInMillis, TimeUnit.MILLISECONDS)
                    .build();
        }
        return weightDataReadRequest;
    }

    /**
     * Gets weight data from google fit for the specified period
     *
     * @param startTimeInMillis the start time in milliseconds
     * @param endTimeInMillis   the end time in milliseconds
     * @return a Single of type FitWeight that provides a list of FitWeight
     */
    public Single<List<FitWeight>> getWeightData(
            long startTimeInMillis,
            long endTimeInMillis) {

//        This check keeps a missing Google account from reaching the history client

        if (isLastSignedInAccountNotNull()) {
            return Single.create(emitter -> {
                Task<DataReadResponse> responseTask = getWeightDataResponse(startTimeInMillis, endTimeInMillis);
                if (responseTask != null) {
                    responseTask.addOnSuccessListener(dataReadResponse -> {
                        List<FitWeight> fitWeights = new ArrayList<>();
                        if (dataReadResponse.getBuckets().size() > 0) {
                            for (Bucket bucket : dataReadResponse.getBuckets()) {
                                List<DataSet> dataSets = bucket.getDataSets();
                                // Zero doubles as "no reading", so a bucket whose only weight is 0
                                // is treated as empty.
                                float data = 0;
                                for (DataSet dataSet : dataSets) {
                                    List<DataPoint> dataPoints = dataSet.getDataPoints();
                                    for (DataPoint dp : dataPoints) {
                                        for (Field field : dp.getDataType().getFields()) {
                                            if (field.getName().contentEquals("weight")) {
                                                // Later points overwrite earlier ones, so a day with
                                                // readings 70.2 then 70.5 keeps only 70.5.
                                                data = dp.getValue(field).asFloat();
                                            }
                                        }
                                    }
                                }
                                // Days without a reading are skipped, so the list can be shorter
                                // than the number of days, or empty.
                                if (data != 0) {
                                    FitWeight fitWeight = new FitWeight();
                                    fitWeight.setStartTime(DateTimeUtilities.toISOString(bucket.getStartTime(TimeUnit.MILLISECONDS)));
                                    fitWeight.setEndTime(DateTimeUtilities.toISOString(bucket.getEndTime(TimeUnit.MILLISECONDS)));
                                    fitWeight.setDataAnnotation(JsonUtils.getDataAnnotation(bucket));
                                    fitWeight.setValue(data);
                                    fitWeights.add(fitWeight);
                                }
                            }
                        }
                        // Success is emitted even when no bucket held a weight, giving an empty
                        // list.
                        emitter.onSuccess(fitWeights);
                    }).addOnFailureListener(emitter::onError);
                } else {
                    // Reached when the start time is not before the end time.
                    emitter.onError(new Throwable("Weight response task is null"));
                }
            });
        } else {
            // No read is attempted; each subscriber gets this error at once.
            return Single.create(emitter -> emitter.onError(new Throwable("Google account is null")));
        }
    }
}
