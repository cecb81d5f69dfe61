/*
 * Tests the Aktivo bridge module against StandInServer, which issues tokens and records devices,
 * sessions and tracker links per member. signIn launches the app, initializes with "dev", has the
 * server issue tokens and passes them to authenticateUser. Most tests start with it and use the js
 * and tokens fields it fills in. Covered: sign-in with or without tokens, the device report and
 * its language, sign-out, Google Fit and activity recognition permissions, and connecting and
 * disconnecting trackers. Each test signs in a different member id.
 */
package com.dalnetix.hk.emma.nativemodule.aktivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.exceptions.InvalidUserException;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;


import host.DeviceRunner;
import host.Js;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.StandInServer;

@RunWith(DeviceRunner.class)
public class AktivoSessionTest {
    /**
     * JUnit creates a new test object for each method, so each test gets a fresh server.
     */
    private final StandInServer server = StandInServer.start();
    private Js js;
    private String[] tokens;

    /** The app's backend signed the member in; the JS side hands its tokens to the module. */
    private Js.Outcome signIn(String member) throws Exception {
        js = Js.launch();
        js.call("Aktivo", "initialize", "dev");
        // tokens[0] goes in as the access token; the invalidateUser test later checks that the
        // server no longer accepts it as a Bearer token.
        tokens = server.accounts.issue(member);
        return js.call("Aktivo", "authenticateUser", member, tokens[0], tokens[1]);
    }


    @Test
    public void authenticateUserPersonalizesAndReportsTheDevice() throws Exception {
        assertEquals("Completed", signIn("session-js-1").value);

        JsonObject device = server.session.device("session-js-1");
        assertEquals("Android", device.get("deviceType").getAsString());
        // The device id reported to the server must equal the one kept in the app's
        // LocalRepository.
        assertEquals(new LocalRepository(js.app).getDeviceId(), device.get("deviceId").getAsString());
        // Expects exactly three entries under mobileDevices for this member.
        Js.await(() -> server.session.connectedDevices("session-js-1").getAsJsonArray("mobileDevices").size() == 3);
    }

    @Test
    public void authenticateUserWithoutTokensUsesTheShippedClientSecret() throws Exception {
        js = Js.launch();
        js.call("Aktivo", "initialize", "dev");

        // Sign-in with empty access and refresh tokens still completes. The next line checks that
        // the access token stored locally maps to this member on the server.
        assertEquals("Completed", js.call("Aktivo", "authenticateUser", "session-js-2", "", "").value);
        assertEquals("session-js-2", server.accounts.userFor("Bearer " + new LocalRepository(js.app).getAccessToken()));
    }

    @Test
    public void setUserLanguagePersonalizesInThatLanguage() throws Exception {
        signIn("session-js-3");

        js.call("Aktivo", "setUserLanguage", "zh");

        // The language is read from the server's device record, not from a value returned to JS.
        Js.await(() -> "zh".equals(server.session.device("session-js-3").get("language").getAsString()));
    }

    @Test
    public void invalidateUserSignsOutOnTheServerAndClearsTheDevice() throws Exception {
        signIn("session-js-4");
        String deviceId = new LocalRepository(js.app).getDeviceId();

        // After sign-out, the server no longer maps the old token and the local access token is
        // the empty string. The device id stays the same.
        assertEquals("Completed", js.call("Aktivo", "invalidateUser", "session-js-4").value);
        assertNull(server.accounts.userFor("Bearer " + tokens[0]));
        assertEquals("", new LocalRepository(js.app).getAccessToken());
        assertEquals(deviceId, new LocalRepository(js.app).getDeviceId());

        Js.Outcome empty = js.call("Aktivo", "invalidateUser", "");
        // An empty member id rejects with InvalidUserException instead of resolving.
        assertTrue(empty.error instanceof InvalidUserException);
    }

    @Test
    public void googleFitPermissionsAreRequestedGrantedAndDisconnected() throws Exception {
        js = Js.launch();
        js.call("Aktivo", "initialize", "dev");
        assertEquals(true, js.call("Aktivo", "isPlayStorePackageInstalled").value);
        assertEquals(false, js.call("Aktivo", "isGoogleFitPermissionGranted").value);

        assertEquals(true, js.call("Aktivo", "requestGoogleFitPermission").value);
        assertEquals(true, js.call("Aktivo", "requestGoogleFitActivityPermission").value);
        // The grants are confirmed through the module's log lines under the tag "Aktivo", read
        // with ShadowLog.
        assertTrue(ShadowLog.getLogsForTag("Aktivo").stream().anyMatch(l -> l.msg.equals("All Google fit permissions granted")));
        assertTrue(ShadowLog.getLogsForTag("Aktivo").stream().anyMatch(l -> l.msg.equals("Google fit Activity permissions granted")));
        assertEquals(true, js.call("Aktivo", "isGoogleFitPermissionGranted").value);
        assertEquals(true, js.call("Aktivo", "isGoogleFitActivityPermissionGranted").value);

        assertEquals(true, js.call("Aktivo", "requestActivityRecognitionPermissionForAndroidQ").value);
        // The module requests the permission with request code 40004, taken from the shadow
        // activity's last request.
        assertEquals(40004, shadowOf(js.activity).getLastRequestedPermission().requestCode);
        // Requesting alone grants nothing, so the test grants ACTIVITY_RECOGNITION through the
        // Robolectric shadow before checking.
        shadowOf(js.app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        assertEquals(true, js.call("Aktivo", "isActivityRecognitionPermissionForAndroidQGranted").value);

        assertEquals(true, js.call("Aktivo", "disconnectGoogleFit").value);
        assertEquals(false, js.call("Aktivo", "isGoogleFitPermissionGranted").value);
    }

    @Test
    public void trackersAreSignedUpConnectedAndDisconnected() throws Exception {
        signIn("session-js-5");
        // Template for the fitbit entry; "disconnected" gives
        // {"platform":"fitbit","connectionStatus":"disconnected"}. Prefixing "[" means fitbit must
        // be the first entry in the list.
        String fitbit = "{\"platform\":\"fitbit\",\"connectionStatus\":\"%s\"}";
        assertTrue(js.call("Aktivo", "loadConnectedDevice").value.toString().startsWith("[" + String.format(fitbit, "disconnected")));

        WritableNativeMap urls = (WritableNativeMap) js.call("Aktivo", "getDeviceAuthURL", "fitbit").value;
        assertEquals("fitbit", urls.getString("platform"));
        // Fetching authWebURL must return HTTP 200, and afterwards fitbit is listed as connected.
        // try-with-resources closes the response.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(urls.getString("authWebURL")).build()).execute()) {
            assertEquals(200, page.code());
        }
        assertTrue(js.call("Aktivo", "loadConnectedDevice").value.toString().startsWith("[" + String.format(fitbit, "connected")));

        assertEquals(true, js.call("Aktivo", "disconnectDevice", "fitbit").value);
        assertTrue(js.call("Aktivo", "loadConnectedDevice").value.toString().startsWith("[" + String.format(fitbit, "disconnected")));

        // For "polar" and "googlefitcloud" only one thing is checked: the promises do not resolve.
        assertFalse(js.call("Aktivo", "getDeviceAuthURL", "polar").resolved);
        assertFalse(js.call("Aktivo", "disconnectDevice", "googlefitcloud").resolved);
    }
}
