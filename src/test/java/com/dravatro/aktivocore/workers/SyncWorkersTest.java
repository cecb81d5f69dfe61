/*
 * Checks that logs and events written through AktivoManager stay in the SDK's local store until
 * the matching WorkManager worker runs, and then are removed locally and found on the server. Each
 * test writes its data through aktivo, waits until it is stored, signs a member in, lets the
 * tagged work run, and waits for the store to empty. Every message or screen name carries a
 * nanoTime suffix, so data left by other tests in the shared server and store is filtered out. Two
 * more tests check that a revoked account keeps the events and that the fitness worker broadcasts
 * its start state.
 */
package com.dravatro.aktivocore.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static host.Js.await;
import static com.dravatro.aktivocore.Launch.signIn;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.dravatro.aktivocore.Launch;
import com.dravatro.aktivocore.data.local.entity.ErrorLogEntity;
import com.dravatro.aktivocore.data.local.entity.EventsEntity;
import com.dravatro.aktivocore.data.models.analytics.FirebaseAnalyticsParams;
import com.dravatro.aktivocore.data.models.events.Event;
import com.dravatro.aktivocore.managers.AktivoManager;
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import host.DeviceRunner;
import host.Js;
import standin.StandInServer;

/**
 * The SDK's stored logs and events and the workers that upload them (WorkManager's test driver stands in for the
 * device's job scheduler: work runs when the test says its constraints are met).
 */
@RunWith(DeviceRunner.class)
public class SyncWorkersTest {
    /**
     * Static, so its documents collect across every test in the class; counts and sets are always
     * filtered by each test's own prefix.
     */
    private static final StandInServer server = StandInServer.start();
    private Js js;
    private AktivoManager aktivo;

    @Before
    public void launch() throws Exception {
        js = Launch.app();
        aktivo = AktivoManager.getInstance(js.app);
    }

    @Test
    public void logsStayStoredUntilTheLogWorkerHasSentThemToElk() throws Exception {
        // The nanoTime suffix makes this test's messages unique, so logs(tag) and the server
        // filters see only them.
        String tag = "local-log-" + System.nanoTime();
        aktivo.setLog(log(DateTimeUtilities.getCurrentDateInUTC_yyyy_MM_dd_T_HH_mm_ss_sss_Z(), tag + " one"));
        // Sleeping 2 ms gives the second log a later timestamp than the first, which the ordered
        // assertion below relies on.
        Thread.sleep(2);
        aktivo.setLogs(Arrays.asList(log(DateTimeUtilities.getCurrentDateInUTC_yyyy_MM_dd_T_HH_mm_ss_sss_Z(), tag + " two"),
                log("", tag + " without time")));
        // The empty-timestamp log is written too, but only two messages are expected, so it is
        // never stored.
        await(() -> logs(tag).size() == 2);
        assertEquals(Arrays.asList(tag + " one", tag + " two"), logs(tag));

        signIn(js, "local-1");
        runWork(WorkUtils.TAG_SYNC_LOG_WORKER);
        await(() -> logs(tag).isEmpty());
        // The set checks which messages arrived, and the count below checks that each arrived only
        // once.
        assertEquals(Set.of(tag + " one", tag + " two"), server.elk.documents.stream().map(d -> d.getAsJsonObject("doc").get("message").getAsString())
                .filter(m -> m.startsWith(tag)).collect(Collectors.toSet()));
        assertEquals(2, server.elk.documents.stream().filter(d -> d.getAsJsonObject("doc").get("message").getAsString().startsWith(tag)).count());
        // Unique work not in a finished state means the log worker stays scheduled after a
        // successful upload.
        assertFalse(WorkManager.getInstance(js.app).getWorkInfosForUniqueWork("SyncLogWorker").get().get(0).getState().isFinished());
    }

