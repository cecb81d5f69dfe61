/*
 * Robolectric tests that drive the SDK's PWA web screen the way a host app would. AktivoManager
 * starts the screen, and open builds the started intent into a real activity with
 * ActivityController and keeps its WebView; addFragment instead places the SDK's fragment in the
 * launched activity. Page messages are faked by calling the JSBridge interface's postMessage
 * directly. replies then runs the main looper and collects every script evaluated on that same
 * WebView, so post and replies always act on whichever screen was opened last. Some tests change
 * the server's company JSON in place and restore it in finally blocks. startApp, await and answer
 * are public static and are reused by the permission-screen tests.
 */
package com.dravatro.aktivocore.ui.aktivolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dravatro.aktivocore.Launch;
import com.dravatro.aktivocore.R;
import com.dravatro.aktivocore.data.local.entity.EventsEntity;
import com.dravatro.aktivocore.data.models.User;
import com.dravatro.aktivocore.data.models.aktivolite.AktivoLiteToolbarTheme;
import com.dravatro.aktivocore.data.models.chatbot.ChatBotCallbackActivitiesClassName;
import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.managers.AktivoManager;
import com.dravatro.aktivocore.ui.permissions.PermissionActivity;
import com.dravatro.aktivocore.utils.MediaPickerUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import host.DeviceRunner;
import host.Js;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import standin.StandInServer;

/** The PWA screens as the SDK's callers open them, and the page's messages as the page sends them. */
@RunWith(DeviceRunner.class)
public class AktivoLiteWebActivityTest {
    /**
     * Member id that the tests sign in with; it reappears in the member_id cookie and is the
     * account whose tokens are expired.
     */
    private static final String MEMBER = "pwa-1";
    /**
     * Base that every loaded page URL is checked against; the card code picks the path below it,
     * e.g. "Sleep" gives "sleep" and "goodBiome" gives "good-biome" in the assertions.
     */
    private static final String PAGES = "https://pwa.fitplatform.example/emma/";
    private Js js;
    private AktivoManager aktivo;
    /**
     * Set by open only; the fragment tests leave it unset, so screen.pause() and similar calls
     * work only after open.
     */
    private ActivityController<AktivoLiteWebActivity> screen;
    /**
     * Replaced by open or addFragment, and read by post, replies and cookiesWhenThePageStarts.
     */
    private WebView webView;

    @Before
    public void launchApp() throws Exception {
        js = startApp();
        // Built on the launched activity; the SDK then starts its screens from that activity,
        // which is why the tests read started intents from js.activity.
        aktivo = new AktivoManager(js.activity);
    }

    /** Starts the stand-in servers and the app, and the JS side initializes the SDK. */
    public static Js startApp() throws Exception {
        StandInServer.start();
        Js js = Js.launch();
        // The SDK must be initialized on the JS side before any AktivoManager call; the assertion
        // message carries the whole outcome when it fails.
        Js.Outcome started = js.call("Aktivo", "initialize", "dev");
        assertTrue(started.toString(), started.resolved);
        return js;
    }

    /** Runs the main looper until the Completable ends, and fails on its error. */
    public static void await(Completable completable) {
        TestObserver<Void> observer = completable.test();
        Js.await(observer::isTerminated);
        // Fails both on an error and on a source that ended without completing.
        observer.assertComplete();
    }

    /**
     * Single form of await: returns the one value the Single emitted, which assertComplete
     * guarantees exists.
     */
    public static <T> T await(Single<T> single) {
        TestObserver<T> observer = single.test();
        Js.await(observer::isTerminated);
        return observer.assertComplete().values().get(0);
    }

