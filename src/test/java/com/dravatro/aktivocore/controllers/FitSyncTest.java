package com.dravatro.aktivocore.controllers;

import static host.Js.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.dravatro.aktivocore.data.local.AktivoCoreDatabase;
import com.dravatro.aktivocore.data.local.entity.ExtraSensoryDataEntity;
import com.dravatro.aktivocore.data.local.entity.FitSleepDataEntity;
import com.dravatro.aktivocore.data.models.googlefit.FitSupplementaryDataPointEnum;
import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.exceptions.ApiException;
import com.dravatro.aktivocore.exceptions.GoogleFitApiException;
import com.dravatro.aktivocore.managers.AktivoManager;
import com.dravatro.aktivocore.managers.SyncCurrentDataManager;
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessActivities;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import host.DeviceRunner;
import host.Js;
import io.reactivex.observers.TestObserver;
import standin.StandInServer;

/**
 * The Google Fit sync jobs, with data a fitness app wrote into Google Fit: the main sync from the JS side, the
 * server's historical jobs after it, the background worker and the supplementary sync from AktivoManager.
 */
@RunWith(DeviceRunner.class)
public class FitSyncTest {
    /**
     * Started once for the whole class; its syncs, jobs and daily totals are looked up by member
     * id, so tests must not reuse an id.
     */
    private static final StandInServer server = StandInServer.start();
    /**
     * Both at() and date() use this zone, so the local days written into Google Fit match the days
     * and ISO strings the assertions rebuild.
     */
    private static final ZoneId ZONE = ZoneId.systemDefault();
    /**
     * Step records span exactly one minute, so each has its own start time to be found by in a
     * sync.
     */
    private static final long MINUTE = 60_000;
    private Js js;

    /**
     * Each test gets a freshly launched JS host initialized against "dev"; if initialization
     * rejects, the failure message is the outcome's text.
     */
    @Before
    public void launch() throws Exception {
        js = Js.launch();
        Js.Outcome initialized = js.call("Aktivo", "initialize", "dev");
        assertTrue(initialized.toString(), initialized.resolved);
    }

    @Test
    public void theSyncSendsWhatGoogleFitHoldsAndClearsTheSensorRows() throws Exception {
        signIn("fitsync-1", true);
        long step = at(-1, 10, 7);
        record(DataType.TYPE_STEP_COUNT_DELTA, step, step + MINUTE, 1234);
        record(DataType.TYPE_ACTIVITY_SEGMENT, at(-1, 10, 0), at(-1, 10, 30), 7);
        record(DataType.TYPE_HEART_RATE_BPM, at(-1, 10, 5), at(-1, 10, 5), 72f);
        night();
        AktivoCoreDatabase db = AktivoCoreDatabase.getDatabase(js.app);
        String sensed = DateTimeUtilities.toISOString(step);
        off(() -> {
            // A sensor row stamped at the step's ISO time, written through off() so the insert
            // runs on another thread; the sync must carry it in extraSensoryData and then delete
            // it.
            db.extraSensoryDataDao().insert(new ExtraSensoryDataEntity(sensed, null, null, null, 1));
            return null;
        });

        synced();
        List<JsonObject> syncs = server.fitnessApi.syncs("fitsync-1");
        assertEquals(1, syncs.size());
        JsonObject sent = syncs.get(0);
        // A sync started from the JS side is tagged androidforeground; the background worker's
        // syncs are tagged androidbackground and the server jobs' syncs androidhistfg.
        assertEquals("androidforeground", sent.get("syncSource").getAsString());
        assertEquals(1234, records(sent, "steps", step).get(0).get("value").getAsInt());
        assertEquals(7, records(sent, "activities", at(-1, 10, 0)).get(0).get("type").getAsInt());
        // The heart rate is not looked up in the payload but in the server's stored day, which
        // lists it as the whole number 72.
        assertEquals(List.of(72), server.fitness.day("fitsync-1", date(-1)).heartRates);
        List<Integer> night = new ArrayList<>();
        // The five segment starts in the order night() writes them; each must come back with its
        // own sleep type.
        for (long start : new long[]{at(-2, 23, 0), at(-1, 1, 0), at(-1, 3, 0), at(-1, 4, 0), at(-1, 4, 15)}) {
            night.add(records(sent, "sleeps", start).get(0).get("type").getAsInt());
        }
        assertEquals(Arrays.asList(4, 5, 6, 1, 4), night);
        assertTrue(sent.get("extraSensoryData").toString().contains(sensed));
        // The night runs 23:00 to 07:00, which is 480 minutes; taking away the 15-minute awake
        // segment (type 1, 04:00 to 04:15) leaves 465, so the server's minutes asleep must be at
        // least that.
        assertTrue(server.fitness.day("fitsync-1", LocalDate.now(ZONE).minusDays(1).toString()).sleepMinutesAsleep >= 465);
        // The sensor rows are cleared after the upload without blocking the sync's result, so the
        // test polls until the table reads empty.
        await(() -> off(() -> db.extraSensoryDataDao().getAlltExtraSensoryData().isEmpty()));
    }

