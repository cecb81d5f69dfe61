package com.dravatro.aktivocore.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dravatro.aktivocore.data.models.User;
import com.dravatro.aktivocore.data.models.enums.LanguageCodeEnum;
import com.dravatro.aktivocore.data.models.fitnesstrackers.FitnessTracker;
import com.dravatro.aktivocore.data.models.fitnesstrackers.FitnessTrackerAuthUrlInfo;
import com.dravatro.aktivocore.data.models.fitnesstrackers.FitnessTrackerConnectionState;
import com.dravatro.aktivocore.data.models.personalize.controlgroup.ControlFilterCards;
import com.dravatro.aktivocore.data.models.personalize.trackerconfig.SupportedTracker;
import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.exceptions.FitnessTrackerException;
import com.dravatro.aktivocore.exceptions.InvalidUserException;
import com.google.gson.JsonElement;
import com.jakewharton.threetenabp.AndroidThreeTen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.threeten.bp.LocalTime;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import host.DeviceRunner;
import host.Js;
import io.reactivex.observers.TestObserver;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.HttpException;
import standin.StandInServer;

@RunWith(DeviceRunner.class)
public class AktivoManagerSessionTest {
    /**
     * An instance field, so a new server is started for each test instance; every test also uses
     * its own member id.
     */
    private final StandInServer server = StandInServer.start();
    private Js js;
    private Activity activity;
    private AktivoManager manager;
    private LocalRepository local;

    /** An app that embeds the SDK, on a device with Play services, as its callers set it up. */
    private void start() throws Exception {
        js = Js.launch();
        activity = js.activity;
        // Initializes the ThreeTen backport before any LocalTime is stored or read.
        AndroidThreeTen.init(js.app);
        manager = AktivoManager.getInstance(js.app);
        local = new LocalRepository(js.app);
    }

    /** Runs the main looper (where Play services' answers arrive) until the call ends. */
    private static <T extends TestObserver<?>> T settle(T observer) throws InterruptedException {
        while (!observer.awaitTerminalEvent(10, TimeUnit.MILLISECONDS)) Js.idle();
        return observer;
    }

    private static <T> T value(TestObserver<T> observer) throws InterruptedException {
        return settle(observer).assertNoErrors().values().get(0);
    }


    /**
     * Looks the platform up in the tracker list; if that platform is not listed, the result is
     * null.
     */
    private FitnessTrackerConnectionState state(FitnessTracker.Platform platform) throws InterruptedException {
        for (FitnessTracker tracker : value(manager.getFitnessTrackers().test())) {
            if (tracker.getPlatform() == platform) return tracker.getFitnessTrackerConnectionState();
        }
        return null;
    }

