/*
 * Reads seven kinds of supplementary fitness readings from FitManagerController for a date range
 * of at most seven days, converts each reading into a uniform FitSupplementaryData record, and
 * uploads them as one JSON body through AktivoApiRepository. postData is the entry point: it
 * checks the dates, zips the seven fetch Singles and merges their mapped results into one list. It
 * then hands that list to syncSupplementaryData, which builds the payload with
 * getSupplementaryDataJsonObject and sends it. The dates and requested types are fixed at
 * construction, so an instance describes one sync range. Results reach the caller only through the
 * callback interface, from the io scheduler thread for both the fetch and upload stages.
 */
package com.dravatro.aktivocore.controllers;

import android.content.Context;
import android.text.TextUtils;

import com.dravatro.aktivocore.data.models.googlefit.FitBodyFatPercentage;
import com.dravatro.aktivocore.data.models.googlefit.FitCalories;
import com.dravatro.aktivocore.data.models.googlefit.FitDistance;
import com.dravatro.aktivocore.data.models.googlefit.FitHeight;
import com.dravatro.aktivocore.data.models.googlefit.FitHydration;
import com.dravatro.aktivocore.data.models.googlefit.FitNutrition;
import com.dravatro.aktivocore.data.models.googlefit.FitSupplementaryData;
import com.dravatro.aktivocore.data.models.googlefit.FitSupplementaryDataPointEnum;
import com.dravatro.aktivocore.data.models.googlefit.FitWeight;
import com.dravatro.aktivocore.data.repositories.AktivoApiRepository;
import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.exceptions.ApiException;
import com.dravatro.aktivocore.exceptions.GoogleFitApiException;
import com.dravatro.aktivocore.managers.AktivoCoreElkManager;
import com.dravatro.aktivocore.network.ApiResponse;
import com.dravatro.aktivocore.utils.AppSchedulerProvider;
import com.dravatro.aktivocore.utils.ChecksumUtils;
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

public class SyncSupplementaryFitnessDataController {
    private final String TAG = SyncSupplementaryFitnessDataController.class.getSimpleName();

    /**
     * Types the caller asked for. Only isRequested reads it, matching by enum name; it never
     * limits which fetches run, only the flag each fetch receives.
     */
    private final ArrayList<FitSupplementaryDataPointEnum> dataPointEnumList;
    /**
     * Date strings parsed by DateTimeUtilities.getDateStringToMillis in postData; an empty or null
     * value is rejected before parsing.
     */
    private final String startDate, endDate;
    private final AktivoApiRepository aktivoApiRepository;
    private final LocalRepository localRepository;
    private final FitManagerController fitManagerController;
    /**
     * The only channel for outcomes; all calls after the date and range checks happen on the io
     * scheduler thread, not the caller's thread.
     */
    private final SyncSupplementaryFitnessDataControllerCallback syncSupplementaryFitnessDataControllerCallback;
    /**
     * Used for both subscribeOn and observeOn in each chain, so the zip function, the mapping
     * helpers and the callbacks all run on io threads.
     */
    private final AppSchedulerProvider appSchedulerProvider;

    @SuppressWarnings("unused")
    private final AktivoCoreElkManager aktivoCoreElkManager;

    /**
     * Only stores collaborators; nothing is fetched until postData is called. The context is used
     * only to build the ELK manager.
     */
    public SyncSupplementaryFitnessDataController(final Context context, final FitManagerController fitManagerController,
                                                  final AktivoApiRepository aktivoApiRepository, final LocalRepository localRepository,
                                                  AppSchedulerProvider appSchedulerProvider,
                                                  final ArrayList<FitSupplementaryDataPointEnum> dataPointEnumList,
                                                  final String startDate, final String endDate,
                                                  final SyncSupplementaryFitnessDataControllerCallback syncSupplementaryFitnessDataControllerCallback) {
        this.fitManagerController = fitManagerController;
        this.aktivoApiRepository = aktivoApiRepository;
        this.localRepository = localRepository;
        this.appSchedulerProvider = appSchedulerProvider;
        this.dataPointEnumList = dataPointEnumList;
        this.startDate = startDate;
        this.endDate = endDate;
        this.syncSupplementaryFitnessDataControllerCallback = syncSupplementaryFitnessDataControllerCallback;

        this.aktivoCoreElkManager = new AktivoCoreElkManager(context);
    }