    @Test
    public void anUnchangedWeekIsNotSentAgainUntilAPastNightChanges() throws Exception {
        signIn("fitsync-9", true);
        long step = at(-1, 9, 9);
        record(DataType.TYPE_STEP_COUNT_DELTA, step, step + MINUTE, 909);
        night();
        synced();
        baselinesSaved(7);
        synced();
        assertEquals(1, syncsHolding("fitsync-9", "steps", step));

        sleep(at(-2, 14, 0), at(-2, 15, 0));
        synced();
        assertEquals(2, syncsHolding("fitsync-9", "steps", step));
        JsonObject nap = records(last("fitsync-9", "androidforeground"), "sleeps", at(-2, 14, 0)).get(0);
        // The nap session has no segments, so it arrives as a single record of type 999 described
        // as consolidated sleep.
        assertEquals(999, nap.get("type").getAsInt());
        assertEquals("Consolidated Sleep", nap.get("sleepDesc").getAsString());

        // Signing out through the JS side resolves with "Completed" and must empty the sleep
        // checksum table.
        assertEquals("Completed", js.call("Aktivo", "invalidateUser", "fitsync-9").value);
        await(() -> off(() -> AktivoCoreDatabase.getDatabase(js.app).fitSleepDao().getFitSleepDataList().isEmpty()));
        // a stored night's write reports success, not a null-value error
        off(() -> AktivoCoreDatabase.getDatabase(js.app).fitSleepDao().insert(new FitSleepDataEntity(1, 0, "night")).test().await().assertComplete());
    }

    @Test
    public void todaysChangedActivityGoesWithTodaysStepsWhenSleepIsOff() throws Exception {
        signIn("fitsync-2", true);
        LocalRepository local = new LocalRepository(js.app);
        JsonObject personalizations = JsonParser.parseString(local.getPersonalizations()).getAsJsonObject();
        personalizations.getAsJsonObject("androidFilter").getAsJsonObject("googleFitConfigs").addProperty("googleSleepEnabled", false);
        local.putPersonalizations(personalizations.toString());
        record(DataType.TYPE_STEP_COUNT_DELTA, at(-1, 11, 11), at(-1, 11, 12), 55);
        synced();
        baselinesSaved(0);

        // A start inside today and within the last half hour, floored to a whole minute. At
        // 09:47:30, for example, 30 minutes earlier is 09:17:30, which floors to 09:17:00; at
        // 00:10, 23:40 of the day before is lifted to today's 00:00 by the max.
        long minute = Math.max(at(0, 0, 0), System.currentTimeMillis() - 30 * MINUTE) / MINUTE * MINUTE;
        record(DataType.TYPE_STEP_COUNT_DELTA, minute, minute + MINUTE, 321);
        record(DataType.TYPE_ACTIVITY_SEGMENT, minute, minute + MINUTE, 8);
        synced();
        JsonObject sent = last("fitsync-2", "androidforeground");
        assertEquals(8, records(sent, "activities", minute).get(0).get("type").getAsInt());
        assertEquals(321, records(sent, "steps", minute).get(0).get("value").getAsInt());
        // Yesterday's step was already sent and did not change, so only today's changed data goes
        // with this sync.
        assertTrue(records(sent, "steps", at(-1, 11, 11)).isEmpty());
    }

