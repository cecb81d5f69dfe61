/*
 * Asks Google Fit for every raw body fat reading over a range and keeps at most one value per day,
 * dated by the day bucket rather than by the reading. getBodyFatPercentageData checks for a
 * signed-in account and asks queryBodyFatPercentageData for the request. It then sends the request
 * through getBodyFatPercentageDataResponse, and the result arrives in the Task's success listener
 * before being passed to the Single.
 */
package com.dravatro.aktivocore.wrappers;

import android.content.Context;

import com.dravatro.aktivocore.data.models.googlefit.FitBodyFatPercentage;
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
 * Reads raw Google Fit body fat points in one-day buckets and emits one FitBodyFatPercentage for
 * each bucket with a non-zero value.
 */
public class FitBodyFatPercentageApiWrapper extends GoogleApiWrapper {

    private final String TAG = FitBodyFatPercentageApiWrapper.class.getSimpleName();

    public FitBodyFatPercentageApiWrapper(Context context) {
        super(context);
    }

    /**
     * Returns null only when no request could be built; with no signed-in account requireNonNull
     * throws, which Single.create turns into onError.
     */
    private Task<DataReadResponse> getBodyFatPercentageDataResponse(long startTimeInMillis, long endTimeInMillis) throws Exception {
        DataReadRequest dataReadRequest = queryBodyFatPercentageData(startTimeInMillis, endTimeInMillis);
        if (dataReadRequest != null)
            return Fitness.getHistoryClient(context, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(context)))
                    .readData(dataReadRequest);
        return null;
    }

    /**
     * Start must be strictly before end. Equal or reversed times give null and no request is sent.
     */
    private DataReadRequest queryBodyFatPercentageData(long startTimeInMillis, long endTimeInMillis) throws Exception {
        // read rather than aggregate, so each bucket holds the raw points and the loop below picks
        // among them.
        if (startTimeInMillis < endTimeInMillis)
            return new DataReadRequest.Builder()
                    .read(DataType.TYPE_BODY_FAT_PERCENTAGE)
                    .bucketByTime(1, TimeUnit.DAYS)
                    .setTimeRange(startTimeInMillis, endTimeInMillis, TimeUnit.MILLISECONDS)
                    .build();
        else
            return null;
    }

    public Single<List<FitBodyFatPercentage>> getBodyFatPercentageData(long startTimeInMillis, long endTimeInMillis) {
        // The gate is a signed-in account; without one the Single fails at once and Fit is not
        // called.
        if (isLastSignedInAccountNotNull()) {
            // Nothing is requested until subscription; the Task listeners run on the main thread,
            // where the loop below runs.
            return Single.create(emitter -> {
                Task<DataReadResponse> response = getBodyFatPercentageDataResponse(startTimeInMillis, endTimeInMillis);
                if (response != null) {
                    response.addOnSuccessListener(dataReadResponse -> {
                        List<FitBodyFatPercentage> fitBodyFatPercentageList = new ArrayList<>();
                        for (Bucket bucket : dataReadResponse.getBuckets()) {
                            // Each point overwrites the value, so the day's last reading wins.
                            float bodyFatPercentageValue = 0;
                            for (DataSet dataSet : bucket.getDataSets()) {
                                for (DataPoint dp : dataSet.getDataPoints()) {
                                    // Fields are matched by name, so a point type without a
                                    // percentage field leaves the value unchanged.
                                    for (Field field : dp.getDataType().getFields())
                                        if (field.getName().contentEquals("percentage"))
                                            bodyFatPercentageValue = dp.getValue(field).asFloat();
                                }
                            }
                            // Buckets without a reading keep 0 and are skipped.
                            if (bodyFatPercentageValue != 0) {
                                FitBodyFatPercentage fitBodyFatPercentage = new FitBodyFatPercentage();
                                // The times are the bucket's, not the reading's: a reading at
                                // 08:00 is reported over its whole day bucket.
                                fitBodyFatPercentage.setStartTime(DateTimeUtilities.toISOString(bucket.getStartTime(TimeUnit.MILLISECONDS)));
                                fitBodyFatPercentage.setEndTime(DateTimeUtilities.toISOString(bucket.getEndTime(TimeUnit.MILLISECONDS)));
                                // The annotation is built from the bucket, not from the point.
                                fitBodyFatPercentage.setDataAnnotation(JsonUtils.getDataAnnotation(bucket));
                                fitBodyFatPercentage.setValue(bodyFatPercentageValue);
                                fitBodyFatPercentageList.add(fitBodyFatPercentage);
                            }
                        }
                        // The list can be empty when no day has a non-zero reading; a Fit failure
                        // goes to onError instead.
                        emitter.onSuccess(fitBodyFatPercentageList);
                    }).addOnFailureListener(emitter::onError);
                } else emitter.onError(new Throwable("Body fat percentage response task is null"));
            });
        } else return Single.create(emitter -> emitter.onError(new Throwable("Google account is null")));
    }
}