    /**
     * Runs one fetch-and-upload cycle. Empty or null dates end in the callback's onError.
     */
    public void postData() {
        // Checked before parsing so getDateStringToMillis is never handed an empty string;
        // TextUtils.isEmpty treats null the same as "".
        if(TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            syncSupplementaryFitnessDataControllerCallback.onError(new GoogleFitApiException(new Throwable("Google fit api supplementary data fetch error")));
            return;
        }

        final long startTimeMillis = DateTimeUtilities.getDateStringToMillis(startDate);
        final long endTimeMillis = DateTimeUtilities.getDateStringToMillis(endDate);

        // Whole-day difference between the parsed instants, used only to cap the range below.
        final long diff = DateTimeUtilities.getDateDiff(startTimeMillis, endTimeMillis, TimeUnit.DAYS);

        // The cap is inclusive: a difference of 7 days proceeds, while 8 days falls to the else
        // branch and reports an error without querying anything.
        if (diff <= 7) {
            // Every type is always queried. The flag from isRequested tells FitManagerController
            // whether this type was requested, so unrequested types still produce a Single for the
            // zip below.
            Single<List<FitHeight>> fitHeightListSingleObservable = fitManagerController.getHeightData(startTimeMillis, endTimeMillis, isRequested(FitSupplementaryDataPointEnum.TYPE_HEIGHT));
            Single<List<FitWeight>> fitWeightListSingleObservable = fitManagerController.getWeightData(startTimeMillis, endTimeMillis, isRequested(FitSupplementaryDataPointEnum.TYPE_WEIGHT));
            Single<List<FitNutrition>> fitNutritionListSingleObservable = fitManagerController.getNutritionData(startTimeMillis, endTimeMillis, isRequested(FitSupplementaryDataPointEnum.TYPE_NUTRITION));
            Single<List<FitHydration>> fitHydrationListSingleObservable = fitManagerController.getHydrationData(startTimeMillis, endTimeMillis, isRequested(FitSupplementaryDataPointEnum.TYPE_HYDRATION));
            Single<List<FitCalories>> fitCaloriesListSingleObservable = fitManagerController.getCaloriesData(startTimeMillis, endTimeMillis, isRequested(FitSupplementaryDataPointEnum.AGGREGATE_CALORIES_EXPENDED));
            Single<List<FitBodyFatPercentage>> fitBodyFatPercentageSingleObservable = fitManagerController.getBodyFatPercentageData(startTimeMillis, endTimeMillis, isRequested(FitSupplementaryDataPointEnum.TYPE_BODY_FAT_PERCENTAGE));
            Single<List<FitDistance>> fitDistanceSingleObservable = fitManagerController.getDistanceData(startTimeMillis, endTimeMillis, isRequested(FitSupplementaryDataPointEnum.TYPE_DISTANCE_DELTA));


            // zip emits only after all seven Singles succeed; if any one errors, the whole batch
            // is dropped and nothing is uploaded, so there is never a partial sync. The zip
            // function receives results in argument order.
            Single.zip(
                    fitHeightListSingleObservable,
                    fitWeightListSingleObservable,
                    fitNutritionListSingleObservable,
                    fitHydrationListSingleObservable,
                    fitCaloriesListSingleObservable,
                    fitBodyFatPercentageSingleObservable,
                    fitDistanceSingleObservable,
                    (heightList, weightList, nutritionList, hydrationList, caloriesList, bodyFatPercentageList, distanceList) -> {
                        // The output order follows these addAll calls, not the zip argument order:
                        // calories come before nutrition here. A null value inside a reading makes
                        // a mapper throw, which zip routes to onError below.
                        List<FitSupplementaryData> supplementaryDataList = new ArrayList<>();
                        supplementaryDataList.addAll(getSupplementaryDataFromHeight(heightList));
                        supplementaryDataList.addAll(getSupplementaryDataFromWeight(weightList));
                        supplementaryDataList.addAll(getSupplementaryDataFromCalories(caloriesList));
                        supplementaryDataList.addAll(getSupplementaryDataFromNutrition(nutritionList));
                        supplementaryDataList.addAll(getSupplementaryDataFromHydration(hydrationList));
                        supplementaryDataList.addAll(getSupplementaryDataFromBodyFatPercentage(bodyFatPercentageList));
                        supplementaryDataList.addAll(getSupplementaryDataFromDistance(distanceList));
                        return supplementaryDataList;
                    })
                    .subscribeOn(appSchedulerProvider.io())
                    .observeOn(appSchedulerProvider.io())
                    .subscribe(new SingleObserver<List<FitSupplementaryData>>() {
                        // The Disposable is not kept, so this chain cannot be cancelled from this
                        // class once started.
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onSuccess(List<FitSupplementaryData> fitSupplementaryData) {
                            // Still on an io thread here, so the upload is started from the fetch
                            // result thread.
                            syncSupplementaryData(fitSupplementaryData);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // The original cause is only printed; the callback gets a generic
                            // GoogleFitApiException, so the caller cannot tell which data type
                            // failed.
                            throwable.printStackTrace();
                            syncSupplementaryFitnessDataControllerCallback.onError(new GoogleFitApiException(new Throwable("Google fit api supplementary data fetch error")));
                        }
                    });
        } else {
            // Reached when the range exceeds seven days; it uses the same exception and message as
            // the fetch failure path.
            syncSupplementaryFitnessDataControllerCallback.onError(new GoogleFitApiException(new Throwable("Google fit api supplementary data fetch error")));
        }
    }

