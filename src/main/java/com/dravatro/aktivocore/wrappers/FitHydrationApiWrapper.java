/*
 * Reads Google Fit hydration entries for a caller-given range in one-day buckets and emits one
 * FitHydration per day whose summed volume is nonzero. getHydrationData checks sign-in, then
 * inside Single.create gets a read task from getHydrationDataResponse. That method relies on
 * queryHydrationData and returns null for an empty or reversed range. A null task or missing
 * account becomes an error, and a failed read forwards its exception through onError.
 */
package com.dravatro.aktivocore.wrappers;

import android.content.Context;

import com.dravatro.aktivocore.data.models.googlefit.FitHydration;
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

public class FitHydrationApiWrapper extends GoogleApiWrapper {

    private final String TAG = FitHydrationApiWrapper.class.getSimpleName();

    public FitHydrationApiWrapper(Context context) {
        super(context);
    }

    /**
     * Returns null instead of a task when the range is rejected, and getHydrationData reports that
     * null as an error.
     */
    private Task<DataReadResponse> getHydrationDataResponse(long startTimeInMillis, long endTimeInMillis) throws Exception {

        DataReadRequest dataReadRequest = queryHydrationData(startTimeInMillis, endTimeInMillis);

        if (dataReadRequest != null)
            return Fitness.getHistoryClient(context, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(context)))
                    .readData(dataReadRequest);
        return null;
    }

    private DataReadRequest queryHydrationData(long startTimeInMillis, long endTimeInMillis) throws Exception {
        // The comparison is strict, so equal start and end produce no request and the Single
        // errors.
        if (startTimeInMillis < endTimeInMillis)
            return new DataReadRequest.Builder()
                    .read(DataType.TYPE_HYDRATION)
                    .bucketByTime(1, TimeUnit.DAYS)
                    .setTimeRange(startTimeInMillis, endTimeInMillis, TimeUnit.MILLISECONDS)
                    .build();
        else
            return null;
    }

    public Single<List<FitHydration>> getHydrationData(long startTimeInMillis, long endTimeInMillis) {
        if (isLastSignedInAccountNotNull()){
            // Runs on each subscription, so every subscriber triggers its own read.
            return Single.create(emitter -> {
                Task<DataReadResponse> response = getHydrationDataResponse(startTimeInMillis, endTimeInMillis);
                if (response != null) {
                    response.addOnSuccessListener(dataReadResponse -> {
                        List<FitHydration> hydrationList = new ArrayList<>();
                        // Declared once, but it is reset to 0 at the top of each bucket so daily
                        // totals stay separate.
                        float totalHydrationValue;
                        if (dataReadResponse.getBuckets().size() > 0) {
                            for (Bucket b : dataReadResponse.getBuckets()) {
                                totalHydrationValue = 0;
                                // Adds every volume value across all data sets and points in the
                                // bucket. For example, drinks of 0.25 and 0.5 in one day give
                                // 0.75, in the liters Google Fit uses for hydration.
                                for (DataSet ds : b.getDataSets())
                                    for (DataPoint dp : ds.getDataPoints())
                                        for (Field field : dp.getDataType().getFields())
                                            if (field.getName().contentEquals("volume"))
                                                totalHydrationValue += dp.getValue(field).asFloat();
                                // Days with no volume point, or whose total is 0, are left out.
                                if (totalHydrationValue != 0) {
                                    FitHydration fitHydration = new FitHydration();
                                    fitHydration.setStartTime(DateTimeUtilities.toISOString(b.getStartTime(TimeUnit.MILLISECONDS)));
                                    fitHydration.setEndTime(DateTimeUtilities.toISOString(b.getEndTime(TimeUnit.MILLISECONDS)));
                                    fitHydration.setDataAnnotation(JsonUtils.getDataAnnotation(b));
                                    fitHydration.setValue(totalHydrationValue);
                                    hydrationList.add(fitHydration);
                                }
                            }
                        }
                        // Emits an empty list when there are no buckets or every day totals 0.
                        emitter.onSuccess(hydrationList);
                    }).addOnFailureListener(emitter::onError);
                } else emitter.onError(new Throwable("Hydration response task is null"));
            });
        } else return Single.create(emitter -> emitter.onError(new Throwable("Google account is null")));
    }
}