    /** Opens the screen the SDK started (as the system would) and keeps its web view. */
    private AktivoLiteWebActivity open(Intent intent) {
        // Guards against building the wrong class from an intent meant for another screen, such as
        // the permission screen.
        assertEquals(AktivoLiteWebActivity.class.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so the screen has already
        // read its intent and loaded or finished by the time it returns.
        screen = Robolectric.buildActivity(AktivoLiteWebActivity.class, intent).setup();
        // Looked up after setup because the view exists only once onCreate has set the layout.
        webView = screen.get().findViewById(R.id.aktivoLiteWV);
        return screen.get();
    }

    private AktivoLiteWebActivity openCard(String code) throws Exception {
        // Signs in before the launch so the SDK has a member and a token for its cookies.
        Launch.signIn(js, MEMBER);
        await(aktivo.launchPWA(code, js.activity));
        // getNextStartedActivity removes the intent from the shadow's queue, so each launch is
        // consumed exactly once.
        return open(shadowOf(js.activity).getNextStartedActivity());
    }

    /** The page posts a message through window.JSBridge. */
    private void post(String message, String payload) {
        ((JSBridge) shadowOf(webView).getJavascriptInterface("JSBridge")).postMessage("1", message, payload);
    }

    /** What window.aktivoSendMessageToPWA got, in order, until a reply with that status (or 30 s). */
    private List<String> replies(String untilStatus) throws InterruptedException {
        List<String> replies = new ArrayList<>();
        // The callback object present before the loop is the baseline; only evaluations made after
        // this point count as replies.
        Object last = shadowOf(webView).getLastEvaluatedJavascriptCallback();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Polls for at most 30 seconds of wall time and returns whatever was collected, so a
        // missing reply shows up as a shorter list in the caller's equality assertion.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; ) {
            // When the looper is idle, the short sleep lets background threads post their work;
            // otherwise one task runs at a time so no evaluation is overwritten before it is seen.
            if (looper.isIdle()) Thread.sleep(10);
            else looper.runOneTask();
            // A new callback object marks a new evaluateJavascript call, even when the script text
            // repeats an earlier one.
            if (shadowOf(webView).getLastEvaluatedJavascriptCallback() != last) {
                last = shadowOf(webView).getLastEvaluatedJavascriptCallback();
                replies.add(shadowOf(webView).getLastEvaluatedJavascript());
                // Matches the status in the exact text that reply builds, e.g. "'status' :
                // 'success'".
                if (replies.get(replies.size() - 1).contains("'status' : '" + untilStatus + "'")) break;
            }
        }
        return replies;
    }

    private static String reply(String requestKey, String status, String payload) {
        // Builds the exact script text the SDK evaluates, with the payload placed between single
        // quotes as is; e.g. reply("SYNC_REMINDERS", "success", "Reminders synced successfully").
        return "window.aktivoSendMessageToPWA({'requestKey' : '" + requestKey + "', 'status' : '" + status
                + "', 'payload' : '" + payload + "' })";
    }

    private String cookiesWhenThePageStarts(String url) {
        // No real page loads under Robolectric, so the screen's WebViewClient is called by hand;
        // the cookies asserted are those present once its onPageStarted has run.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        return CookieManager.getInstance().getCookie(url);
    }

    @Test
    public void launchPwaOpensTheCardsPageWithTheThemeAndTheSessionCookies() throws Exception {
        Launch.signIn(js, MEMBER);
        // Request code 7 and a toolbar theme; the SDK must start the screen for a result so that
        // the code reaches the caller.
        await(aktivo.launchPWA("Sleep", 7, js.activity, new AktivoLiteToolbarTheme("#112233", "#FFFFFF", null, null, 64)));
        ShadowActivity.IntentForResult started = shadowOf(js.activity).getNextStartedActivityForResult();
        // The request code passed to launchPWA comes back unchanged on the started intent.
        assertEquals(7, started.requestCode);
        AktivoLiteWebActivity activity = open(started.intent);

        assertEquals(PAGES + "sleep", shadowOf(webView).getLastLoadedUrl());
        View header = activity.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, header.getVisibility());
        // The theme's "#112233" is drawn as the opaque colour 0xFF112233.
        assertEquals(0xFF112233, ((ColorDrawable) header.getBackground()).getColor());
        // The cookie string is asserted in full and in order; with the native toolbar shown,
        // showPWAHeader is false.
        assertEquals("accessToken=" + new LocalRepository(js.app).getAccessToken() + "; member_id=" + MEMBER
                + "; companyNamespace=emma; language=en; showPWAHeader=false", cookiesWhenThePageStarts(PAGES + "sleep"));