    /**
     * Each FitHeight becomes one record with the value turned into a string and the unit "meters";
     * an empty list gives an empty result. The raw annotation is carried along and only hashed
     * later in getSupplementaryDataJsonObject.
     */
    private List<FitSupplementaryData> getSupplementaryDataFromHeight(List<FitHeight> heightList) {
        List<FitSupplementaryData> dataList = new ArrayList<>();
        for (FitHeight fitHeight : heightList) {
            FitSupplementaryData fitSupplementaryData = new FitSupplementaryData();
            fitSupplementaryData.setDataName(FitSupplementaryDataPointEnum.TYPE_HEIGHT.name());
            fitSupplementaryData.setStartDate(fitHeight.getStartTime());
            fitSupplementaryData.setEndDate(fitHeight.getEndTime());
            fitSupplementaryData.setValue(fitHeight.getValue().toString());
            fitSupplementaryData.setValueUnit("meters");
            fitSupplementaryData.setPlatform("Android");
            fitSupplementaryData.setDataAnnotation(fitHeight.getDataAnnotation());
            dataList.add(fitSupplementaryData);
        }
        return dataList;
    }

    /**
     * Same mapping as height, tagged TYPE_WEIGHT with the unit "kgs".
     */
    private List<FitSupplementaryData> getSupplementaryDataFromWeight(List<FitWeight> weightList) {
        List<FitSupplementaryData> dataList = new ArrayList<>();
        for (FitWeight fitWeight : weightList) {
            FitSupplementaryData fitSupplementaryData = new FitSupplementaryData();
            fitSupplementaryData.setDataName(FitSupplementaryDataPointEnum.TYPE_WEIGHT.name());
            fitSupplementaryData.setStartDate(fitWeight.getStartTime());
            fitSupplementaryData.setEndDate(fitWeight.getEndTime());
            fitSupplementaryData.setValue(fitWeight.getValue().toString());
            fitSupplementaryData.setValueUnit("kgs");
            fitSupplementaryData.setPlatform("Android");
            fitSupplementaryData.setDataAnnotation(fitWeight.getDataAnnotation());
            dataList.add(fitSupplementaryData);
        }
        return dataList;
    }

