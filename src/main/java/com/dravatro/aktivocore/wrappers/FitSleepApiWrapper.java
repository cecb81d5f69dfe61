/*
 * Reads sleep sessions and sleep-segment data from the Google Fit Sessions API and turns them into
 * FitSleep records or into per-day MD5 checksum entities. Every public query checks the sleep
 * permission first. It then wraps one asynchronous session read in an RxJava Single, and nothing
 * is read until the Single is subscribed. getCustomSleepEntityPerDayData walks a date range one
 * day at a time and collects one checksum entity per day. compareGoogleFitSleepData and
 * compareTodaySleepData check fresh results against checksums from the local database or
 * repository to decide whether sleep data changed.
 */
package com.dravatro.aktivocore.wrappers;

import android.content.Context;

import com.dravatro.aktivocore.data.local.AktivoCoreDatabase;
import com.dravatro.aktivocore.data.local.entity.FitSleepDataEntity;
import com.dravatro.aktivocore.data.models.googlefit.FitSleep;
import com.dravatro.aktivocore.utils.ChecksumUtils;
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities;
import com.dravatro.aktivocore.utils.JsonUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionReadRequest;
import com.google.android.gms.fitness.result.SessionReadResponse;
import com.google.android.gms.tasks.Task;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.LocalDate;

public class FitSleepApiWrapper extends GoogleApiWrapper {
    private final String TAG = "FitSleepApiWrapper";
    /**
     * The list index is the Fit sleep-segment type value, so values 0 to 6 map to a stage name and
     * any other value makes get throw.
     */
    private final ArrayList<String> SLEEP_STAGE_NAMES = new ArrayList<String>() {{
        add("Unused");
        add("Awake (during sleep)");
        add("Sleep");
        add("Out-of-bed");
        add("Light sleep");
        add("Deep sleep");
        add("REM sleep");
    }};

    public FitSleepApiWrapper(Context context) {
        super(context);
    }