    @Test
    public void withoutGoogleFitPermissionTheSyncSendsNothing() throws Exception {
        signIn("fitsync-3", false);
        record(DataType.TYPE_STEP_COUNT_DELTA, at(-1, 12, 34), at(-1, 12, 35), 99);
        synced();
        assertTrue(server.fitnessApi.syncs("fitsync-3").isEmpty());
    }

    @Test
    public void aRefusedMutationFailsTheSyncAndTheDataIsSentAtTheNextOne() throws Exception {
        signIn("fitsync-4", true);
        long step = at(-1, 13, 13);
        record(DataType.TYPE_STEP_COUNT_DELTA, step, step + MINUTE, 444);
        server.accounts.revoke("fitsync-4");
        Js.Outcome failed = sync();
        assertFalse(failed.resolved);
        assertEquals(401, ((ApiException) failed.error).errorCode());
        assertTrue(server.fitnessApi.syncs("fitsync-4").isEmpty());

        signIn("fitsync-4", true);
        synced();
        assertEquals(444, records(last("fitsync-4", "androidforeground"), "steps", step).get(0).get("value").getAsInt());
    }

    @Test
    public void theServersJobsRunOneAfterEachSyncAndGetTheirStatus() throws Exception {
        signIn("fitsync-5", true);
        long step = at(-20, 9, 0);
        record(DataType.TYPE_STEP_COUNT_DELTA, step, step + MINUTE, 2000);
        record(DataType.TYPE_HEART_RATE_BPM, at(-20, 9, 5), at(-20, 9, 5), 88f);
        String day = DateTimeUtilities.toISOString(at(-20, 0, 0));
        String history = server.fitnessApi.createJob("fitsync-5", "HistoricalDataMutation", day, day);
        String dailySteps = server.fitnessApi.createJob("fitsync-5", "HistoricalDailyStepDataSync", day, day);

        synced();
        await(() -> status(history).equals("ClientSuccess"));
        JsonObject historical = last("fitsync-5", "androidhistfg");
        assertEquals("updateGooglefitActivities", historical.get("field").getAsString());
        assertEquals(2000, records(historical, "steps", step).get(0).get("value").getAsInt());
        // Heart rates of the historical sync are found under the day's midnight, not at the 09:05
        // reading time.
        assertEquals(88, records(historical, "heartRates", at(-20, 0, 0)).get(0).get("value").getAsInt());
        assertEquals("ClientReady", status(dailySteps));

        synced();
        await(() -> status(dailySteps).equals("ClientSuccess"));
        JsonObject daily = last("fitsync-5", "androidhistfg");
        assertEquals("updateDailystepsPreMaster", daily.get("field").getAsString());
        JsonObject total = daily.getAsJsonArray("dailySteps").get(0).getAsJsonObject();
        // refDate is the plain local date of the job's day, and its value must equal the step
        // total the server keeps for that day.
        assertEquals(LocalDate.now(ZONE).minusDays(20).toString(), total.get("refDate").getAsString());
        assertEquals(server.fitness.day("fitsync-5", total.get("refDate").getAsString()).steps, total.get("value").getAsLong());
    }

    @Test
    public void aJobWhoseSyncFailsIsMarkedClientFailed() throws Exception {
        signIn("fitsync-6", true);
        String job = server.fitnessApi.createJob("fitsync-6", "HistoricalDataMutation",
                DateTimeUtilities.toISOString(at(-10, 0, 0)), DateTimeUtilities.toISOString(at(-12, 0, 0)));
        synced();
        await(() -> status(job).equals("ClientFailed"));
        assertTrue(server.fitnessApi.syncs("fitsync-6").stream().noneMatch(s -> s.get("syncSource").getAsString().startsWith("androidhist")));
    }

