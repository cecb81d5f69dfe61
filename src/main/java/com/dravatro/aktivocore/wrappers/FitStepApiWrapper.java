/*
 * Reads step counts from Google Fit's history client and turns them into RxJava Singles of
 * FitStep, FitDailyStep or FitStepDataEntity lists, and compares fresh data with stored checksums
 * and hashes to tell whether anything changed. Each public reader checks the inherited permission
 * test and picks a time range. A query builder turns that range into a daily- or minute-bucketed
 * DataReadRequest, or null when the start is not before the end. A response method sends that
 * request and returns the read Task, and parseStepsBucket or an inline listener converts the
 * buckets into model objects. State shared between calls is stepsBucketString, which each
 * successful parseStepsBucket overwrites, and the today-steps hash that compareTodayStepsData
 * reads and replaces through localRepository.
 */
package com.dravatro.aktivocore.wrappers;

import android.content.Context;

import com.dravatro.aktivocore.data.local.AktivoCoreDatabase;
import com.dravatro.aktivocore.data.local.entity.FitStepDataEntity;
import com.dravatro.aktivocore.data.models.googlefit.FitDailyStep;
import com.dravatro.aktivocore.data.models.googlefit.FitStep;
import com.dravatro.aktivocore.utils.ChecksumUtils;
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities;
import com.dravatro.aktivocore.utils.JsonUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.LocalDate;

public class FitStepApiWrapper extends GoogleApiWrapper {

    private final String TAG = "FitStepApiWrapper";

    /**
     * Holds the toString of the bucket list from the most recent successful parseStepsBucket read.
     * It stays empty until then, and each later read overwrites it whichever method triggered it.
     */
    private String stepsBucketString = "";

    /**
     * The context passed here is the one later used for the Fitness history client, the signed-in
     * account lookup and the database in compareGoogleFitStepsData.
     */
    public FitStepApiWrapper(Context context) {
        super(context);
    }