    /**
     * Tagged AGGREGATE_CALORIES_EXPENDED rather than a TYPE_ name, matching the enum passed to
     * getCaloriesData; the unit is "kcal".
     */
    private List<FitSupplementaryData> getSupplementaryDataFromCalories(List<FitCalories> caloriesList) {
        List<FitSupplementaryData> dataList = new ArrayList<>();
        for (FitCalories fitCalories : caloriesList) {
            FitSupplementaryData fitSupplementaryData = new FitSupplementaryData();
            fitSupplementaryData.setDataName(FitSupplementaryDataPointEnum.AGGREGATE_CALORIES_EXPENDED.name());
            fitSupplementaryData.setStartDate(fitCalories.getStartTime());
            fitSupplementaryData.setEndDate(fitCalories.getEndTime());
            fitSupplementaryData.setValue(fitCalories.getValue().toString());
            fitSupplementaryData.setValueUnit("kcal");
            fitSupplementaryData.setPlatform("Android");
            fitSupplementaryData.setDataAnnotation(fitCalories.getDataAnnotation());
            dataList.add(fitSupplementaryData);
        }
        return dataList;
    }

    /**
     * Same pattern as height, tagged TYPE_HYDRATION with the unit "litres".
     */
    private List<FitSupplementaryData> getSupplementaryDataFromHydration(List<FitHydration> hydrationList) {
        List<FitSupplementaryData> dataList = new ArrayList<>();
        for (FitHydration fitHydration : hydrationList) {
            FitSupplementaryData fitSupplementaryData = new FitSupplementaryData();
            fitSupplementaryData.setDataName(FitSupplementaryDataPointEnum.TYPE_HYDRATION.name());
            fitSupplementaryData.setStartDate(fitHydration.getStartTime());
            fitSupplementaryData.setEndDate(fitHydration.getEndTime());
            fitSupplementaryData.setValue(fitHydration.getValue().toString());
            fitSupplementaryData.setValueUnit("litres");
            fitSupplementaryData.setPlatform("Android");
            fitSupplementaryData.setDataAnnotation(fitHydration.getDataAnnotation());
            dataList.add(fitSupplementaryData);
        }
        return dataList;
    }

    /**
     * Unlike the other mappers, the value is the meal type with the unit "enum", and the food
     * details travel in the attributes map instead of the value.
     */
    private List<FitSupplementaryData> getSupplementaryDataFromNutrition(List<FitNutrition> nutritionList) {
        List<FitSupplementaryData> dataList = new ArrayList<>();
        for (FitNutrition fitNutrition : nutritionList) {
            FitSupplementaryData fitSupplementaryData = new FitSupplementaryData();
            fitSupplementaryData.setDataName(FitSupplementaryDataPointEnum.TYPE_NUTRITION.name());
            fitSupplementaryData.setStartDate(fitNutrition.getStartTime());
            fitSupplementaryData.setEndDate(fitNutrition.getEndTime());
            fitSupplementaryData.setValue(fitNutrition.getMealType().toString());
            fitSupplementaryData.setValueUnit("enum");

            // A HashMap, so the order of these three entries in the JSON attributes array is
            // unspecified.
            Map<String, String> attributes = new HashMap<>();
            attributes.put("FIELD_MEAL_TYPE", fitNutrition.getMealType().toString());
            attributes.put("FIELD_FOOD_ITEM", fitNutrition.getFoodItem());
            // The nutrients arrive already flattened to one string by getNutrientsMapString, so
            // the payload carries them as a single attribute value.
            attributes.put("FIELD_NUTRIENTS", fitNutrition.getNutrientsMapString());

            fitSupplementaryData.setAttributes(attributes);
            fitSupplementaryData.setPlatform("Android");
            fitSupplementaryData.setDataAnnotation(fitNutrition.getDataAnnotation());
            dataList.add(fitSupplementaryData);
        }
        return dataList;
    }

