/*
 * Reads Google Fit activity segments for a time range and wraps each read in an RxJava Single.
 * Every public read checks the activity permission, builds a one-day-bucket request in
 * queryActivityData, sends it through getActivityDataResponse and turns each data point into a
 * FitActivity in createFitActivity. getLastWeekActivitySeparateData hashes each past day into
 * FitActivityDataEntity rows, whose list compareGoogleFitActivityData then checks against the
 * database. compareTodayActivityData compares today's list with a hash kept in LocalRepository and
 * overwrites that hash. Each combined read also overwrites activityBucketString with the buckets'
 * text.
 */
package com.dravatro.aktivocore.wrappers;

import android.content.Context;

import com.dravatro.aktivocore.data.local.AktivoCoreDatabase;
import com.dravatro.aktivocore.data.local.entity.FitActivityDataEntity;
import com.dravatro.aktivocore.data.models.googlefit.FitActivity;
import com.dravatro.aktivocore.utils.ChecksumUtils;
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
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Reads Google Fit activity segments (the type the activity scope and the recording subscription
 * cover) in one-day buckets. It gives the segments themselves, per-day checksums of the past week
 * and the comparisons used to decide what to resend, in the pattern of FitStepApiWrapper.
 */
public class FitActivityApiWrapper extends GoogleApiWrapper {

    private final String TAG = FitActivityApiWrapper.class.getSimpleName();

    /**
     * Empty until the first successful read.
     */
    private String activityBucketString = "";

    /**
     * context, db and localRepository used below are inherited from GoogleApiWrapper.
     */
    public FitActivityApiWrapper(Context context) {
        super(context);
    }