    @Test
    public void authenticateUserWithTheClientSecretStoresTheCompanysConfiguration() throws Exception {
        start();
        // The client id and the advertisement id are set before authenticating; the advertisement
        // id then becomes the stored device id.
        manager.setClientId("emma-android");
        manager.setAdvertisementId("ad-id-1");
        local.putBedTime(LocalTime.of(23, 0));
        local.putWakeTime(LocalTime.of(7, 0));

        settle(manager.authenticateUser(new User("session-sdk-1"), activity).test()).assertComplete();

        assertEquals("session-sdk-1", manager.getAktivoUserAuthInfo().getUserId());
        assertEquals("emma-android", manager.getAktivoUserAuthInfo().getClientId());
        // The stored access token maps back to the member on the server.
        assertEquals("session-sdk-1", server.accounts.userFor("Bearer " + manager.getAktivoUserAuthInfo().getAccessToken()));
        assertEquals("ad-id-1", local.getDeviceId());
        List<String> trackers = manager.getSupportedTrackerList().stream().map(SupportedTracker::getName).collect(Collectors.toList());
        assertEquals(List.of("Fitbit", "Garmin", "Google Fit"), trackers);
        assertTrue(manager.isGfitCloudPermissionOptional());
        assertEquals("https://pwa.fitplatform.example/emma/ai-chat", manager.getChatBotConfig().getPwaLink());
        ControlFilterCards cards = manager.getControlGroupFilter().getData();
        // The three cards' data collection durations, in days, as the server's configuration sets
        // them.
        assertEquals(List.of(14, 7, 28), List.of(cards.getFibreScoreCard().getDataCollectionDurationInDays(),
                cards.getMindScoreCard().getDataCollectionDurationInDays(), cards.getWeightDataCard().getDataCollectionDurationInDays()));
        assertEquals("/ai-chat?autoOpen=welcome", manager.getChatBotAutoOpenData().getPathName());
        WorkManager work = WorkManager.getInstance(js.app);
        assertFalse(work.getWorkInfosByTag("sync_events_worker").get().isEmpty());
        assertFalse(work.getWorkInfosByTag("sync_log_worker").get().isEmpty());
        // Authentication enqueues the events and log workers and leaves the current-data sync
        // worker enqueued.
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork("SYNC_CURRENT_DATA_WORKER").get().get(0).getState());
    }

    @Test
    public void tokensAreRefreshedOnceAndRefusalsReachTheCaller() throws Exception {
        start();
        settle(manager.authenticateUser(new User("session-sdk-2"), activity).test()).assertComplete();
        String first = manager.getAktivoUserAuthInfo().getAccessToken();

        // The tracker list still loads after the access tokens expire, and the stored token
        // changes, so the manager fetched a new one and retried.
        server.accounts.expireAccessTokens("session-sdk-2");
        assertEquals(FitnessTrackerConnectionState.DISCONNECTED, state(FitnessTracker.Platform.FITBIT));
        assertNotEquals(first, manager.getAktivoUserAuthInfo().getAccessToken());

        server.accounts.revoke("session-sdk-2");
        // After the session is revoked, the refusal reaches the caller as a
        // FitnessTrackerException carrying 401.
        Throwable refused = settle(manager.getFitnessTrackers().test()).errors().get(0);
        assertEquals(401, ((FitnessTrackerException) refused).errorCode());

        // clearData also removes the client secret, so authenticating again fails before any
        // request is made; a wrong secret is refused by the server with HTTP 401.
        settle(manager.clearData().test()).assertComplete();
        Throwable noSecret = settle(manager.authenticateUser(new User("session-sdk-2"), activity).test()).errors().get(0);
        assertEquals("Client secret is empty or null", noSecret.getMessage());
        local.putClientSecret("not-the-secret");
        Throwable wrongSecret = settle(manager.authenticateUser(new User("session-sdk-2"), activity).test()).errors().get(0);
        assertEquals(401, ((HttpException) wrongSecret).code());
    }

    @Test
    public void setUserLanguagePersonalizesInThatLanguage() throws Exception {
        start();
        settle(manager.authenticateUser(new User("session-sdk-3"), activity).test()).assertComplete();

        settle(manager.setUserLanguage(LanguageCodeEnum.JAPANESE).test()).assertComplete();

        // JAPANESE is sent to the server as the language code "ja".
        assertEquals("ja", server.session.device("session-sdk-3").get("language").getAsString());
    }

    @Test
    public void invalidateUserAndClearDataWipeTheDevice() throws Exception {
        start();
        settle(manager.authenticateUser(new User("session-sdk-4"), activity).test()).assertComplete();
        String token = local.getAccessToken();
        String deviceId = local.getDeviceId();

        // Signing out with the activity revokes the token on the server and blanks the stored
        // token and personalizations, but keeps the device id.
        settle(manager.invalidateUser(activity).test()).assertComplete();
        assertNull(server.accounts.userFor("Bearer " + token));
        assertEquals("", local.getAccessToken());
        assertEquals("", local.getPersonalizations());
        assertEquals(deviceId, local.getDeviceId());
        assertTrue(WorkManager.getInstance(js.app).getWorkInfosByTag("monitor_worker").get().stream()
                .allMatch(info -> info.getState() == WorkInfo.State.CANCELLED));
        // With nobody signed in, a second sign-out fails, as does a sign-out for a blank user id.
        settle(manager.invalidateUser(activity).test()).assertError(InvalidUserException.class);
        settle(manager.invalidateUser(new User("")).test()).assertError(InvalidUserException.class);

        manager = AktivoManager.getInstance(js.app);
        settle(manager.authenticateUser(new User("session-sdk-4"), activity).test()).assertComplete();
        // Signing out with a User also blanks the device id.
        settle(manager.invalidateUser(new User("session-sdk-4")).test()).assertComplete();
        assertEquals("", local.getDeviceId());

        manager = AktivoManager.getInstance(js.app);
        settle(manager.authenticateUser(new User("session-sdk-4"), activity).test()).assertComplete();
        token = local.getAccessToken();
        // clearData wipes only the device: the stored token becomes blank, but the server still
        // accepts the old token.
        settle(manager.clearData().test()).assertComplete();
        assertEquals("", local.getAccessToken());
        assertEquals("session-sdk-4", server.accounts.userFor("Bearer " + token));
    }

    @Test
    public void permissionsAreRequestedCheckedAndExplained() throws Exception {
        start();
        // Sleep access reads false until requested; the request on this device grants it.
        assertFalse(value(manager.isGoogleFitSleepPermissionGranted().test()));
        settle(manager.requestGoogleFitSleepPermission(activity, 7).test()).assertComplete();
        assertTrue(value(manager.isGoogleFitSleepPermissionGranted().test()));

        settle(manager.requestGoogleFitPermissions(activity, 8).test()).assertComplete();
        // The Google Fit permissions alone do not satisfy isPermissionGranted; the
        // ACTIVITY_RECOGNITION runtime permission must also be granted.
        assertFalse(value(manager.isPermissionGranted(activity).test()));
        settle(manager.requestActivityRecognitionPermission(activity, 9).test()).assertComplete();
        shadowOf(js.app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        assertTrue(value(manager.isPermissionGranted(activity).test()));
        assertTrue(value(manager.isActivityPermissionGranted(activity).test()));

        shadowOf(js.app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACTIVITY_RECOGNITION, true);
        // The popup flag follows Android's rationale flag for ACTIVITY_RECOGNITION at the time
        // setPhysicalActivityPermissionData is called.
        manager.setPhysicalActivityPermissionData(activity);
        assertTrue(manager.canShowPhysicalActivityPermissionPopup());
        shadowOf(js.app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACTIVITY_RECOGNITION, false);
        manager.setPhysicalActivityPermissionData(activity);
        assertFalse(manager.canShowPhysicalActivityPermissionPopup());
        manager.openAppSettings(activity);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen opened is the app details page, addressed by a package: URI.
        assertEquals("package:com.dalnetix.hk.emma", settings.getDataString());
    }

    @Test
    public void devicesAreReportedAndTrackersSignedUpAndDisconnected() throws Exception {
        start();
        settle(manager.authenticateUser(new User("session-sdk-5"), activity).test()).assertComplete();
        // Authentication reports three mobile devices to the server; the test waits until all
        // three are there.
        Js.await(() -> server.session.connectedDevices("session-sdk-5").getAsJsonArray("mobileDevices").size() == 3);

        settle(manager.requestGoogleFitActivityPermission(activity, 8).test()).assertComplete();
        manager.updateConnectedDevicesData(activity);
        Js.await(() -> {
            for (JsonElement d : server.session.connectedDevices("session-sdk-5").getAsJsonArray("mobileDevices")) {
                // Compared as exact JSON text, so Google Fit must be reported with just these two
                // fields, in this order.
                if (d.toString().equals("{\"name\":\"googlefit\",\"status\":\"connected\"}")) return true;
            }
            return false;
        });

        FitnessTrackerAuthUrlInfo urls = value(manager.getFitnessPlatformAuthUrl(FitnessTracker.Platform.GFITCLOUD).test());
        assertEquals(FitnessTracker.Platform.GFITCLOUD, urls.getPlatform());
        // Requesting the returned auth URL completes the link on the server, after which the
        // tracker list shows GFITCLOUD as connected.
        new OkHttpClient().newCall(new Request.Builder().url(urls.getAuthUrl()).build()).execute().close();
        assertEquals(FitnessTrackerConnectionState.CONNECTED, state(FitnessTracker.Platform.GFITCLOUD));

        // Disconnecting reports true, and the tracker list then shows GFITCLOUD as disconnected.
        assertTrue(value(manager.disconnectFitnessPlatform(FitnessTracker.Platform.GFITCLOUD).test()));
        assertEquals(FitnessTrackerConnectionState.DISCONNECTED, state(FitnessTracker.Platform.GFITCLOUD));
    }
}
