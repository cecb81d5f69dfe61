/*
 * Asks Google Fit to add up calories expended per one-day bucket and turns each non-zero daily
 * total into a FitCalories spanning that bucket. getCaloriesData checks for a signed-in account,
 * gets the request from queryCaloriesData and sends it through getCaloriesDataResponse. It builds
 * the list in the Task's success listener before passing it to the Single.
 */
package com.dravatro.aktivocore.wrappers;

import android.content.Context;

import com.dravatro.aktivocore.data.models.googlefit.FitCalories;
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
 * Reads Google Fit calories expended summed per day (kcal) and emits one FitCalories for each
 * day with a non-zero total.
 */
public class FitCaloriesApiWrapper extends GoogleApiWrapper {

    private final String TAG = FitCaloriesApiWrapper.class.getSimpleName();

    public FitCaloriesApiWrapper(Context context) {
        super(context);
    }

    /**
     * Null only when no request could be built; with no signed-in account requireNonNull throws
     * inside Single.create, which reports it through onError.
     */
    private Task<DataReadResponse> getCaloriesDataResponse(long startTimeInMillis, long endTimeInMillis) throws Exception {
        DataReadRequest dataReadRequest = queryCaloriesData(startTimeInMillis, endTimeInMillis);
        if (dataReadRequest != null)
            return Fitness.getHistoryClient(context, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(context)))
                    .readData(dataReadRequest);
        return null;
    }

    /**
     * Start must be strictly before end. Equal or reversed times give null and no request is sent.
     */
    private DataReadRequest queryCaloriesData(long startTimeInMillis, long endTimeInMillis) throws Exception {
        // aggregate makes Fit sum the raw calorie points per bucket, returned under
        // AGGREGATE_CALORIES_EXPENDED.
        if (startTimeInMillis < endTimeInMillis)
            return new DataReadRequest.Builder()
                    .aggregate(DataType.TYPE_CALORIES_EXPENDED)
                    .bucketByTime(1, TimeUnit.DAYS)
                    .setTimeRange(startTimeInMillis, endTimeInMillis, TimeUnit.MILLISECONDS)
                    .build();
        else
            return null;
    }

    public Single<List<FitCalories>> getCaloriesData(long startTimeInMillis, long endTimeInMillis) {
        // Without a signed-in account the Single fails at once and Fit is not called.
        if (isLastSignedInAccountNotNull()) {
            // The request is sent on subscription, and again on each new subscription.
            return Single.create(emitter -> {
                Task<DataReadResponse> response = getCaloriesDataResponse(startTimeInMillis, endTimeInMillis);
                if (response != null) {
                    // The listener runs on the main thread, so the loop below does too.
                    response.addOnSuccessListener(dataReadResponse -> {
                        List<FitCalories> fitCaloriesList = new ArrayList<>();
                        for (Bucket bucket : dataReadResponse.getBuckets()) {
                            // The aggregate holds one point with the day's total, or none.
                            float totalCaloriesValue = 0;
                            // getDataSet gives null when the bucket has no set of this type, and
                            // that day is then skipped.
                            DataSet dataSet = bucket.getDataSet(DataType.AGGREGATE_CALORIES_EXPENDED);
                            if (dataSet != null)
                                for (DataPoint dp : dataSet.getDataPoints()) {
                                    for (Field field : dp.getDataType().getFields())
                                        if (field.getName().contentEquals("calories"))
                                            totalCaloriesValue += dp.getValue(field).asFloat();
                                }
                            // Buckets without a reading keep 0 and are skipped.
                            if (totalCaloriesValue != 0) {
                                FitCalories fitCalories = new FitCalories();
                                // The times are the bucket's bounds, as ISO strings; the
                                // annotation comes from the bucket.
                                fitCalories.setStartTime(DateTimeUtilities.toISOString(bucket.getStartTime(TimeUnit.MILLISECONDS)));
                                fitCalories.setEndTime(DateTimeUtilities.toISOString(bucket.getEndTime(TimeUnit.MILLISECONDS)));
                                fitCalories.setDataAnnotation(JsonUtils.getDataAnnotation(bucket));
                                fitCalories.setValue(totalCaloriesValue);
                                fitCaloriesList.add(fitCalories);
                            }
                        }
                        // An empty list means no day had a non-zero total; Fit failures go to
                        // onError.
                        emitter.onSuccess(fitCaloriesList);
                    }).addOnFailureListener(emitter::onError);
                } else emitter.onError(new Throwable("Calories response task is null"));
            });
        } else return Single.create(emitter -> emitter.onError(new Throwable("Google account is null")));
    }
}
