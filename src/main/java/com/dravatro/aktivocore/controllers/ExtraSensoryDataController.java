/*
 * Turns motion sensor readings into ExtraSensorData records in two ways. fetchExtraSensoryData
 * reads every stored ExtraSensoryDataEntity and parses its JSON columns; rows that fail to parse
 * are left out and sent as one log message through the ELK manager. getDataPoints builds records
 * from raw accelerometer and gyroscope vectors: each list is bucketed, and each bucket is trimmed
 * and processed into a MotionSensorData keyed by the start of the minute of its first vector.
 * Gyroscope and discrete data are then joined onto the accelerometer results by that key. The
 * Context field is used only for the ELK report; the no-argument constructor leaves it null, which
 * isContextNull exposes.
 */
package com.dravatro.aktivocore.controllers;

import android.content.Context;
import android.util.Log;

import com.dravatro.aktivocore.data.local.AktivoCoreDatabase;
import com.dravatro.aktivocore.data.local.entity.ExtraSensoryDataEntity;
import com.dravatro.aktivocore.data.models.motionsensors.DiscreteData;
import com.dravatro.aktivocore.data.models.motionsensors.ExtraSensorData;
import com.dravatro.aktivocore.data.models.motionsensors.MotionSensorData;
import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.managers.AktivoCoreElkManager;
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities;
import com.dravatro.aktivocore.utils.MotionSensorUtils;
import com.dravatro.aktivoelk.managers.ElkManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtraSensoryDataController {
    public static final String TAG = "ExtraSensoryController";
    private Context context;

    public ExtraSensoryDataController() {
    }

    public ExtraSensoryDataController(Context context) {
        this.context = context;
    }

    public Boolean isContextNull(){
        return context == null;
    }

    /**
     * Work happens on the subscribing thread when the Single is subscribed, and the database comes
     * from this method's context argument, not the field. The Single always succeeds with the rows
     * that parsed, possibly an empty list; parse failures never reach onError.
     */
    public Single<List<ExtraSensorData>> fetchExtraSensoryData(Context context){
        return Single.create(new SingleOnSubscribe<List<ExtraSensorData>>() {
            @Override
            public void subscribe(SingleEmitter<List<ExtraSensorData>> emitter) throws Exception {
                List<ExtraSensorData> extraSensorDataList = new ArrayList<>();
                AktivoCoreDatabase database = AktivoCoreDatabase.getDatabase(context);
                Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
                boolean isError = false;
                List<ExtraSensoryDataEntity> errorData = new ArrayList<>();
                for (ExtraSensoryDataEntity extraSensoryDataEntity: database.extraSensoryDataDao().getAlltExtraSensoryData()){
                    // A row counts as failed if any of its three columns throws while parsing; the
                    // whole row is then skipped, not just that column.
                    try {
                        extraSensorDataList.add(new
                                ExtraSensorData(
                                extraSensoryDataEntity.getTimestamp(),
                                gson.fromJson(extraSensoryDataEntity.getAccelerometerData(), MotionSensorData.class),
                                gson.fromJson(extraSensoryDataEntity.getGyroscopeData(), MotionSensorData.class),
                                gson.fromJson(extraSensoryDataEntity.getDiscreteData(), DiscreteData.class)));
                    } catch (Exception e) {
                        errorData.add(extraSensoryDataEntity);
                        isError = true;
                        Log.e(TAG, "error while JSON parsing sensor data", e);
                    }
                }

                // All failed rows go out together in one report after the loop.
                if(isError){
                    sendELKLogMessage(errorData);
                }

                // Skips emitting when the subscriber has already disposed.
                if(!emitter.isDisposed())
                    emitter.onSuccess(extraSensorDataList);
            }
        });
    }

    /**
     * Returns one record per accelerometer bucket that processData turned into a non-null result;
     * a minute with only gyroscope data yields nothing. mDiscreteDataList must be keyed by
     * start-of-minute milliseconds to match.
     */
    public List<ExtraSensorData> getDataPoints(
            List<MotionSensorUtils.VectorUnit> mAccelerometerList,
            List<MotionSensorUtils.VectorUnit> mGyroscopeList,
            Map<Long, DiscreteData> mDiscreteDataList) {
        List<ExtraSensorData> dataPoints = new ArrayList<>();
        // Counts buckets from either sensor for which processData returned null; the count is
        // logged only at debug level.
        int skippedCount = 0;
        List<MotionSensorData> accDataPointList = new ArrayList<>();
        // Kept parallel to accDataPointList: the timestamp at index i belongs to the data at index
        // i.
        List<Long> accTimestamps = new ArrayList<>();
        List<List<MotionSensorUtils.VectorUnit>> vectorListBuckets = MotionSensorUtils.bucketVectorsByTime(mAccelerometerList);
        if (vectorListBuckets.size() >= 1) {
            for (List<MotionSensorUtils.VectorUnit> vectorListBucket : vectorListBuckets) {
                if (vectorListBucket.isEmpty()) continue;
                List<MotionSensorUtils.VectorUnit> trimList = trimToPowerOf2(vectorListBucket);
                MotionSensorData accelerometerData = MotionSensorUtils.getInstance().processData(trimList);
                // The bucket's key is its first vector's time floored to the minute. For example,
                // a first vector 42.3 s past a minute gives that minute's start in milliseconds.
                // The key is read from the untrimmed bucket, whose first element is kept by
                // trimming.
                long accTimestamp = DateTimeUtilities.getStartOfMinute(new Date(vectorListBucket.get(0).getTimestamp())).getTime();
                if (accelerometerData == null) {
                    skippedCount += 1;
                } else {
                    accDataPointList.add(accelerometerData);
                    accTimestamps.add(accTimestamp);
                }
            }
        }

        List<List<MotionSensorUtils.VectorUnit>> gyroListBuckets = MotionSensorUtils.bucketVectorsByTime(mGyroscopeList);

        // Keyed by minute start so the accelerometer loop can look up the matching gyroscope
        // result; if two gyroscope buckets fall in the same minute, only the later one remains.
        Map<Long, MotionSensorData> gyroDataPointList = new HashMap<>();
        if (gyroListBuckets.size() >= 1) {
            for (List<MotionSensorUtils.VectorUnit> gyroListBucket : gyroListBuckets) {
                if (gyroListBucket.isEmpty()) continue;
                List<MotionSensorUtils.VectorUnit> confirmedList = trimToPowerOf2(gyroListBucket);
                MotionSensorData gyroscopeData = MotionSensorUtils.getInstance().processData(confirmedList);
                long gyroTimestamp = DateTimeUtilities.getStartOfMinute(new Date(gyroListBucket.get(0).getTimestamp())).getTime();
                if (gyroscopeData == null) {
                    skippedCount += 1;
                } else {
                    gyroDataPointList.put(gyroTimestamp, gyroscopeData);
                }
            }
        }

        for (MotionSensorData accelerometerData : accDataPointList) {
            ExtraSensorData extraSensorData = new ExtraSensorData();
            // Finds this result's position in the list in order to read its timestamp from the
            // parallel list.
            long accTimestamp = accTimestamps.get(accDataPointList.indexOf(accelerometerData));
            extraSensorData.setAccelerometerData(accelerometerData);
            MotionSensorData gyroscopeData = gyroDataPointList.get(accTimestamp);
            if (gyroscopeData != null) {
                extraSensorData.setGyroscopeData(gyroscopeData);
            }
            // Discrete data is attached only when the map holds an entry for exactly this minute
            // start.
            if (mDiscreteDataList.get(accTimestamp) != null) {
                extraSensorData.setDiscreteData(mDiscreteDataList.get(accTimestamp));
            }
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(accDataPointList.indexOf(accelerometerData));
            // The record's timestamp is the ISO string of the minute start.
            String timestamp = DateTimeUtilities.toISOString(accTimestamp);
            extraSensorData.setTimestamp(timestamp);

            dataPoints.add(extraSensorData);
        }
        if (skippedCount > 0) {
            Log.d("DataPointManager", "skippedRecords: " + skippedCount);
        }
        return dataPoints;
    }

    /**
     * Returns a view of the bucket's first entries, as many as MotionSensorUtils.highestPowerof2
     * gives for the bucket size; changes to the view write through to the bucket.
     */
    private List<MotionSensorUtils.VectorUnit> trimToPowerOf2(List<MotionSensorUtils.VectorUnit> vectorListBucket) {
        return vectorListBucket.subList(0, MotionSensorUtils.highestPowerof2(vectorListBucket.size()));
    }

    /**
     * Builds one string from the user id, device id and client ID, appends each failed entity's
     * toString without separators, and posts the string as a single entry via logBulkData on the
     * Rx io scheduler. Reads the context field, which only the one-argument constructor sets.
     */
    private void sendELKLogMessage(List<ExtraSensoryDataEntity> extraSensoryDataEntityList) {
        if(extraSensoryDataEntityList.isEmpty()){
            return;
        }
        AktivoCoreElkManager mAktivoElkManager = new AktivoCoreElkManager(context);
        ElkManager elkManager = mAktivoElkManager.getElkManager();
        List<String> elkLogs = new ArrayList<>();
        StringBuilder errorData = new StringBuilder("User:");
        LocalRepository localRepository = new LocalRepository(context);
        errorData.append("id: ").append(localRepository.getUserId());
        errorData.append("deviceId: ").append(localRepository.getDeviceId());
        errorData.append("clientID: ").append(localRepository.getClientID());
        for(ExtraSensoryDataEntity extraSensoryDataEntity : extraSensoryDataEntityList){
            errorData.append(extraSensoryDataEntity.toString());
        }
        elkLogs.add(errorData.toString());
        elkManager.logBulkData(mAktivoElkManager.getElkLogList(elkLogs))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        Log.i(TAG, "elk log msg send successfully");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }


}