    /**
     * @apiNote returns step data aggregated into daily buckets
     */
    private Task<DataReadResponse> getStepDataResponse(long startTime, long endTime) throws Exception {
        // A null request, which happens when the start is not before the end, makes this return
        // null instead of a Task; parseStepsBucket and the inline readers turn that null into an
        // error Single. Objects.requireNonNull throws NullPointerException when no account is
        // signed in, and the public callers catch that.
        DataReadRequest readRequest = queryStepData(startTime, endTime);
        if (readRequest != null) {
            return Fitness.getHistoryClient(context, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(context))).readData(readRequest);
        }
        return null;
    }

    /**
     * @apiNote should return per minute data points
     */
    private Task<DataReadResponse> getPerMinuteStepDataResponse(long startTime, long endTime) throws Exception {
        // Same flow as getStepDataResponse, but the request uses one-minute buckets, so the caller
        // gets one bucket per minute of the range.
        DataReadRequest readRequest = queryPerMinuteStepData(startTime, endTime);
        if (readRequest != null) {
            return Fitness.getHistoryClient(context, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(context))).readData(readRequest);
        }
        return null;
    }



    /**
     * Times are epoch milliseconds, and the range is cut into one-day buckets, so a seven-day
     * range gives up to seven buckets. An empty or reversed range returns null instead of
     * throwing.
     */
    private DataReadRequest queryStepData(long startTime, long endTime) throws Exception {
        if (startTime < endTime) {
            return new DataReadRequest.Builder().aggregate(getStepsFromGoogleFit()).bucketByTime(1, TimeUnit.DAYS).setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS).build();
        } else {
            return null;
        }
    }

    /**
     * One-minute buckets: a full 24-hour range gives up to 1440 buckets, each of which
     * parseStepsBucket turns into at most one FitStep per non-zero value.
     */
    private DataReadRequest queryPerMinuteStepData(long startTime, long endTime) throws Exception {
        if (startTime < endTime) {
            return new DataReadRequest.Builder().aggregate(getStepsFromGoogleFit()).bucketByTime(1, TimeUnit.MINUTES).setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS).build();
        } else {
            return null;
        }
    }

    /**
     * Aggregates the derived "estimated_steps" step-count-delta stream published by the
     * com.google.android.gms package, so every query in this class reads that single stream
     * instead of any raw per-device source.
     */
    private DataSource getStepsFromGoogleFit() {
        return new DataSource.Builder().setDataType(DataType.TYPE_STEP_COUNT_DELTA).setType(DataSource.TYPE_DERIVED).setStreamName("estimated_steps").setAppPackageName("com.google.android.gms").build();
    }



    /**
     * The range starts at the first element of getBeforeDay(0) and ends 1 ms after the end of the
     * day that held the moment one minute ago. Just after midnight that end still falls on the
     * previous day, and if the start is not before it the query is null and the Single errors with
     * "Steps response task is null".
     */
    public Single<List<FitStep>> getTodayStepsData() {
        if (isGoogleFitActivityPermissionGranted()) {
            try {
                return parseStepsBucket(getPerMinuteStepDataResponse(DateTimeUtilities.getBeforeDay(0)[0], DateTimeUtilities.getEndOfDayInMillis(DateTimeUtilities.addMinutes(new Date(), -1)) + 1));
            } catch (Exception e) {
                // Any exception thrown while building or sending the request, including the
                // null-account NullPointerException, becomes this fixed message; the original
                // cause is only printed, not passed to the subscriber.
                e.printStackTrace();
                return Single.create(emitter -> emitter.onError(new Throwable("Error fetching today steps data.")));
            }
        } else {
            return Single.create(emitter -> emitter.onError(new Throwable("Google account is null")));
        }
    }

    /**
     * Uses the same range as getTodayStepsData but with daily buckets, so instead of one FitStep
     * per active minute it normally gives a single total for today.
     */
    public Single<List<FitStep>> getTodayStepsCombinedData() {
        if (isGoogleFitActivityPermissionGranted()) {
            try {
                return parseStepsBucket(getStepDataResponse(DateTimeUtilities.getBeforeDay(0)[0], DateTimeUtilities.getEndOfDayInMillis(DateTimeUtilities.addMinutes(new Date(), -1)) + 1));
            } catch (Exception e) {
                e.printStackTrace();
                return Single.create(emitter -> emitter.onError(new Throwable("Error fetching today steps data.")));
            }
        } else {
            return Single.create(emitter -> emitter.onError(new Throwable("Google account is null")));
        }
    }

    /**
     * Covers from getYearBeforeStartTimeInMillis up to now in daily buckets, so it gives at most
     * one FitStep per day of that span. Days with zero steps are left out by parseStepsBucket.
     */
    public Single<List<FitStep>> getLifetimeActivityStepsData() {
        if (isGoogleFitActivityPermissionGranted()) {
            try {
                return parseStepsBucket(getStepDataResponse(DateTimeUtilities.getYearBeforeStartTimeInMillis(), DateTimeUtilities.getCurrentDateAndTimeInMilis()));
            } catch (Exception e) {
                e.printStackTrace();
                return Single.create(emitter -> emitter.onError(new Throwable("Error fetching lifetime steps data.")));
            }
        } else {
            return Single.create(emitter -> emitter.onError(new Throwable("Google account is null")));
        }
    }

    /**
     * Expands the inclusive date range into a list and starts the recursion at index 0 with a
     * fresh accumulator. An empty date list makes dateList.get(0) throw, and recursiveStepsData
     * reports that as "Steps permissions not granted".
     */
    public Single<List<FitStep>> getCustomStepsPerMinuteData(LocalDate startDate, LocalDate endDate) {
        return recursiveStepsData(new ArrayList<>(DateTimeUtilities.getDatesBetweenIncludingStartAndEndDate(startDate, endDate)), new ArrayList<>(), 0);
    }

    /**
     * Fetches per minute steps one day at a time, starting at index, and accumulates them into totalFitStepList.
     */
    public Single<List<FitStep>> recursiveStepsData(List<LocalDate> dateList, List<FitStep> totalFitStepList, int index) {
        // Days are fetched strictly one after another, because the next call is only made inside
        // flatMap after the current day's Single succeeds. Example with three dates: indexes 0, 1
        // and 2 each add their minutes to totalFitStepList. At index 2, index + 1 = 3 is not below
        // the size, so the whole list is emitted. An error on any day ends the chain with that
        // error.
        if (isGoogleFitActivityPermissionGranted()) {
            try {
                // Each window runs from the start of the date to the start of the next day, so
                // consecutive dates give touching windows with no overlap.
                long startTimeInMillis = DateTimeUtilities.getStartOfDayInMillis(dateList.get(index));
                return parseStepsBucket(getPerMinuteStepDataResponse(startTimeInMillis,
                        DateTimeUtilities.getStartOfNextDayInMillis(startTimeInMillis)))
                        .flatMap(new Function<List<FitStep>, SingleSource<? extends List<FitStep>>>() {
                            @Override
                            public SingleSource<? extends List<FitStep>> apply(
                                    List<FitStep> fitStepList) throws Exception {
                                // totalFitStepList is mutated in place and is the same object that
                                // is finally emitted, so a list passed in by an outside caller is
                                // filled as a side effect.
                                totalFitStepList.addAll(fitStepList);
                                if (index + 1 < dateList.size()) {
                                    return recursiveStepsData(dateList, totalFitStepList, index + 1);
                                }
                                return Single.create(emitter -> emitter.onSuccess(totalFitStepList));
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                // Every exception here, including an index outside dateList, is reported with this
                // permission message, whatever the real cause.
                return Single.create(emitter -> emitter.onError(new Throwable("Steps permissions not granted")));
            }
        } else {
            return Single.create(emitter -> emitter.onError(new Throwable("Steps permissions not granted")));
        }
    }

    /**
     * Builds seven touching one-day windows starting at getWeekBeforeStartTimeInMillis. It then
     * fetches today's per-minute steps, then the seven days in order, oldest first, and emits them
     * all with today's entries appended last.
     */
    public Single<List<FitStep>> getLastWeekStepsData() {
        if (isGoogleFitActivityPermissionGranted()) {
            long startTime = DateTimeUtilities.getWeekBeforeStartTimeInMillis();
            long endTime = DateTimeUtilities.getStartOfNextDayInMillis(startTime);
            List<Long> startTimeList = new ArrayList<>(7);
            List<Long> endTimeList = new ArrayList<>(7);
            // Each window's end becomes the next window's start. Example: if the first start is
            // midnight of day D, the windows are D, D+1 through D+6, each ending at the following
            // midnight.
            for (int i = 0; i < 7; i++) {
                startTimeList.add(i, startTime);
                endTimeList.add(i, endTime);
                startTime = endTime;
                endTime = DateTimeUtilities.getStartOfNextDayInMillis(endTime);
            }
            // Today's data is requested first, and the week is only requested after it succeeds,
            // so a failure fetching today means no daily windows are read. Both scheduler calls
            // use the inherited appSchedulerProvider's io scheduler.
            return getTodayStepsData().observeOn(appSchedulerProvider.io()).subscribeOn(appSchedulerProvider.io())
                    .flatMap(new Function<List<FitStep>, SingleSource<? extends List<FitStep>>>() {

                        // This accumulator is created once per getLastWeekStepsData call, together
                        // with the anonymous Function, and every nested lambda below appends to
                        // it.
                        final List<FitStep> fitStepList = new ArrayList<>();

                        @Override
                        public SingleSource<? extends List<FitStep>> apply(List<FitStep> todayFitStepsList) {
                            // The try only guards building the first window's request. Exceptions
                            // thrown later inside the nested lambdas are raised from RxJava
                            // Function calls, and flatMap turns them into onError instead of
                            // reaching this catch.
                            try {
                                return parseStepsBucket(getPerMinuteStepDataResponse(startTimeList.get(0), endTimeList.get(0)))
                                        .flatMap(fitStepList1 -> {
                                            fitStepList.addAll(fitStepList1);
                                            return parseStepsBucket(getPerMinuteStepDataResponse(startTimeList.get(1), endTimeList.get(1)))
                                                    .flatMap(fitStepList2 -> {
                                                        fitStepList.addAll(fitStepList2);
                                                        return parseStepsBucket(getPerMinuteStepDataResponse(startTimeList.get(2), endTimeList.get(2)))
                                                                .flatMap(fitStepList3 -> {
                                                                    fitStepList.addAll(fitStepList3);
                                                                    return parseStepsBucket(getPerMinuteStepDataResponse(startTimeList.get(3), endTimeList.get(3)))
                                                                            .flatMap(fitStepList4 -> {
                                                                                fitStepList.addAll(fitStepList4);
                                                                                return parseStepsBucket(getPerMinuteStepDataResponse(startTimeList.get(4), endTimeList.get(4)))
                                                                                        .flatMap(fitStepList5 -> {
                                                                                            fitStepList.addAll(fitStepList5);
                                                                                            return parseStepsBucket(getPerMinuteStepDataResponse(startTimeList.get(5), endTimeList.get(5)))
                                                                                                    .flatMap(fitStepList6 -> {
                                                                                                        fitStepList.addAll(fitStepList6);
                                                                                                        return parseStepsBucket(getPerMinuteStepDataResponse(startTimeList.get(6), endTimeList.get(6)))
                                                                                                                .flatMap(fitStepList7 -> {
                                                                                                                    fitStepList.addAll(fitStepList7);
                                                                                                                    // Today's minutes are added after all seven past
                                                                                                                    // days, so the emitted list runs from the oldest day
                                                                                                                    // to today.
                                                                                                                    fitStepList.addAll(todayFitStepsList);
                                                                                                                    return Single.create(emitter -> emitter.onSuccess(fitStepList));
                                                                                                                });
                                                                                                    });
                                                                                        });
                                                                            });
                                                                });
                                                    });
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                                return Single.create(emitter -> emitter.onError(new Throwable("Error fetching last week steps data.")));
                            }
                        }
                    });
        } else {
            return Single.create(emitter -> emitter.onError(new Throwable("Steps permissions not granted")));
        }
    }

    /**
     * Reads daily buckets from getWeekBeforeStartTimeInMillis to the end of yesterday, so today is
     * never included. It reduces each day to an MD5 checksum of its non-zero step values written
     * as decimal text one after another, which compareGoogleFitStepsData later checks against
     * stored rows.
     */
    public Single<List<FitStepDataEntity>> getLastWeekStepsCombinedData() {
        if (isGoogleFitActivityPermissionGranted()) {
            return Single.create(emitter -> {
                // Steps back one day from now and then takes the end of that day, which is what
                // leaves today out of the range.
                long endTime = DateTimeUtilities.getEndOfDayInMillis(DateTimeUtilities.addDays(new Date(DateTimeUtilities.getCurrentDateAndTimeInMilis()), -1));
                Task<DataReadResponse> dataReadResponseTask = getStepDataResponse(DateTimeUtilities.getWeekBeforeStartTimeInMillis(), endTime);
                if (dataReadResponseTask != null) {
                    dataReadResponseTask.addOnSuccessListener(dataReadResponse -> {
                                List<FitStepDataEntity> fitStepDataEntityList = new ArrayList<>();
                                // No buckets means an empty list is emitted;
                                // compareGoogleFitStepsData treats an empty fresh list as
                                // unchanged when stored data exists.
                                if (dataReadResponse.getBuckets().size() > 0) {
                                    int daysCount = 7;
                                    for (Bucket bucket : dataReadResponse.getBuckets()) {
                                        StringBuilder valuesStringBuilder = new StringBuilder();
                                        for (DataSet dataSet : bucket.getDataSets()) {
                                            List<DataPoint> dataPoint = dataSet.getDataPoints();
                                            for (DataPoint dp : dataPoint) {
                                                for (Field field : dp.getDataType().getFields()) {
                                                    if (field.getName().contentEquals("steps")) {
                                                        int val = dp.getValue(field).asInt();
                                                        if (val != 0) {
                                                            valuesStringBuilder.append(val);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        long startTimeMillis = bucket.getStartTime(TimeUnit.MILLISECONDS);
                                        FitStepDataEntity fitStepDataEntity = new FitStepDataEntity();
                                        // Ids count down from 7: the first, oldest bucket gets 7,
                                        // the next 6, and so on. That is why
                                        // compareGoogleFitStepsData looks up id 7 as the
                                        // seven-days-back row.
                                        fitStepDataEntity.setId(daysCount);
                                        fitStepDataEntity.setDate(startTimeMillis);
                                        // A day with no non-zero values still gets a row, holding
                                        // the checksum of an empty string. Example: a bucket whose
                                        // only value is 1200 hashes the text "1200".
                                        fitStepDataEntity.setChecksum(ChecksumUtils.md5(valuesStringBuilder.toString()));

                                        fitStepDataEntityList.add(fitStepDataEntity);
                                        daysCount--;
                                    }
                                }
                                // Emitted from the Task's success listener, and a failed read
                                // reaches the subscriber through emitter::onError.
                                emitter.onSuccess(fitStepDataEntityList);
                            })
                            .addOnFailureListener(emitter::onError);
                } else {
                    emitter.onError(new Throwable("Steps response task is null"));
                }
            });
        } else {
            return Single.create(emitter -> emitter.onError(new Throwable("Google account is null")));
        }
    }

    /**
     * Reads daily buckets from getWeekBeforeStartTimeInMillis to the end of today, so unlike
     * getLastWeekStepsCombinedData it includes today. Each non-zero daily total becomes a
     * FitDailyStep dated by its bucket start.
     */
    public Single<List<FitDailyStep>> getLastWeekDailyStepsData() {
        if (isGoogleFitActivityPermissionGranted()) {
            return Single.create(emitter -> {
                long endTime = DateTimeUtilities.getEndOfDayInMillis(new Date());
                Task<DataReadResponse> dataReadResponseTask = getStepDataResponse(DateTimeUtilities.getWeekBeforeStartTimeInMillis(), endTime);
                if (dataReadResponseTask != null) {
                    dataReadResponseTask.addOnSuccessListener(dataReadResponse -> {
                                List<FitDailyStep> dailyStepsList = new ArrayList<>();
                                if (dataReadResponse.getBuckets().size() > 0) {
                                    for (Bucket bucket : dataReadResponse.getBuckets()) {
                                        StringBuilder valuesStringBuilder = new StringBuilder();
                                        FitDailyStep dailyStep = new FitDailyStep();
                                        for (DataSet dataSet : bucket.getDataSets()) {
                                            List<DataPoint> dataPoint = dataSet.getDataPoints();
                                            for (DataPoint dp : dataPoint) {
                                                for (Field field : dp.getDataType().getFields()) {
                                                    if (field.getName().contentEquals("steps")) {
                                                        int val = dp.getValue(field).asInt();
                                                        if (val != 0) {
                                                            valuesStringBuilder.append(val);
                                                            // Days whose step value is zero or absent never
                                                            // reach this branch, so they are missing from the
                                                            // result and are not filled with zero.
                                                            dailyStep.setValue((float)val);
                                                            // The reference date is the bucket's start,
                                                            // formatted as a date-only ISO string. Both
                                                            // time-zone ids are the device default when this
                                                            // listener runs, not the zone where the steps were
                                                            // recorded.
                                                            dailyStep.setRefDate(DateTimeUtilities.toISOStringWithNoTimeValue(bucket.getStartTime(TimeUnit.MILLISECONDS)));
                                                            dailyStep.setStartTz(TimeZone.getDefault().getID());
                                                            dailyStep.setEndTz(TimeZone.getDefault().getID());
                                                            dailyStepsList.add(dailyStep);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                emitter.onSuccess(dailyStepsList);
                            })
                            .addOnFailureListener(emitter::onError);
                } else {
                    emitter.onError(new Throwable("Steps response task is null"));
                }
            });
        } else {
            return Single.create(emitter -> emitter.onError(new Throwable("Google account is null")));
        }
    }
    /**
     * Same conversion as getLastWeekDailyStepsData, over the start of startDate to the end of
     * endDate. If endDate is before startDate, the range is not increasing, so no request is built
     * and the Single errors with "Steps response task is null".
     */
    public Single<ArrayList<FitDailyStep>> getCustomDailyStepsData(LocalDate startDate,LocalDate endDate) {
        if (isGoogleFitActivityPermissionGranted()) {
            return Single.create(emitter -> {
                // The end is taken as the end of endDate itself, so the last requested day is
                // fully included.
                long endTime = DateTimeUtilities.getEndOfDayInMillis(endDate);
                Task<DataReadResponse> dataReadResponseTask = getStepDataResponse(DateTimeUtilities.getStartOfDayInMillis(startDate), endTime);
                if (dataReadResponseTask != null) {
                    dataReadResponseTask.addOnSuccessListener(dataReadResponse -> {
                                ArrayList<FitDailyStep> dailyStepsList = new ArrayList<>();
                                if (dataReadResponse.getBuckets().size() > 0) {
                                    for (Bucket bucket : dataReadResponse.getBuckets()) {
                                        StringBuilder valuesStringBuilder = new StringBuilder();
                                        FitDailyStep dailyStep = new FitDailyStep();
                                        for (DataSet dataSet : bucket.getDataSets()) {
                                            List<DataPoint> dataPoint = dataSet.getDataPoints();
                                            for (DataPoint dp : dataPoint) {
                                                for (Field field : dp.getDataType().getFields()) {
                                                    if (field.getName().contentEquals("steps")) {
                                                        int val = dp.getValue(field).asInt();
                                                        if (val != 0) {
                                                            valuesStringBuilder.append(val);
                                                            dailyStep.setValue((float)val);
                                                            dailyStep.setRefDate(DateTimeUtilities.toISOStringWithNoTimeValue(bucket.getStartTime(TimeUnit.MILLISECONDS)));
                                                            dailyStep.setStartTz(TimeZone.getDefault().getID());
                                                            dailyStep.setEndTz(TimeZone.getDefault().getID());
                                                            dailyStepsList.add(dailyStep);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                emitter.onSuccess(dailyStepsList);
                            })
                            .addOnFailureListener(emitter::onError);
                } else {
                    emitter.onError(new Throwable("Steps response task is null"));
                }
            });
        } else {
            return Single.create(emitter -> emitter.onError(new Throwable("Google account is null")));
        }
    }

    /**
     * Returns the bucket dump from the latest successful parseStepsBucket, or the empty string
     * before any read has succeeded.
     */
    public String getStepsBucketString() {
        return stepsBucketString;
    }

    public void setStepsBucketString(String stepsBucketString) {
        this.stepsBucketString = stepsBucketString;
    }

    /**
     * Adapts a read Task into a Single of FitStep, one per bucket with a non-zero step value, with
     * start and end set to the bucket bounds. Example: a minute bucket from 09:15 to 09:16 holding
     * 42 steps gives a FitStep with value 42.0 and those two times as ISO strings. The data
     * annotation comes from JsonUtils.getDataAnnotation for the bucket.
     */
    private Single<List<FitStep>> parseStepsBucket(Task<DataReadResponse> dataReadResponseTask) {
        if (dataReadResponseTask != null) {
            // The read was already started when readData was called; subscribing only attaches
            // listeners. A Task that has already finished still calls a newly added listener, so a
            // late subscriber still receives the result.
            return Single.create(emitter -> dataReadResponseTask.addOnSuccessListener(
                            dataReadResponse -> {
                                List<FitStep> fitStepList = new ArrayList<>();
                                // A null response produces an empty list and leaves
                                // stepsBucketString unchanged.
                                if (dataReadResponse != null) {
                                    // This is set before parsing, so getStepsBucketString reflects
                                    // this response even if no bucket holds steps.
                                    setStepsBucketString(dataReadResponse.getBuckets().toString());
                                    for (Bucket bucket : dataReadResponse.getBuckets()) {
                                        FitStep fitStep = new FitStep();
                                        for (DataSet dataSet : bucket.getDataSets()) {
                                            List<DataPoint> dataPoint = dataSet.getDataPoints();
                                            for (DataPoint dp : dataPoint) {
                                                for (Field field : dp.getDataType().getFields()) {
                                                    if (field.getName().contentEquals("steps")) {
                                                        int val = dp.getValue(field).asInt();
                                                        if (val != 0) {
                                                            fitStep.setValue((float) val);
                                                            fitStep.setStartTime(DateTimeUtilities.toISOString(bucket.getStartTime(TimeUnit.MILLISECONDS)));
                                                            fitStep.setEndTime(DateTimeUtilities.toISOString(bucket.getEndTime(TimeUnit.MILLISECONDS)));
                                                            fitStep.setDataAnnotation(JsonUtils.getDataAnnotation(bucket));
                                                            fitStepList.add(fitStep);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                emitter.onSuccess(fitStepList);
                            })
                    .addOnFailureListener(emitter::onError));
        } else {
            // Every public reader that passes through here reports an empty or reversed time range
            // with this message.
            return Single.create(emitter -> emitter.onError(new Throwable("Steps response task is null")));
        }
    }

    /**
     * Compares the Google Fit (seven days) steps checksums with the locally stored steps checksums.
     * Emits true when there is no local data, when the stored seven-days-back entry is missing,
     * when the dates differ or when a checksum differs; emits false when the Google Fit list is empty
     * or all checksums match.
     */
    public Single<Boolean> compareGoogleFitStepsData(List<FitStepDataEntity> allFitStepData) {
        // The database reference is fetched when this method is called, but both DAO queries run
        // only when the returned Single is subscribed, so they see the table as it is at that
        // time.
        db = AktivoCoreDatabase.getDatabase(context);
        return Single.create(emitter -> {
            // Starts as true, so an empty local table or a missing id-7 row is reported as a
            // change without looking at the fresh list.
            boolean dataChanged = true;
            List<FitStepDataEntity> fitStepDataEntityList = db.fitStepDao().getFitStepDataList();
            if (!fitStepDataEntityList.isEmpty()) {
                FitStepDataEntity sevenDayBackStepData = db.fitStepDao().getFitStepData(7);
                if (sevenDayBackStepData != null) {
                    if (allFitStepData.isEmpty()) {
                        dataChanged = false;
                    } else if (sevenDayBackStepData.getDate() == allFitStepData.get(0).getDate()) {
                        dataChanged = false;
                        for (int i = 0; i < fitStepDataEntityList.size(); i++) {
                            // Local and fresh entries are paired by position, so both lists must
                            // hold the days in the same order, and a shorter fresh list counts
                            // as a change. Only the first fresh entry's date is checked against
                            // the stored data.
                            if (i >= allFitStepData.size() || !fitStepDataEntityList.get(i).getChecksum().equals(allFitStepData.get(i).getChecksum())) {
                                dataChanged = true;
                                break;
                            }
                        }
                    }
                }
            }

            emitter.onSuccess(dataChanged);
        });
    }

    /**
     * Hashes today's per-minute list by appending each FitStep's start time, end time and value in
     * list order and taking the MD5. It reports whether that hash differs from the one stored last
     * time, then stores the new hash.
     */
    public Single<Boolean> compareTodayStepsData(List<FitStep> todayStepsList) {
        return Single.create(emitter -> {
            boolean hasUpdated = false;
            // An empty list emits false and leaves the stored hash untouched, so a day with no
            // steps yet never counts as an update.
            if (!todayStepsList.isEmpty()) {
                String lastSyncedTodayStepsHash = localRepository.getTodayLastSyncedStepsHash();

                StringBuilder todayHashBuilder = new StringBuilder();
                for (FitStep fitStep : todayStepsList) {
                    todayHashBuilder.append(fitStep.getStartTime());
                    todayHashBuilder.append(fitStep.getEndTime());
                    todayHashBuilder.append(fitStep.getValue());
                }

                String todayHash = ChecksumUtils.md5(todayHashBuilder.toString());

                // The new hash replaces the stored one right after this comparison, so a given
                // list is reported as updated only once. Example: the first call with list L
                // stores hash(L) and returns true, and a second call with the same L returns
                // false.
                hasUpdated = !lastSyncedTodayStepsHash.equals(todayHash);

                // StoreTodayLastSyncedStepsHash
                localRepository.putTodayLastSyncedStepsHash(todayHash);
            }

            // The result is emitted only after the new hash has been written, so a subscriber that
            // reads the repository afterwards sees today's hash.
            emitter.onSuccess(hasUpdated);
        });
    }

}