    @Test
    public void eventsStayStoredUntilTheEventsWorkerHasUploadedThem() throws Exception {
        String screen = "local-screen-" + System.nanoTime();
        aktivo.addScreenEvent(new Event("screenview", "PhyLifeHomepage", screen));
        Thread.sleep(2);
        aktivo.setDeviceEvent(new Event("deviceevent", "AppLaunch", screen));
        await(() -> events(screen).size() == 2);

        signIn(js, "local-2");
        runWork(WorkUtils.TAG_SYNC_EVENTS_WORKER);
        // An empty result means both events were deleted locally after the upload.
        await(() -> events(screen).isEmpty());
        Set<String> uploaded = server.session.events("local-2").stream().filter(e -> e.toString().contains(screen))
                .map(e -> e.getAsJsonObject().get("event_type").getAsString()).collect(Collectors.toSet());
        assertEquals(Set.of("screenview", "deviceevent"), uploaded);
        assertFalse(WorkManager.getInstance(js.app).getWorkInfosForUniqueWork("SyncEventsWorker").get().get(0).getState().isFinished());
    }

    @Test
    public void aFailedEventsUploadKeepsTheEvents() throws Exception {
        signIn(js, "local-3");
        // Revoking the member right after sign-in makes the upload fail, which is what this test
        // needs.
        server.accounts.revoke("local-3");
        String screen = "local-screen-" + System.nanoTime();
        aktivo.addScreenEvent(new Event("screenview", "MindModuleHomepage", screen));
        await(() -> events(screen).size() == 1);

        runWork(WorkUtils.TAG_SYNC_EVENTS_WORKER);
        // Waits for the worker's error log before checking, so the count is read after the failed
        // attempt.
        await(() -> ShadowLog.getLogsForTag("SyncEventsWorker").stream().anyMatch(l -> l.msg.equals("error while syncing events")));
        assertEquals(1, events(screen).size());
    }

    @Test
    public void theFitnessDataSyncWorkerTellsTheHostAppThatABackgroundSyncStarts() throws Exception {
        String app = js.app.getPackageName();
        // The arguments are the package, the receiver class, the broadcast action and a
        // permission, all built from the app's own package.
        aktivo.setFirebaseAnalyticParams(new FirebaseAnalyticsParams(app, app + ".SyncStateReceiver",
                app + ".BACKGROUND_SYNC", app + ".permission.SYNC_STATE"));
        signIn(js, "local-4");
        runWork(WorkUtils.TAG_SYNC_FITNESS_DATA_WORKER);
        await(() -> sent(app + ".BACKGROUND_SYNC").size() == 1);
        List<Intent> sent = sent(app + ".BACKGROUND_SYNC");
        assertEquals(app + ".SyncStateReceiver", sent.get(0).getComponent().getClassName());
        // The default of -1 makes the assertion fail if the extra is missing.
        assertEquals(WorkUtils.BG_SYNC_STATE_START, sent.get(0).getIntExtra(WorkUtils.ARG_BG_SYNC_STATE, -1));
    }

    /** The work of the tag runs as on a device whose network is up. */
    private void runWork(String tag) throws Exception {
        TestDriver driver = WorkManagerTestInitHelper.getTestDriver(js.app);
        for (WorkInfo work : WorkManager.getInstance(js.app).getWorkInfosByTag(tag).get()) {
            // Only ENQUEUED work is released; running or finished work with the same tag is
            // skipped.
            if (work.getState() == WorkInfo.State.ENQUEUED) driver.setAllConstraintsMet(work.getId());
        }
    }

    private List<Intent> sent(String action) {
        return shadowOf(js.app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).collect(Collectors.toList());
    }

    private List<String> logs(String tag) {
        return aktivo.getLogs().blockingGet().stream().map(ErrorLogEntity::getMessage).filter(m -> m.startsWith(tag))
                .collect(Collectors.toList());
    }

    private List<EventsEntity> events(String screen) {
        // The current time goes in as the date argument, and results are narrowed to the test's
        // screen name.
        return aktivo.getEvents(DateTimeUtilities.getCurrentDate_yyyy_MM_dd_T_HH_mm_ss_sss_Z()).blockingGet().stream()
                .filter(e -> screen.equals(e.getScreenName())).collect(Collectors.toList());
    }

    private static ErrorLogEntity log(String timestamp, String message) {
        // Only the timestamp and message vary; the other fields are fixed.
        return new ErrorLogEntity(timestamp, message, "emma", "1.27.0", "test", "error", "local");
    }
}