    /**
     * Without a signed-in account requireNonNull throws; the callers run this inside
     * Single.create, which turns the throw into onError.
     */
    private Task<DataReadResponse> getActivityDataResponse(long startTime, long endTime) throws Exception {
        DataReadRequest readRequest = queryActivityData(startTime, endTime);
        if (readRequest != null) {
            return Fitness.getHistoryClient(context, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(context))).readData(readRequest);
        }
        return null;
    }

    private DataReadRequest queryActivityData(long startTime, long endTime) throws Exception {
        // An empty or reversed range builds no request, reported as "Activity response task is null".
        if (startTime < endTime) {
            // One bucket per day counted from startTime, so buckets line up with calendar days
            // only when startTime is a midnight.
            return new DataReadRequest.Builder().read(DataType.TYPE_ACTIVITY_SEGMENT).bucketByTime(1, TimeUnit.DAYS).setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS).build();
        } else {
            return null;
        }
    }

    /**
     * Today's segments, over the same range as FitStepApiWrapper.getTodayStepsData.
     */
    public Single<List<FitActivity>> getTodayActivityData() {
        // At 00:00:30 the minus-one-minute date falls on yesterday, so the end comes from
        // yesterday's end of day; when that is not after start, no request is built and the Single
        // fails with the null-task error.
        return getCustomActivityCombinedData(DateTimeUtilities.getBeforeDay(0)[0], DateTimeUtilities.getEndOfDayInMillis(DateTimeUtilities.addMinutes(new Date(), -1)) + 1);
    }

    /**
     * The week back through the end of today: the last-week path fetches no separate today list.
     */
    public Single<List<FitActivity>> getLastWeekActivityCombinedData() {
        return getCustomActivityCombinedData(DateTimeUtilities.getWeekBeforeStartTimeInMillis(), DateTimeUtilities.getEndOfDayInMillis(new Date()));
    }

    public Single<List<FitActivity>> getLifetimeActivityData() {
        return getCustomActivityCombinedData(DateTimeUtilities.getYearBeforeStartTimeInMillis(), DateTimeUtilities.getCurrentDateAndTimeInMilis());
    }

    /**
     * Every segment that starts within the range, oldest day first.
     */
    public Single<List<FitActivity>> getCustomActivityCombinedData(long startTime, long endTime) {
        if (isGoogleFitActivityPermissionGranted()) {
            // Nothing is read until subscription, and each subscription sends a new request; the
            // Task listeners run on the main thread, so the flattening below runs there.
            return Single.create(emitter -> {
                Task<DataReadResponse> dataReadResponseTask = getActivityDataResponse(startTime, endTime);
                if (dataReadResponseTask != null) {
                    dataReadResponseTask.addOnSuccessListener(dataReadResponse -> {
                        List<FitActivity> fitActivityList = new ArrayList<>();
                        // Overwritten on every successful combined read, whatever its range, so
                        // getActivityBucketString returns the text of the most recent one.
                        setActivityBucketString(dataReadResponse.getBuckets().toString());
                        // Flattens every point of every bucket, so the segments of several days
                        // end up in one list.
                        for (Bucket bucket : dataReadResponse.getBuckets()) {
                            for (DataSet dataSet : bucket.getDataSets()) {
                                for (DataPoint dp : dataSet.getDataPoints()) {
                                    fitActivityList.add(createFitActivity(dp));
                                }
                            }
                        }
                        emitter.onSuccess(fitActivityList);
                    }).addOnFailureListener(emitter::onError);
                } else {
                    emitter.onError(new Throwable("Activity response task is null"));
                }
            });
        } else {
            return Single.create(emitter -> emitter.onError(new Throwable("Google account is null")));
        }
    }

    /**
     * Per-day checksums for the past week up to the end of yesterday, the input that
     * compareGoogleFitActivityData expects. Ids count down from 7 in bucket order, as for steps.
     */
    public Single<List<FitActivityDataEntity>> getLastWeekActivitySeparateData() {
        if (isGoogleFitActivityPermissionGranted()) {
            return Single.create(emitter -> {
                // Ends at yesterday's end of day, so today's partial segments never enter the
                // checksums.
                long endTime = DateTimeUtilities.getEndOfDayInMillis(DateTimeUtilities.addDays(new Date(DateTimeUtilities.getCurrentDateAndTimeInMilis()), -1));
                Task<DataReadResponse> dataReadResponseTask = getActivityDataResponse(DateTimeUtilities.getWeekBeforeStartTimeInMillis(), endTime);
                if (dataReadResponseTask != null) {
                    dataReadResponseTask.addOnSuccessListener(dataReadResponse -> {
                        List<FitActivityDataEntity> fitActivityDataEntityList = new ArrayList<>();
                        // The oldest bucket gets id 7, the next 6, and so on; with seven day
                        // buckets the last gets 1, and an eighth would get 0.
                        int daysCount = 7;
                        for (Bucket bucket : dataReadResponse.getBuckets()) {
                            // The day's segments joined without separators, e.g. start, end and
                            // activity code of each segment in turn.
                            StringBuilder valuesStringBuilder = new StringBuilder();
                            for (DataSet dataSet : bucket.getDataSets()) {
                                for (DataPoint dp : dataSet.getDataPoints()) {
                                    FitActivity fitActivity = createFitActivity(dp);
                                    valuesStringBuilder.append(fitActivity.getStartTime()).append(fitActivity.getEndTime()).append(fitActivity.getType());
                                }
                            }
                            // Days with no segments still get an entry, so the list keeps one row
                            // per bucket and its index follows the day order.
                            FitActivityDataEntity fitActivityDataEntity = new FitActivityDataEntity();
                            fitActivityDataEntity.setId(daysCount);
                            // The bucket start in milliseconds is the value
                            // compareGoogleFitActivityData matches against the stored day-7 date.
                            fitActivityDataEntity.setDate(bucket.getStartTime(TimeUnit.MILLISECONDS));
                            fitActivityDataEntity.setChecksum(ChecksumUtils.md5(valuesStringBuilder.toString()));
                            fitActivityDataEntityList.add(fitActivityDataEntity);
                            daysCount--;
                        }
                        emitter.onSuccess(fitActivityDataEntityList);
                    }).addOnFailureListener(emitter::onError);
                } else {
                    emitter.onError(new Throwable("Activity response task is null"));
                }
            });
        } else {
            return Single.create(emitter -> emitter.onError(new Throwable("Google account is null")));
        }
    }

    /**
     * Same rules as FitStepApiWrapper.compareGoogleFitStepsData, against the stored activity
     * checksums: true when nothing is stored, when the stored seven-days-back day is another day
     * or when a checksum differs.
     */
    public Single<Boolean> compareGoogleFitActivityData(List<FitActivityDataEntity> allFitActivityData) {
        db = AktivoCoreDatabase.getDatabase(context);
        return Single.create(emitter -> {
            boolean dataChanged = true;
            // The database is read at subscription, on whatever thread the Single is subscribed
            // on.
            List<FitActivityDataEntity> fitActivityDataEntityList = db.fitActivityDao().getFitActivityDataList();
            if (!fitActivityDataEntityList.isEmpty()) {
                // Id 7 is the oldest day, as written by getLastWeekActivitySeparateData.
                FitActivityDataEntity sevenDayBackActivityData = db.fitActivityDao().getFitActivityData(7);
                if (sevenDayBackActivityData != null) {
                    // With stored data and an empty new list the result is false, although nothing
                    // was compared.
                    if (allFitActivityData.isEmpty()) {
                        dataChanged = false;
                    } else if (sevenDayBackActivityData.getDate() == allFitActivityData.get(0).getDate()) {
                        dataChanged = false;
                        // Entries are paired by index, so both lists must share day order; if the
                        // new list is shorter, e.g. 6 against 7 stored, index 6 counts as changed,
                        // while new days beyond the stored count are not checked.
                        for (int i = 0; i < fitActivityDataEntityList.size(); i++) {
                            if (i >= allFitActivityData.size() || !fitActivityDataEntityList.get(i).getChecksum().equals(allFitActivityData.get(i).getChecksum())) {
                                dataChanged = true;
                                break;
                            }
                        }
                    }
                }
            }
            // Still true when the stored list is empty, id 7 is missing or the first new day has a
            // different date.
            emitter.onSuccess(dataChanged);
        });
    }

    /**
     * Same rules as FitStepApiWrapper.compareTodayStepsData, with the stored today activity hash:
     * the new hash is stored before the result is emitted, and an empty list gives false.
     */
    public Single<Boolean> compareTodayActivityData(List<FitActivity> todayActivityList) {
        return Single.create(emitter -> {
            boolean hasUpdated = false;
            // An empty list leaves the stored hash untouched.
            if (!todayActivityList.isEmpty()) {
                StringBuilder todayHashBuilder = new StringBuilder();
                for (FitActivity fitActivity : todayActivityList) {
                    // Start, end and type of each segment are joined without separators in list
                    // order, so the same segments in another order give another hash.
                    todayHashBuilder.append(fitActivity.getStartTime());
                    todayHashBuilder.append(fitActivity.getEndTime());
                    todayHashBuilder.append(fitActivity.getType());
                }
                String todayHash = ChecksumUtils.md5(todayHashBuilder.toString());
                // A second call with an unchanged list gives false, because the first call already
                // stored its hash.
                hasUpdated = !localRepository.getTodayLastSyncedActivityHash().equals(todayHash);
                localRepository.putTodayLastSyncedActivityHash(todayHash);
            }
            emitter.onSuccess(hasUpdated);
        });
    }

    public String getActivityBucketString() {
        return activityBucketString;
    }

    public void setActivityBucketString(String activityBucketString) {
        this.activityBucketString = activityBucketString;
    }

    private FitActivity createFitActivity(DataPoint dataPoint) {
        FitActivity fitActivity = new FitActivity();
        fitActivity.setStartTime(DateTimeUtilities.toISOString(dataPoint.getStartTime(TimeUnit.MILLISECONDS)));
        fitActivity.setEndTime(DateTimeUtilities.toISOString(dataPoint.getEndTime(TimeUnit.MILLISECONDS)));
        // The activity code is read as an int from FIELD_ACTIVITY; the times are the point's own,
        // as ISO strings.
        fitActivity.setType(dataPoint.getValue(Field.FIELD_ACTIVITY).asInt());
        fitActivity.setDataAnnotation(JsonUtils.getDataAnnotation(dataPoint));
        return fitActivity;
    }
}
