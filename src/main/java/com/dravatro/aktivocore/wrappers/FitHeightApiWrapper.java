/*
 * Reads Google Fit height points for a caller-given range in one-day buckets and emits one
 * FitHeight per day whose final height value is nonzero. getHeightData checks sign-in, then inside
 * Single.create asks getHeightDataResponse for a read task. That method uses queryHeightData and
 * returns null when the range is empty or reversed. A null task or a missing account ends the
 * Single with an error, and a failed read passes its exception to onError.
 */
package com.dravatro.aktivocore.wrappers;

import android.content.Context;

import com.dravatro.aktivocore.data.models.googlefit.FitHeight;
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

public class FitHeightApiWrapper extends GoogleApiWrapper {

    private final String TAG = FitHeightApiWrapper.class.getSimpleName();

    public FitHeightApiWrapper(Context context) {
        super(context);
    }

    /**
     * Returns null instead of a task when queryHeightData rejects the range, and getHeightData
     * turns that null into an error. Because this runs inside Single.create, a
     * NullPointerException from requireNonNull reaches subscribers through onError.
     */
    private Task<DataReadResponse> getHeightDataResponse(long startTimeInMillis, long endTimeInMillis) throws Exception {
        DataReadRequest dataReadRequest = queryHeightData(startTimeInMillis, endTimeInMillis);
        if (dataReadRequest != null)
            return Fitness.getHistoryClient(context, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(context)))
                    .readData(dataReadRequest);
        return null;
    }

    private DataReadRequest queryHeightData(long startTimeInMillis, long endTimeInMillis) throws Exception {
        // The comparison is strict, so equal bounds (for example 1000 and 1000) give null and an
        // error rather than an empty read.
        if (startTimeInMillis < endTimeInMillis)
            return new DataReadRequest.Builder()
                    .read(DataType.TYPE_HEIGHT)
                    .bucketByTime(1, TimeUnit.DAYS)
                    .setTimeRange(startTimeInMillis, endTimeInMillis, TimeUnit.MILLISECONDS)
                    .build();
        else
            return null;
    }

    /**
     * Reads raw height data points (DataType.TYPE_HEIGHT, not aggregated), bucketed per day.
     * Each bucket keeps the last non-zero height value found in it.
     */
    public Single<List<FitHeight>> getHeightData(long startTimeInMillis, long endTimeInMillis) {
        // Sign-in is checked once, when this is called. The read itself runs inside Single.create,
        // so each subscription issues a new read.
        if (isLastSignedInAccountNotNull()) {
            return Single.create(emitter -> {
                Task<DataReadResponse> response = getHeightDataResponse(startTimeInMillis, endTimeInMillis);
                if (response != null) {
                    response.addOnSuccessListener(dataReadResponse -> {
                        List<FitHeight> heightList = new ArrayList<>();

                        // This check only guards the loop; with no buckets the emitted list is
                        // empty.
                        if (dataReadResponse.getBuckets().size() > 0)
                            for (Bucket bucket : dataReadResponse.getBuckets()) {
                                // Reset for each bucket so one day's height cannot carry into the
                                // next.
                                float totalHeightValue = 0;
                                for (DataSet dataSet : bucket.getDataSets()) {
                                    for (DataPoint dp : dataSet.getDataPoints()) {
                                        // Assignment, not a sum: with points 1.70 then 1.72 in one
                                        // day the value ends at 1.72. If a later point reads 0, it
                                        // replaces the earlier value and the day is dropped.
                                        for (Field field : dp.getDataType().getFields())
                                            if (field.getName().contentEquals("height"))
                                                totalHeightValue = dp.getValue(field).asFloat();
                                    }
                                }
                                if (totalHeightValue != 0) {
                                    FitHeight fitHeight = new FitHeight();
                                    fitHeight.setStartTime(DateTimeUtilities.toISOString(bucket.getStartTime(TimeUnit.MILLISECONDS)));
                                    fitHeight.setEndTime(DateTimeUtilities.toISOString(bucket.getEndTime(TimeUnit.MILLISECONDS)));
                                    fitHeight.setDataAnnotation(JsonUtils.getDataAnnotation(bucket));
                                    fitHeight.setValue(totalHeightValue);
                                    heightList.add(fitHeight);
                                }
                            }
                        // Emitted once after all buckets have been walked; a list with every day
                        // zero comes out empty.
                        emitter.onSuccess(heightList);
                    }).addOnFailureListener(emitter::onError);
                } else emitter.onError(new Throwable("Height response task is null"));
            });
        } else return Single.create(emitter -> emitter.onError(new Throwable("Google account is null")));
    }
}