    /**
     * Same pattern, tagged TYPE_BODY_FAT_PERCENTAGE with the unit "percentage".
     */
    private List<FitSupplementaryData> getSupplementaryDataFromBodyFatPercentage(List<FitBodyFatPercentage> bodyFatPercentageList) {
        List<FitSupplementaryData> dataList = new ArrayList<>();
        for (FitBodyFatPercentage fitBodyFatPercentage : bodyFatPercentageList) {
            FitSupplementaryData fitSupplementaryData = new FitSupplementaryData();
            fitSupplementaryData.setDataName(FitSupplementaryDataPointEnum.TYPE_BODY_FAT_PERCENTAGE.name());
            fitSupplementaryData.setStartDate(fitBodyFatPercentage.getStartTime());
            fitSupplementaryData.setEndDate(fitBodyFatPercentage.getEndTime());
            fitSupplementaryData.setValue(fitBodyFatPercentage.getValue().toString());
            fitSupplementaryData.setValueUnit("percentage");
            fitSupplementaryData.setPlatform("Android");
            fitSupplementaryData.setDataAnnotation(fitBodyFatPercentage.getDataAnnotation());
            dataList.add(fitSupplementaryData);
        }
        return dataList;
    }

    /**
     * Tagged TYPE_DISTANCE_DELTA; it shares the "meters" unit with height, so dataName is what
     * tells them apart on the server.
     */
    private List<FitSupplementaryData> getSupplementaryDataFromDistance(List<FitDistance> distanceList) {
        List<FitSupplementaryData> dataList = new ArrayList<>();
        for (FitDistance fitDistance : distanceList) {
            FitSupplementaryData fitSupplementaryData = new FitSupplementaryData();
            fitSupplementaryData.setDataName(FitSupplementaryDataPointEnum.TYPE_DISTANCE_DELTA.name());
            fitSupplementaryData.setStartDate(fitDistance.getStartTime());
            fitSupplementaryData.setEndDate(fitDistance.getEndTime());
            fitSupplementaryData.setValue(fitDistance.getValue().toString());
            fitSupplementaryData.setValueUnit("meters");
            fitSupplementaryData.setPlatform("Android");
            fitSupplementaryData.setDataAnnotation(fitDistance.getDataAnnotation());
            dataList.add(fitSupplementaryData);
        }
        return dataList;
    }