        // Clicking the toolbar's moreOptionsIV view finishes the screen.
        activity.findViewById(R.id.moreOptionsIV).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchPwaForAUserWithoutATokenSignsInAndHidesTheHeaderWhenAsked() throws Exception {
        // The User overload, with no sign-in first; with these arguments the toolbar ends up gone.
        await(aktivo.launchPWA(new User("pwa-2"), "en", "challenges", false, js.activity, null, true));
        AktivoLiteWebActivity activity = open(shadowOf(js.activity).getNextStartedActivity());

        // The token now stored on the device belongs to pwa-2 on the server, which shows the
        // launch signed that user in itself.
        assertEquals("pwa-2", StandInServer.start().accounts.userFor("Bearer " + new LocalRepository(js.app).getAccessToken()));
        assertEquals(PAGES + "challenges", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void launchGoodBiomeOpensTheGoodBiomePageWithTheHeaderShownWhenAsked() throws Exception {
        Launch.signIn(js, MEMBER);
        await(aktivo.launchGoodBiome("goodBiome", js.activity, true));
        AktivoLiteWebActivity activity = open(shadowOf(js.activity).getNextStartedActivity());

        assertEquals(PAGES + "good-biome", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void withoutACardTheScreenFinishesAndLoadsNothing() {
        // An intent with no card extras: the screen finishes during setup and loads no URL.
        AktivoLiteWebActivity activity = open(new Intent(js.app, AktivoLiteWebActivity.class));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }

    /** The app puts the SDK's fragment in its own activity and keeps the fragment's web view. */
    private void addFragment(String code) throws Exception {
        Launch.signIn(js, MEMBER);
        // The fragment arrives through a Single; commitNow attaches it at once, so requireView
        // below already has a view.
        Fragment fragment = await(aktivo.getFragmentForAktivoLite(code, js.activity));
        ((FragmentActivity) js.activity).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        webView = fragment.requireView().findViewById(R.id.aktivoLiteWV);
    }

    @Test
    public void getFragmentForAktivoLiteLoadsTheCardsPageWhereTheCallerPutsIt() throws Exception {
        addFragment("score");
        assertEquals(PAGES + "score", shadowOf(webView).getLastLoadedUrl());
        // Inside a fragment the cookie asks the page for its own header, the opposite of the
        // activity with a visible toolbar.
        assertTrue(cookiesWhenThePageStarts(PAGES + "score").endsWith("showPWAHeader=true"));
        post("CHECK_CAMERA_PERMISSION", "{}");
        // The empty payload comes back in the reply as an empty string.
        assertEquals(List.of(reply("CHECK_CAMERA_PERMISSION", "success", "")), replies("success"));
    }

    @Test
    public void inTheAppsActivityTheFragmentOpensTheClientsScreensHandsPicksToThePageAndLogsOut() throws Exception {
        addFragment("score");
        // The three class names are the targets for the three OPEN_ messages, in this order: the
        // first for the fibre score, the second for meditation, the third for mind articles.
        aktivo.setChatBotCallbackActivitiesClassName(new ChatBotCallbackActivitiesClassName(
                "com.dalnetix.hk.emma.MainActivity", PermissionActivity.class.getName(), AktivoLiteWebActivity.class.getName()));
        post("OPEN_FIBRE_SCORE_ASSESSMENT", "");
        // The fragment starts these screens from the host activity, so the intents are read from
        // js.activity.
        assertEquals("com.dalnetix.hk.emma.MainActivity", shadowOf(js.activity).getNextStartedActivity().getComponent().getClassName());
        post("OPEN_MEDITATION_LIST", "");
        assertEquals(PermissionActivity.class.getName(), shadowOf(js.activity).getNextStartedActivity().getComponent().getClassName());
        post("OPEN_MIND_ARTICLE_LIST", "");
        assertEquals(AktivoLiteWebActivity.class.getName(), shadowOf(js.activity).getNextStartedActivity().getComponent().getClassName());

        // The user allows the camera and storage when asked; the chooser's answer goes to the fragment.
        List<Uri[]> picked = new ArrayList<>();
        // With nothing granted yet, the file chooser first asks for permissions; answer grants all
        // three, and the chooser is then started from the host activity.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, picked::add, null);
        answer(js.activity, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent chooser = shadowOf(js.activity).getNextStartedActivityForResult().intent;
        // MediaPickerUtil records the path the capture intent writes to; the file is created there
        // as the camera app would.
        File photo = new File(MediaPickerUtil.Companion.getCurrentPhotoPath());
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // RESULT_OK with no data intent: the page gets the file URI of the recorded photo path.
        shadowOf(js.activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(photo), picked.get(0)[0]);
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, picked::add, null);
        // A cancelled chooser hands the page null, stored as a second, null entry.
        shadowOf(js.activity).receiveResult(shadowOf(js.activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(picked.get(1));

        String token = new LocalRepository(js.app).getAccessToken();
        post("LOGOUT_USER", "{}");
        // Logout finishes the host activity asynchronously, hence the polling.
        Js.await(js.activity::isFinishing);
        // The old token no longer maps to a user on the server, so the logout reached it.
        assertNull(StandInServer.start().accounts.userFor("Bearer " + token));
    }

    @Test
    public void launchGoodBiomeForACompanyWithGoodBiomeOffClosesTheScreen() throws Exception {
        // Another company: the stand-in's configuration with GoodBiome switched off.
        JsonObject goodBiome = StandInServer.start().session.company.getAsJsonObject("personalizations")
                .getAsJsonObject("goodBiome").getAsJsonObject("data");
        // Edits the server's company JSON in place, so the change is seen on the next sign-in.
        goodBiome.addProperty("isGoodBiomeEnabled", false);
        try {
            Launch.signIn(js, MEMBER);
            await(aktivo.launchGoodBiome("goodBiome", js.activity, true));
        } finally {
            // Restored in finally so a failed launch cannot leave the feature off for later tests.
            goodBiome.addProperty("isGoodBiomeEnabled", true);
        }
        // The launch still starts the screen; the screen itself finishes and loads nothing.
        AktivoLiteWebActivity activity = open(shadowOf(js.activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aCompanyWithoutAGoodBiomeLinkOpensItsCardsAndOneWithoutCardsRefusesThePagesBuiltOnThem() throws Exception {
        // Another company: no GoodBiome link, then no cards either.
        JsonObject personalizations = StandInServer.start().session.company.getAsJsonObject("personalizations");
        JsonObject goodBiome = personalizations.getAsJsonObject("goodBiome").getAsJsonObject("data");
        JsonObject aktivoLite = personalizations.getAsJsonObject("aktivoLite").getAsJsonObject("data");
        // remove returns the element it removed, which the finally block puts back.
        JsonElement link = goodBiome.remove("pwaLink");
        // Holds the original array, because add below replaces the property rather than changing
        // the array.
        JsonElement cards = aktivoLite.get("aktivoLiteLinks");
        try {
            // Without a link in the good-biome data the card still opens normally.
            openCard("score");
            assertEquals(PAGES + "score", shadowOf(webView).getLastLoadedUrl());
            aktivoLite.add("aktivoLiteLinks", new JsonArray());
            TestObserver<Fragment> refused = aktivo.getFragmentForAktivoLite("weightLossHome", js.activity).test();
            Js.await(refused::isTerminated);
            // With an empty card list, the fragment request ends with IndexOutOfBoundsException
            // instead of a fragment.
            refused.assertError(IndexOutOfBoundsException.class);
        } finally {
            goodBiome.add("pwaLink", link);
            aktivoLite.add("aktivoLiteLinks", cards);
        }
    }

    @Test
    public void syncHealthDataAndAnExpiredTokenReplyReadyThenSuccess() throws Exception {
        openCard("score");
        // Health permission is requested through the JS side first; the sync then answers "ready"
        // and later "success".
        js.call("Aktivo", "requestGoogleFitPermission");
        post("SYNC_HEALTH_DATA", "");
        assertEquals(List.of(reply("SYNC_HEALTH_DATA", "ready", ""), reply("SYNC_HEALTH_DATA", "success", "")),
                replies("success"));

        String stale = new LocalRepository(js.app).getAccessToken();
        // Expires the member's tokens on the server only; the device still holds the stale one.
        StandInServer.start().accounts.expireAccessTokens(MEMBER);
        post("AUTH_TOKEN_EXPIRED", "{}");
        // The refresh replies "ready" and then "success", in that order.
        assertEquals(List.of(reply("AUTH_TOKEN_EXPIRED", "ready", ""), reply("AUTH_TOKEN_EXPIRED", "success", "")),
                replies("success"));
        String fresh = new LocalRepository(js.app).getAccessToken();
        assertNotEquals(stale, fresh);
        // The cookie set at the next page start carries the new token, not the stored old one.
        assertTrue(cookiesWhenThePageStarts(PAGES + "score").startsWith("accessToken=" + fresh + ";"));
    }

    @Test
    public void syncRemindersSetsTheServersRemindersWhenExactAlarmsAreAllowed() throws Exception {
        openCard("score");
        // Exact alarms are allowed first; the test name ties the scheduling of the server's
        // reminders to that permission.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        post("SYNC_REMINDERS", "{}");
        assertEquals(List.of(reply("SYNC_REMINDERS", "success", "Reminders synced successfully")), replies("success"));
        // At least one alarm is now scheduled in the app's AlarmManager.
        assertFalse(shadowOf((AlarmManager) js.app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void sdkEventIsKeptAndLogoutSignsTheMemberOutAndCloses() throws Exception {
        AktivoLiteWebActivity activity = openCard("score");
        // The event fields sit inside a nested "payload" object of the message payload.
        post("SDK_EVENT", "{\"payload\": {\"eventType\": \"screenview\", \"eventSubType\": \"PwaSleep\"}}");
        List<EventsEntity> events = new ArrayList<>();
        // addAll returns true only when the query returned events, so the poll repeats until the
        // event has been stored; the far-future date is passed to getEvents as is.
        Js.await(() -> events.addAll(await(aktivo.getEvents("9999-12-31T00:00:00.000Z"))));
        assertEquals("PwaSleep", events.get(0).getEventSubType());

        String token = new LocalRepository(js.app).getAccessToken();
        post("LOGOUT_USER", "{}");
        Js.await(activity::isFinishing);
        assertNull(StandInServer.start().accounts.userFor("Bearer " + token));
    }

    @Test
    public void screenMessagesSetTheBackButtonAnswerTheCameraStateAndOpenTheTabAndTheClientsScreens() throws Exception {
        AktivoLiteWebActivity activity = openCard("score");
        post("BACK_BUTTON_STATE", "{\"shouldHide\": true}");
        // The back-button change is posted to the main thread, so the looper must run before the
        // view is checked.
        Js.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.tbSecondBackIV).getVisibility());
        // A payload that is not JSON is logged and read as {}.
        post("CHECK_CAMERA_PERMISSION", "undefined");
        assertEquals(List.of(reply("CHECK_CAMERA_PERMISSION", "success", "")), replies("success"));
        // Polls the SDK's logs until the line for the unparsable payload appears.
        Js.await(() -> await(aktivo.getLogs()).stream().anyMatch(log -> log.getMessage().equals("PWA payload json is undefined")));

        post("OPEN_CONNECTED_URL", "{\"url\": {\"confirmUrl\": \"https://trackers.example/fitbit/authorize\"}}");
        // The tab is started from the application context, not the activity, and is bound to one
        // browser package.
        Intent tab = shadowOf(js.app).getNextStartedActivity();
        assertEquals("com.android.chrome", tab.getPackage());
        assertEquals("https://trackers.example/fitbit/authorize", tab.getDataString());
        // Coming back to the screen after the tab tells the page that authentication finished.
        screen.pause().resume();
        assertEquals("wearableAuthenticationComplete()", shadowOf(webView).getLastEvaluatedJavascript());

        aktivo.setChatBotCallbackActivitiesClassName(new ChatBotCallbackActivitiesClassName(
                "com.dalnetix.hk.emma.MainActivity", PermissionActivity.class.getName(), AktivoLiteWebActivity.class.getName()));
        post("OPEN_FIBRE_SCORE_ASSESSMENT", "");
        // Started by the activity itself here, not by a host activity as in the fragment test.
        assertEquals("com.dalnetix.hk.emma.MainActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        post("OPEN_MEDITATION_LIST", "");
        assertEquals(PermissionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        post("OPEN_MIND_ARTICLE_LIST", "");
        assertEquals(AktivoLiteWebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goodBiomeReportIsDownloadedAndOpenedAndANonWebUrlIsRefused() throws Exception {
        AktivoLiteWebActivity activity = openCard("score");
        String payload = "{\"report\": \"https://pwa.fitplatform.example/emma/reports/gb-1.pdf\"}";
        post("DOWNLOAD_GOODBIOME_REPORT", payload);
        Js.idle();
        // The report URL is first loaded in the web view rather than fetched directly.
        assertEquals("https://pwa.fitplatform.example/emma/reports/gb-1.pdf", shadowOf(webView).getLastLoadedUrl());
        // The page's server answers with a file: the web view hands it to the download listener.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://pwa.fitplatform.example/emma/reports/gb-1.pdf",
                "", "attachment; filename=gb-1.pdf", "application/pdf", 1024);
        DownloadManager downloads = (DownloadManager) js.app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The last request enqueued is taken as id count − 1.
        long id = shadowOf(downloads).getRequestCount() - 1;
        assertEquals("gb-1.pdf", shadowOf(shadowOf(downloads).getRequest(id)).getDestination().getLastPathSegment());
        // The download manager finishes it and tells the receiver the screen registered.
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        // Delivers the completion broadcast straight to each receiver registered for it, with the
        // activity as context.
        for (ShadowApplication.Wrapper receiver : shadowOf(js.app).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                receiver.broadcastReceiver.onReceive(activity, complete);
            }
        }
        // The status reply repeats the original request payload.
        assertEquals(List.of(reply("DOWNLOAD_GOODBIOME_REPORT_STATUS", "success", payload)), replies("success"));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The opened file is the download's content URI, made from the download id.
        assertEquals("content://downloads/all_downloads/" + id, viewer.getDataString());

        String local = "{\"report\": \"file:///sdcard/Download/gb-1.pdf\"}";
        post("DOWNLOAD_GOODBIOME_REPORT", local);
        // A report that is not a web URL is refused with "failed", again with the original
        // payload.
        assertEquals(List.of(reply("DOWNLOAD_GOODBIOME_REPORT_STATUS", "failed", local)), replies("failed"));
    }

    @Test
    public void theChooserHandsThePhotoTakenToThePageOrNothingWhenCancelled() throws Exception {
        AktivoLiteWebActivity activity = openCard("score");
        // Granted up front, so the chooser opens without a permission dialog.
        shadowOf(js.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<Uri[]> picked = new ArrayList<>();
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, picked::add, null);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The chooser's first initial intent is the camera capture intent.
        Intent capture = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI goes through the SDK's file provider, whose authority starts with the
        // host application's id.
        assertEquals("com.dalnetix.hk.emma.com.dravatro.aktivocore.fileprovider", output.getAuthority());

        // The camera app writes the photo where it was asked to and returns no data.
        File photo = new File(MediaPickerUtil.Companion.getCurrentPhotoPath());
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // The camera returns no data intent; the page still gets the photo path that was recorded.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(photo), picked.get(0)[0]);

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, picked::add, null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(picked.get(1));
    }

    @Test
    public void storageAskedAgainKeepsTheCameraGrantedWhenStorageIsRefusedForGood() throws Exception {
        AktivoLiteWebActivity activity = openCard("score");
        // With nothing granted, opening the chooser starts a permission request that the answers
        // below reply to.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> { }, null);
        // The user allows the camera and refuses storage; then refuses storage again, for good.
        shadowOf(js.app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // Grants only the camera; storage stays refused.
        answer(activity, Manifest.permission.CAMERA);
        // Now the rationale is off, so the second refusal counts as final.
        shadowOf(js.app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        answer(activity);
        // After the final refusal the page is told the camera check "failed".
        assertEquals(List.of(reply("CHECK_CAMERA_PERMISSION", "failed", "")), replies("failed"));

        post("CHECK_CAMERA_PERMISSION", "{}");
        // The camera grant from the first answer survives, so a later check succeeds.
        assertEquals(List.of(reply("CHECK_CAMERA_PERMISSION", "success", "")), replies("success"));
    }

    /**
     * The system's permission dialog for the activity's last request: the user allows these, the rest stay as they
     * are; the answer comes back the way the system hands it over.
     */
    public static void answer(Activity activity, String... allowed) throws Exception {
        // The latest request the activity made; an earlier one cannot be answered with this
        // helper.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Grants at application level, so checkSelfPermission below reports the new state.
        shadowOf(activity.getApplication()).grantPermissions(allowed);
        int[] results = new int[request.requestedPermissions.length];
        // Each requested permission gets its current state, so those not allowed keep whatever
        // they had before.
        for (int i = 0; i < results.length; i++) results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        // Goes through the platform's own hidden dispatch, so fragments that asked receive the
        // result as well as the activity.
        Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
        dispatch.setAccessible(true);
        dispatch.invoke(activity, request.requestCode, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }
}