    @Test
    public void theCurrentDataWorkerItsManagerStartsSyncsInTheBackgroundAndChainsUntilCancelled() throws Exception {
        // A synchronous executor makes WorkManager run the work on the thread that enqueues or
        // releases it, so once the driver meets its conditions the sync starts without further
        // scheduling.
        WorkManagerTestInitHelper.initializeTestWorkManager(js.app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        signIn("fitsync-7", true);
        long step = at(-1, 16, 16);
        record(DataType.TYPE_STEP_COUNT_DELTA, step, step + MINUTE, 616);
        SyncCurrentDataManager manager = new SyncCurrentDataManager(js.app);
        // Clears any sync worker already enqueued, so the unique work holds only what startWorker
        // enqueues and pending().get(0) is that request.
        manager.cancelWorker();
        manager.setSleepTime("22:30", "06:30");
        manager.startWorker();
        WorkInfo work = pending().get(0);
        TestDriver driver = WorkManagerTestInitHelper.getTestDriver(js.app);
        // Both calls are needed to release the work: the first meets its constraints, the second
        // ends its initial delay.
        driver.setAllConstraintsMet(work.getId());
        driver.setInitialDelayMet(work.getId());

        await(() -> !records(last("fitsync-7", "androidbackground"), "steps", step).isEmpty());
        // A pending entry with a new id shows that the finished run enqueued its successor;
        // cancelling must then leave nothing unfinished.
        await(() -> pending().stream().anyMatch(next -> !next.getId().equals(work.getId())));
        manager.cancelWorker();
        assertTrue(pending().isEmpty());
    }

    @Test
    public void supplementaryDataOfAWeekIsPostedAndALongerRangeOrNoDateIsRefused() throws Exception {
        signIn("fitsync-8", true);
        long time = at(-3, 8, 0);
        record(DataType.TYPE_HEIGHT, time, time, 1.72f);
        record(DataType.TYPE_WEIGHT, time, time, 68.5f);
        record(DataType.TYPE_HYDRATION, time, time, 0.25f);
        record(DataType.TYPE_HYDRATION, time + MINUTE, time + MINUTE, 0.5f);
        record(DataType.TYPE_BODY_FAT_PERCENTAGE, time, time, 21.5f);
        record(DataType.TYPE_CALORIES_EXPENDED, time, time + 30 * MINUTE, 250f);
        record(DataType.TYPE_DISTANCE_DELTA, time, time + 30 * MINUTE, 1200f);
        DataSource meals = source(DataType.TYPE_NUTRITION);
        insert(DataSet.builder(meals).add(DataPoint.builder(meals).setTimestamp(time, TimeUnit.MILLISECONDS)
                .setField(Field.FIELD_MEAL_TYPE, 1).setField(Field.FIELD_FOOD_ITEM, "oatmeal")
                .setField(Field.FIELD_NUTRIENTS, Map.of("calories", 150f)).build()).build());
        AktivoManager aktivo = AktivoManager.getInstance(js.app);
        ArrayList<FitSupplementaryDataPointEnum> all = new ArrayList<>(Arrays.asList(FitSupplementaryDataPointEnum.values()));

        TestObserver<Void> posted = aktivo.syncSupplementaryFitnessData(all, date(-4), date(-2)).test();
        await(posted::isTerminated);
        posted.assertComplete();
        // Keeps only the records of the day 3 back, keyed by dataName; toMap throws if that day
        // has two records with the same name.
        Map<String, JsonObject> kept = server.fitnessApi.supplementary("fitsync-8").stream()
                .filter(r -> r.get("startDate").getAsString().equals(DateTimeUtilities.toISOString(at(-3, 0, 0))))
                .collect(Collectors.toMap(r -> r.get("dataName").getAsString(), r -> r));
        assertEquals("1.72 meters", value(kept, "TYPE_HEIGHT"));
        assertEquals("68.5 kgs", value(kept, "TYPE_WEIGHT"));
        // The two hydration readings of 0.25 and 0.5 litres on the same day are added to 0.75.
        assertEquals("0.75 litres", value(kept, "TYPE_HYDRATION"));
        assertEquals("21.5 percentage", value(kept, "TYPE_BODY_FAT_PERCENTAGE"));
        // The calories were written as TYPE_CALORIES_EXPENDED, but they are reported under the
        // aggregate name.
        assertEquals("250.0 kcal", value(kept, "AGGREGATE_CALORIES_EXPENDED"));
        assertEquals("1200.0 meters", value(kept, "TYPE_DISTANCE_DELTA"));
        // The meal is reported as its meal type, 1, with the unit "enum"; its food item is carried
        // in the attributes.
        assertEquals("1 enum", value(kept, "TYPE_NUTRITION"));
        assertTrue(kept.get("TYPE_NUTRITION").get("attributes").toString().contains("oatmeal"));

        TestObserver<Void> refused = aktivo.syncSupplementaryFitnessData(all, date(-12), date(-2)).test();
        await(refused::isTerminated);
        refused.assertError(GoogleFitApiException.class);
        TestObserver<Void> undated = aktivo.syncSupplementaryFitnessData(all, "", date(-2)).test();
        await(undated::isTerminated);
        undated.assertError(GoogleFitApiException.class);
    }

    /** The member signs in through the JS side and, if asked, grants the Google Fit permissions. */
    private void signIn(String member, boolean grant) throws Exception {
        Js.Outcome signedIn = js.signIn(member);
        assertTrue(signedIn.toString(), signedIn.resolved);
        // The permission request must resolve too, otherwise the member counts as not having
        // granted access.
        if (grant) assertTrue(js.call("Aktivo", "requestGoogleFitPermission").resolved);
    }

    private Js.Outcome sync() throws Exception {
        return js.call("Aktivo", "syncFitnessData");
    }

    /**
     * Fails the test with the outcome's text if the sync rejects.
     */
    private void synced() throws Exception {
        Js.Outcome synced = sync();
        assertTrue(synced.toString(), synced.resolved);
    }

    /** The time on the day `days` from today, in the device's zone. */
    private static long at(int days, int hour, int minute) {
        // For example, at(-1, 10, 7) is 10:07 yesterday in the device zone, as epoch millis.
        return LocalDate.now(ZONE).plusDays(days).atTime(hour, minute).atZone(ZONE).toInstant().toEpochMilli();
    }

    private static String date(int days) {
        return LocalDate.now(ZONE).plusDays(days).toString();
    }

    /** A fitness app's stream of the data type. */
    private static DataSource source(DataType type) {
        // The package and stream name are fixed, so all records of one type go into the same
        // stream.
        return new DataSource.Builder().setDataType(type).setAppPackageName("com.example.fitnessapp").setStreamName("fitsync").build();
    }

    private void insert(DataSet dataSet) {
        Fitness.getHistoryClient(js.app, GoogleSignIn.getLastSignedInAccount(js.app)).insertData(dataSet);
    }

    /** A fitness app writes one reading of the type's first field into Google Fit. */
    private void record(DataType type, long start, long end, Object value) {
        // Readings such as heart rate or height pass the same time as start and end.
        DataPoint.Builder point = DataPoint.builder(source(type)).setTimeInterval(start, end, TimeUnit.MILLISECONDS);
        // The Java type of value picks the setter: pass a Float such as 72f for float fields and
        // an Integer such as 1234 for integer fields.
        if (value instanceof Float) point.setField(type.getFields().get(0), (Float) value);
        else point.setField(type.getFields().get(0), (Integer) value);
        insert(DataSet.builder(source(type)).add(point.build()).build());
    }

    /** A sleep app writes a night: the session and its segments {type, start, end}. */
    private void sleep(long start, long end, long[]... segments) {
        // Each segment is {sleep type, start, end}, and the type is cast to int for the segment
        // field.
        DataSet.Builder stages = DataSet.builder(source(DataType.TYPE_SLEEP_SEGMENT));
        for (long[] segment : segments) {
            stages.add(DataPoint.builder(source(DataType.TYPE_SLEEP_SEGMENT)).setTimeInterval(segment[1], segment[2], TimeUnit.MILLISECONDS)
                    .setField(Field.FIELD_SLEEP_SEGMENT_TYPE, (int) segment[0]).build());
        }
        SessionInsertRequest.Builder request = new SessionInsertRequest.Builder().setSession(new Session.Builder().setName("night")
                .setActivity(FitnessActivities.SLEEP).setStartTime(start, TimeUnit.MILLISECONDS).setEndTime(end, TimeUnit.MILLISECONDS).build());
        // Without segments (the nap, for example) the request holds only the session, with no
        // stage data set.
        if (segments.length > 0) request.addDataSet(stages.build());
        Fitness.getSessionsClient(js.app, GoogleSignIn.getLastSignedInAccount(js.app)).insertSession(request.build());
    }

    /** Waits for the last week's checksums a sync saves, once the server took its data, without waiting for the writes. */
    private void baselinesSaved(int sleepDays) throws InterruptedException {
        // Polls the three checksum tables until the activity and step tables hold 7 rows each and
        // the sleep table holds sleepDays.
        AktivoCoreDatabase db = AktivoCoreDatabase.getDatabase(js.app);
        await(() -> off(() -> db.fitActivityDao().getFitActivityDataList().size() == 7 && db.fitStepDao().getFitStepDataList().size() == 7
                && db.fitSleepDao().getFitSleepDataList().size() == sleepDays));
    }

    /** Last night, in light, deep, REM, awake and light sleep. */
    private void night() {
        // The segments are contiguous from 23:00 to 07:00, so the only gap in sleep is the
        // 15-minute awake segment.
        sleep(at(-2, 23, 0), at(-1, 7, 0), new long[]{4, at(-2, 23, 0), at(-1, 1, 0)}, new long[]{5, at(-1, 1, 0), at(-1, 3, 0)},
                new long[]{6, at(-1, 3, 0), at(-1, 4, 0)}, new long[]{1, at(-1, 4, 0), at(-1, 4, 15)}, new long[]{4, at(-1, 4, 15), at(-1, 7, 0)});
    }

    /** The records of the list in a sync that start at the time. */
    private static List<JsonObject> records(JsonObject sync, String list, long start) {
        List<JsonObject> found = new ArrayList<>();
        // A missing or non-array list yields an empty result, so callers can check that a record
        // is absent.
        if (!sync.has(list) || !sync.get(list).isJsonArray()) return found;
        for (JsonElement record : sync.getAsJsonArray(list)) {
            // Starts are compared as ISO strings, so the record must start at exactly the instant
            // given.
            if (record.getAsJsonObject().get("startTime").getAsString().equals(DateTimeUtilities.toISOString(start))) {
                found.add(record.getAsJsonObject());
            }
        }
        return found;
    }

    private static long syncsHolding(String member, String list, long start) {
        // Counts the member's syncs that carry a record at that start, which shows how often the
        // same data was sent.
        return server.fitnessApi.syncs(member).stream().filter(s -> !records(s, list, start).isEmpty()).count();
    }

    /** The member's last sync from that source, or none (an empty object). */
    private static JsonObject last(String member, String syncSource) {
        // The reduce keeps the later of each pair, giving the last match in the server's order.
        // The empty object makes records() return nothing, so awaits can poll before any matching
        // sync exists.
        return server.fitnessApi.syncs(member).stream().filter(s -> s.get("syncSource").getAsString().equals(syncSource))
                .reduce((first, second) -> second).orElse(new JsonObject());
    }

    private static String status(String job) {
        return server.fitnessApi.job(job).get("status").getAsString();
    }

    private static String value(Map<String, JsonObject> kept, String name) {
        // Joins the value and its unit with a space, as in "0.75 litres".
        return kept.get(name).get("value").getAsString() + " " + kept.get(name).get("valueUnit").getAsString();
    }

    private List<WorkInfo> pending() {
        // Lists the unique sync worker's entries that are still enqueued, running or blocked;
        // succeeded, failed and cancelled entries are filtered out.
        return off(() -> WorkManager.getInstance(js.app).getWorkInfosForUniqueWork("SYNC_CURRENT_DATA_WORKER").get()).stream()
                .filter(w -> !w.getState().isFinished()).collect(Collectors.toList());
    }

    /** Room's calls, off the main thread as the SDK makes them. */
    private static <T> T off(Callable<T> call) {
        // Blocks until the call finishes on another thread; any exception, including one thrown by
        // the call, is rethrown unchecked so lambdas can use this helper.
        try {
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