    /**
     * An empty list makes no network call and still reports success, so a range with no readings
     * counts as a completed sync.
     */
    private void syncSupplementaryData(List<FitSupplementaryData> supplementaryDataList) {
        if(supplementaryDataList.isEmpty()) {
            syncSupplementaryFitnessDataControllerCallback.onSuccess();
            return;
        }

        // The whole batch is sent in one request; there is no chunking by size or type.
        JsonObject dataJsonObject = getSupplementaryDataJsonObject(supplementaryDataList);
        aktivoApiRepository.syncSupplementaryFitnessData(dataJsonObject)
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<ApiResponse<Void>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(ApiResponse apiResponse) {
                        // The response body type is Void, so any successful emission counts as
                        // success without looking at apiResponse.
                        syncSupplementaryFitnessDataControllerCallback.onSuccess();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        // For HTTP errors the status code from the response becomes the
                        // ApiException code.
                        if (throwable instanceof HttpException) {
                            syncSupplementaryFitnessDataControllerCallback.onError(new ApiException(new Throwable(throwable.getMessage()),
                                    ((HttpException) throwable).code(), throwable.getMessage()));
                        } else {
                            // Any other failure, such as a network error, is reported with the
                            // fixed code 10000 in place of an HTTP status.
                            syncSupplementaryFitnessDataControllerCallback.onError(new ApiException(new Throwable(throwable.getMessage()),
                                    10000, throwable.getMessage()));
                        }
                    }
                });
    }

    /**
     * Builds {"data": [...], "dataAnnotations": [...]}. Each annotation string is stored once,
     * keyed by its MD5, and data entries hold only that key. For example, three readings sharing
     * one annotation produce three data entries but a single dataAnnotations entry.
     */
    private JsonObject getSupplementaryDataJsonObject(List<FitSupplementaryData> supplementaryDataList) {
        JsonObject jsonObject = new JsonObject();
        JsonArray dataJsonArray = new JsonArray();
        JsonArray dataAnnotationJsonArray = new JsonArray();
        HashMap<String, String> dataAnnotationMap = new HashMap<>();
        //data
        for (FitSupplementaryData supplementaryData : supplementaryDataList) {
            JsonObject dataJsonObject = new JsonObject();
            dataJsonObject.addProperty("dataName", supplementaryData.getDataName());
            dataJsonObject.addProperty("value", supplementaryData.getValue());
            dataJsonObject.addProperty("valueUnit", supplementaryData.getValueUnit());
            dataJsonObject.addProperty("startDate", supplementaryData.getStartDate());
            dataJsonObject.addProperty("endDate", supplementaryData.getEndDate());
            // The platform is written as a literal here, not read from the record. processingType
            // is "QuantityType" for every entry, including nutrition entries whose value is a meal
            // type.
            dataJsonObject.addProperty("platform", "Android");
            dataJsonObject.addProperty("processingType", "QuantityType");

            //data attributes
            if (supplementaryData.getAttributes() != null) {
                JsonArray attributeJsonArray = new JsonArray();
                JsonObject attributeJsonObject;
                for (Map.Entry<String, String> entry : supplementaryData.getAttributes().entrySet()) {
                    attributeJsonObject = new JsonObject();
                    attributeJsonObject.addProperty("name", entry.getKey());
                    attributeJsonObject.addProperty("value", entry.getValue());
                    attributeJsonArray.add(attributeJsonObject);
                }
                dataJsonObject.add("attributes", attributeJsonArray);
            }

            // Equal annotation strings hash to the same key, so the map put just overwrites an
            // identical value and removes duplicates.
            String annotationHashKey = ChecksumUtils.md5(supplementaryData.getDataAnnotation());
            dataAnnotationMap.put(annotationHashKey, supplementaryData.getDataAnnotation());
            dataJsonObject.addProperty("dataAnnotation", annotationHashKey);
            dataJsonArray.add(dataJsonObject);
        }

        //data annotation
        for (Map.Entry<String, String> entry : dataAnnotationMap.entrySet()) {
            JsonObject dataAnnotationJsonObject = new JsonObject();
            dataAnnotationJsonObject.addProperty("annotationKey", entry.getKey());
            dataAnnotationJsonObject.addProperty("annotation", entry.getValue());
            dataAnnotationJsonObject.addProperty("annotationSource", "Android");
            dataAnnotationJsonArray.add(dataAnnotationJsonObject);
        }

        jsonObject.add("data", dataJsonArray);
        jsonObject.add("dataAnnotations", dataAnnotationJsonArray);

        return jsonObject;
    }

    /**
     * Linear scan comparing enum names, which for one enum type amounts to identity. It is called
     * once per type, seven times per postData, and returns false for an empty list.
     */
    private boolean isRequested(FitSupplementaryDataPointEnum dataPointEnum) {
        for (FitSupplementaryDataPointEnum supplementaryDataPointEnum : dataPointEnumList) {
            if (dataPointEnum.name().equals(supplementaryDataPointEnum.name())) {
                return true;
            }
        }
        return false;
    }

    /**
     * onSuccess follows an empty fetch or an accepted upload. onError receives
     * GoogleFitApiException for date, range or fetch problems and ApiException for upload
     * failures.
     */
    public interface SyncSupplementaryFitnessDataControllerCallback {
        void onSuccess();

        void onError(Throwable throwable);
    }
}
