/*
 * Reads Google Fit nutrition entries for a caller-given range in one-day buckets and emits
 * FitNutrition objects carrying meal type, food item and nutrients text. getNutritionData checks
 * sign-in, then inside Single.create gets a task from getNutritionDataResponse. That method
 * returns null when queryNutritionData rejects an empty or reversed range. A null task or a
 * missing account ends the Single with an error, and a failed read forwards its exception. Meal
 * type and food item are also written to the log as they are read.
 */
package com.dravatro.aktivocore.wrappers;

import android.content.Context;
import android.util.Log;

import com.dravatro.aktivocore.data.models.googlefit.FitNutrition;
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

public class FitNutritionApiWrapper extends GoogleApiWrapper {

    private final String TAG = FitNutritionApiWrapper.class.getSimpleName();

    public FitNutritionApiWrapper(Context context) {
        super(context);
    }

    /**
     * Returns null instead of a task when the range is rejected, and the caller turns that into an
     * error.
     */
    private Task<DataReadResponse> getNutritionDataResponse(long startTimeInMillis, long endTimeInMillis) throws Exception {
        DataReadRequest dataReadRequest = queryNutritionData(startTimeInMillis, endTimeInMillis);
        if (dataReadRequest != null)
            return Fitness.getHistoryClient(context, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(context)))
                    .readData(dataReadRequest);
        return null;
    }

    private DataReadRequest queryNutritionData(long startTimeInMillis, long endTimeInMillis) throws Exception {
        // The comparison is strict, so equal bounds give null and an error.
        if (startTimeInMillis < endTimeInMillis)
            return new DataReadRequest.Builder()
                    .read(DataType.TYPE_NUTRITION)
                    .bucketByTime(1, TimeUnit.DAYS)
                    .setTimeRange(startTimeInMillis, endTimeInMillis, TimeUnit.MILLISECONDS)
                        .build();
        else
            return null;
    }

    public Single<List<FitNutrition>> getNutritionData(long startTimeInMillis, long endTimeInMillis) {
        // The read runs inside Single.create, once per subscription; sign-in is checked only when
        // this method is called.
        if (isLastSignedInAccountNotNull())
            return Single.create(emitter -> {
                Task<DataReadResponse> response = getNutritionDataResponse(startTimeInMillis, endTimeInMillis);
                if (response != null)
                    response.addOnSuccessListener(dataReadResponse -> {
                        List<FitNutrition> nutritionList = new ArrayList<>();
                        if (dataReadResponse.getBuckets().size() > 0) {
                            for (Bucket b : dataReadResponse.getBuckets()) {
                                // These three are reset per bucket, not per data point. A point
                                // lacking a field keeps the previous point's value from the same
                                // day. For example, if a point with meal_type 1 and food item "x"
                                // is followed by a point holding only nutrients, the second entry
                                // also gets meal type 1 and "x".
                                Integer mealType = null;
                                String foodItem = "";
                                String nutrientsMap = "";
                                for (DataSet ds : b.getDataSets())
                                    for (DataPoint dp : ds.getDataPoints()) {
                                        for (Field field : dp.getDataType().getFields()) {
                                            if (field.getName().contentEquals("meal_type")) {
                                                mealType = dp.getValue(field).asInt();
                                                Log.e(TAG, "Meal type: " + mealType);
                                            }
                                            if (field.getName().contentEquals("food_item")) {
                                                foodItem = dp.getValue(field).asString();
                                                Log.e(TAG, "Food item: " + foodItem);
                                            }
                                            // Stores the text form of the nutrients value, not a
                                            // structured map.
                                            if (field.getName().contentEquals("nutrients"))
                                                nutrientsMap = dp.getValue(field).toString();
                                        }
                                        // An entry is made per data point, not per day, so two
                                        // meals in one day give two objects with the same bucket
                                        // start and end. Once mealType is set, every later point
                                        // in that bucket produces an entry.
                                        if (mealType != null) {
                                            FitNutrition foodNutritionObject = new FitNutrition();
                                            foodNutritionObject.setStartTime(DateTimeUtilities.toISOString(b.getStartTime(TimeUnit.MILLISECONDS)));
                                            foodNutritionObject.setEndTime(DateTimeUtilities.toISOString(b.getEndTime(TimeUnit.MILLISECONDS)));
                                            foodNutritionObject.setDataAnnotation(JsonUtils.getDataAnnotation(b));
                                            foodNutritionObject.setMealType(mealType);
                                            Log.e(TAG, "Food item: "+ foodItem);
                                            foodNutritionObject.setFoodItem(foodItem);
                                            foodNutritionObject.setNutrientsMapString(nutrientsMap);
                                            nutritionList.add(foodNutritionObject);
                                        }
                                    }
                            }
                        }
                        // Emits an empty list when there are no buckets or no point ever sets a
                        // meal type.
                        emitter.onSuccess(nutritionList);
                    }).addOnFailureListener(emitter::onError);
                else emitter.onError(new Throwable("Nutrition response task is null"));
            });
        else return Single.create(emitter -> emitter.onError(new Throwable("Google account is null")));
    }
}