    /**
     * Returns null when querySleepData rejects the interval. Objects.requireNonNull throws when no
     * account is signed in, and inside the callers' Single.create that exception reaches the
     * subscriber as an error.
     */
    private Task<SessionReadResponse> getSleepDataResponse(long start, long end) throws Exception {
        SessionReadRequest sleepReadRequest = querySleepData(start, end);
        if(sleepReadRequest != null) {
            return Fitness.getSessionsClient(context, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(context)))
                    .readSession(sleepReadRequest);
        } else return null;
    }


    /**
     *
     * @param start start time millis
     * @param end endtime in millis
     * @return SessionReadRequest or null if start is not before end
     */
    private SessionReadRequest querySleepData(long start, long end) throws Exception {
        // An empty or reversed interval, such as start equal to end, yields null rather than a
        // request, and callers report it as a null task.
        if(start < end) {
            return new SessionReadRequest.Builder()
                    .readSessionsFromAllApps()
                    .includeSleepSessions()
                    .read(DataType.TYPE_SLEEP_SEGMENT)
                    .setTimeInterval(start, end, TimeUnit.MILLISECONDS)
                    .build();
        } else return null;

    }

    /**
     * Get Sleep Data from Google Fit API, returns simple version of Sleep Data
     * @param start start time millis
     * @param end endtime in millis
     * @return Single emitting List<FitSleep>, or an error if the request fails
     */
    public Single<List<com.dravatro.aktivocore.data.models.googlefit.FitSleep>> getSleepData(long start, long end) {
        // The permission is checked when the Single is built, not when it is subscribed.
        if (isGoogleFitSleepPermissionGranted()) {
            return Single.create(emitter -> {
                Task<SessionReadResponse> response = getSleepDataResponse(start, end);
                if (response != null) {
                    response
                            .addOnSuccessListener(sleepDataResponse -> {
                                List<com.dravatro.aktivocore.data.models.googlefit.FitSleep> fitSleepRecord = new ArrayList<>();
                                // Sessions with no data sets add nothing. A data set with points
                                // gives one record per segment, and an empty data set gives one
                                // consolidated record spanning its whole session.
                                if (sleepDataResponse.getSessions().size() > 0) {
                                    for (Session session : sleepDataResponse.getSessions()) {
                                        if (!sleepDataResponse.getDataSet(session).isEmpty()) {
                                            for (DataSet dataSet : sleepDataResponse.getDataSet(session)) {
                                                boolean hasDataPoints = !dataSet.getDataPoints().isEmpty();
                                                if (hasDataPoints) {
                                                    for (DataPoint dataPoint : dataSet.getDataPoints()) {
                                                        fitSleepRecord.add(createFitSleepRecordForServer(dataPoint));
                                                    }
                                                    hasDataPoints = false;
                                                } else {
                                                    fitSleepRecord.add(createFitSleepRecordForServer(session, dataSet));
                                                }
                                            }
                                        }
                                    }
                                }
                                // Emits an empty list when no sessions fall in the interval; a
                                // failed read goes to onError instead.
                                emitter.onSuccess(fitSleepRecord);
                            })
                            .addOnFailureListener(emitter::onError);
                } else {
                    emitter.onError(new Throwable("Sleep response task is null"));
                }
            });
        } else {
            return Single.create(emitter -> emitter.onError(new Throwable("Google account is null")));
        }
    }

    /**
     * Get Sleep Data from Google Fit API and reduces it to a checksum entity
     * @param start start time millis
     * @param end endtime in millis
     * @return Single emitting FitSleepDataEntity, or an error if the request fails
     */
    public Single<FitSleepDataEntity> getSleepEntityData(long start, long end, int daysToGoBack) {
        // The traversal below matches getSleepData exactly, so the checksum covers the same
        // records that getSleepData would return for this interval.
        if (isGoogleFitSleepPermissionGranted()) {
            return Single.create(emitter -> {
                Task<SessionReadResponse> response = getSleepDataResponse(start, end);
                if (response != null) {
                    response
                            .addOnSuccessListener(sleepDataResponse -> {
                                // Every record's fields are appended in session, data set and
                                // point order, so reordering the same records changes the hash. An
                                // interval with no records hashes the empty string.
                                String checksum = "";
                                if (sleepDataResponse.getSessions().size() > 0) {
                                    for (Session session : sleepDataResponse.getSessions()) {
                                        if (!sleepDataResponse.getDataSet(session).isEmpty()) {
                                            for (DataSet dataSet : sleepDataResponse.getDataSet(session)) {
                                                boolean hasDataPoints = !dataSet.getDataPoints().isEmpty();
                                                if (hasDataPoints) {
                                                    for (DataPoint dataPoint : dataSet.getDataPoints()) {
                                                        FitSleep sleepRecord = createFitSleepRecordForServer(dataPoint);
                                                        checksum += sleepRecord.getStartTime() + sleepRecord.getEndTime() + sleepRecord.getSleepStageVal() + sleepRecord.getSleepStage() + sleepRecord.getSleepDesc();
                                                    }
                                                    hasDataPoints = false;
                                                } else {
                                                    FitSleep sleepRecord = createFitSleepRecordForServer(session, dataSet);
                                                    checksum += sleepRecord.getStartTime() + sleepRecord.getEndTime() + sleepRecord.getSleepStageVal() + sleepRecord.getSleepStage() + sleepRecord.getSleepDesc();
                                                }
                                            }
                                        }
                                    }
                                }
                                // daysToGoBack and start identify which day this checksum belongs
                                // to when it is later compared with stored entities.
                                FitSleepDataEntity fitSleepDataEntity = new FitSleepDataEntity(daysToGoBack, start, ChecksumUtils.md5(checksum));
                                emitter.onSuccess(fitSleepDataEntity);
                            })
                            .addOnFailureListener(emitter::onError);
                } else {
                    emitter.onError(new Throwable("Sleep response task is null"));
                }
            });
        } else {
            return Single.create(emitter -> emitter.onError(new Throwable("Google account is null")));
        }
    }

    /**
     * Builds a consolidated sleep record spanning the whole session, without sleep stages
     */
    private FitSleep createFitSleepRecordForServer(Session session, DataSet sleepDataSet) {
        FitSleep record = new FitSleep();
        record.setStartTime(DateTimeUtilities.toISOString(session.getStartTime(TimeUnit.MILLISECONDS)));
        record.setEndTime(DateTimeUtilities.toISOString(session.getEndTime(TimeUnit.MILLISECONDS)));
        // A fixed type of 999 sets consolidated records apart from the stage indexes 0 to 6 that
        // segment records use.
        record.setType(999);
        record.setSleepDesc("Consolidated Sleep");
        record.setDataAnnotation(JsonUtils.getDataAnnotation(sleepDataSet));
        return record;
    }

    /**
     * Builds a sleep record for a single sleep segment data point.
     */
    private FitSleep createFitSleepRecordForServer(DataPoint dataPoint) {
        // This value is used both as the record type and as the index into SLEEP_STAGE_NAMES.
        int sleepStageType = dataPoint.getValue(Field.FIELD_SLEEP_SEGMENT_TYPE).asInt();
        String sleepType = SLEEP_STAGE_NAMES.get(sleepStageType);
        FitSleep record = new FitSleep();
        record.setStartTime(DateTimeUtilities.toISOString(dataPoint.getStartTime(TimeUnit.MILLISECONDS)));
        record.setEndTime(DateTimeUtilities.toISOString(dataPoint.getEndTime(TimeUnit.MILLISECONDS)));
        record.setType(sleepStageType);
        record.setSleepDesc(sleepType);
        record.setDataAnnotation(JsonUtils.getDataAnnotation(dataPoint));
        return record;
    }

    /**
     * Covers the span from DateTimeUtilities' week-before start time up to the current time.
     */
    public Single<List<com.dravatro.aktivocore.data.models.googlefit.FitSleep>> getSleep() {
        return this.getSleepData(DateTimeUtilities.getWeekBeforeStartTimeInMillis(), DateTimeUtilities.getCurrentDateAndTimeInMilis());
    }

    public Single<List<FitSleepDataEntity>> getCustomSleepEntityPerDayData(LocalDate startDate, LocalDate endDate) {
        // Both dates are included, so a range of three days gives three dates and, on success,
        // three entities.
        List<LocalDate> dates = new ArrayList<>(DateTimeUtilities.getDatesBetweenIncludingStartAndEndDate(startDate, endDate));
        List<FitSleepDataEntity> fitSleepDataEntities = new ArrayList<>();
        return this.recursiveSleepEntityData(dates, fitSleepDataEntities, 0);
    }

    /**
     * Reads one day per step and starts the next day's read only inside flatMap after the current
     * day succeeds, so the requests run one after another. The same totalFitSleepList is shared
     * and filled across all steps. A failure on any day ends the chain with that error and drops
     * the days already collected.
     */
    public Single<List<FitSleepDataEntity>> recursiveSleepEntityData(List<LocalDate> dates, List<FitSleepDataEntity> totalFitSleepList, int index) {
        if (isGoogleFitSleepPermissionGranted()) {
            try {
                // An empty date list makes dates.get throw here, and the catch below turns that
                // into an error Single.
                long dayStartMilli = DateTimeUtilities.getStartOfDayInMillis(dates.get(index));
                long dayEndMilli = DateTimeUtilities.getStartOfNextDayInMillis(dayStartMilli);

                // The first argument counts down to 1. With three dates, indexes 0, 1 and 2 pass
                // 3, 2 and 1.
                return getSleepEntityData(dayStartMilli, dayEndMilli, dates.size() - index).flatMap(response -> {
                    totalFitSleepList.add(response);
                    int newIndex = index + 1;
                    if (newIndex < dates.size()) {
                        return recursiveSleepEntityData(dates, totalFitSleepList, newIndex);
                    }
                    // Reached only after the last date, so the list holds one entity per date, in
                    // date order.
                    return Single.create(singleEmitter -> singleEmitter.onSuccess(totalFitSleepList));

                });
            } catch (Exception e){
                // Any synchronous exception while building the step is reported with the same
                // message as a missing permission.
                e.printStackTrace();
                return Single.create(singleEmitter -> singleEmitter.onError(new Throwable("Sleep permissions not granted")));
            }
        } else {
            return Single.create(singleEmitter -> singleEmitter.onError(new Throwable("Sleep permissions not granted")));
        }
    }

    public Single<Boolean> compareGoogleFitSleepData(List<FitSleepDataEntity> allFitSleepData) {
        // The database is fetched when the method is called, but the DAO queries run only when the
        // Single is subscribed.
        db = AktivoCoreDatabase.getDatabase(context);
        return Single.create(emitter -> {
            List<FitSleepDataEntity> localFitSleepDataList = db.fitSleepDao().getFitSleepDataList();
            // A change is assumed unless a stored entry for 7 exists and either the incoming list
            // is empty or the dates and checksums all match.
            boolean dataChanged = true;
            if (!localFitSleepDataList.isEmpty()) {

                // The 7 matches the daysToGoBack value that recursiveSleepEntityData gives the
                // first of seven dates.
                FitSleepDataEntity sevenDayBackSleepData = db.fitSleepDao().getFitSleepData(7);
                if (sevenDayBackSleepData != null) {
                    if (allFitSleepData.isEmpty()) {
                        dataChanged = false;
                    } else if (sevenDayBackSleepData.getDate() == allFitSleepData.get(0).getDate()) {
                        dataChanged = false;
                        // Checksums are compared by position, so both lists must be in the same
                        // date order, and an incoming list shorter than the local one counts as a
                        // change.
                        for (int i = 0; i < localFitSleepDataList.size(); i++) {
                            //data changed if any checksum differs
                            if (i >= allFitSleepData.size() || !localFitSleepDataList.get(i).getChecksum().equals(allFitSleepData.get(i).getChecksum())) {
                                dataChanged = true;
                                break;
                            }
                        }
                    }
                }
            }
            // Every path emits success; no DAO result here produces an error.
            emitter.onSuccess(dataChanged);
        });
    }

    public Single<Boolean> compareTodaySleepData(List<FitSleep> todayFitSleepData) {
        return Single.create(emitter -> {
            // An empty list reports no change and leaves the stored hash untouched.
            boolean dataChanged = false;
            if (!todayFitSleepData.isEmpty()) {
                // The key order must match the concatenation in getSleepEntityData's checksum for
                // the two hashes to be built the same way.
                String todayLastSyncedSleepHash = localRepository.getTodayLastSyncedSleepHash();

                StringBuilder stringBuilder = new StringBuilder();
                for (FitSleep fitSleep : todayFitSleepData) {
                    String key = fitSleep.getStartTime() +
                            fitSleep.getEndTime() +
                            fitSleep.getSleepStageVal() +
                            fitSleep.getSleepStage() +
                            fitSleep.getSleepDesc();
                    stringBuilder.append(key);
                }
                String checksum = ChecksumUtils.md5(stringBuilder.toString());
                // A change is reported only when the new hash differs from the one stored by the
                // last non-empty call.
                dataChanged = !todayLastSyncedSleepHash.equals(checksum);
                // The new hash is saved every time, so calling twice with the same data reports a
                // change at most once.
                localRepository.putTodayLastSyncedSleepHash(checksum);
            }

            emitter.onSuccess(dataChanged);
        });
    }

    /**
     * Uses the same interval as getSleep and returns the same result.
     */
    public Single<List<com.dravatro.aktivocore.data.models.googlefit.FitSleep>> getLastWeekSleepCombinedData(){
        return this.getSleepData(DateTimeUtilities.getWeekBeforeStartTimeInMillis(), DateTimeUtilities.getCurrentDateAndTimeInMilis());
    }

    /**
     * The start is the first element of DateTimeUtilities.getBeforeDay(-1), and the end is the
     * current time.
     */
    public Single<List<com.dravatro.aktivocore.data.models.googlefit.FitSleep>> getTodaySleepData() {
        return this.getSleepData(DateTimeUtilities.getBeforeDay(-1)[0], DateTimeUtilities.getCurrentDateAndTimeInMilis());
    }


}
