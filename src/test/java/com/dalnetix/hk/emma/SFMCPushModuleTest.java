/*
 * Exercises the SFMCPush bridge module. options builds the initializePush argument, which
 * PushNotificationListenerServiceTest also uses. The first test walks through registration,
 * contact key, attribute, push token, turning push off and on, inbox refresh with read and delete,
 * and the SDK state dump, which must match what was set earlier. The second checks the order of
 * calls: a call made before initialization stays pending through a failed initializePush with an
 * empty app id, then resolves once a later initializePush succeeds. MarketingCloudSdk.reset runs
 * before each launch.
 */
package com.dalnetix.hk.emma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.WritableNativeMap;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.messages.inbox.InboxMessage;
import com.salesforce.marketingcloud.messages.inbox.InboxMessageManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;
import java.util.Date;

import host.DeviceRunner;
import host.Js;

@RunWith(DeviceRunner.class)
public class SFMCPushModuleTest {
    private Js js;

    /** What the JS side passes to initializePush. */
    static WritableNativeMap options(String appId) {
        WritableNativeMap options = new WritableNativeMap();
        options.putString("appid", appId);
        options.putString("accesstoken", "app-access-token");
        options.putString("marketing_cloud_server_url", "https://mc.marketingcloud.example/");
        options.putString("mid", "100001");
        for (String key : new String[]{"etanalytics", "pianalytics", "inbox", "uselegacypiidentifier",
                "delayregistrationuntilcontactkeyisset"}) {
            options.putBoolean(key, true);
        }
        return options;
    }

    @Before
    public void launch() throws Exception {
        MarketingCloudSdk.reset();
        js = Js.launch();
    }

    @Test
    public void registersTheDeviceSwitchesPushAndKeepsTheInbox() throws Exception {
        assertEquals(true, js.call("SFMCPush", "initializePush", options("app-id")).value);
        assertEquals("app-1", js.call("SFMCPush", "setContactKey", "app-1").value);
        assertEquals("app-1", js.call("SFMCPush", "contactKey").value);
        assertEquals(true, js.call("SFMCPush", "setAttribute", "FirstName", "Mei").value);
        String deviceId = (String) js.call("SFMCPush", "getDeviceID").value;
        assertEquals(true, js.call("SFMCPush", "setPushToken", "fcm-app-1").value);
        assertEquals("fcm-app-1", js.call("SFMCPush", "getPushToken").value);
        // The results of disablePush and setPush are not checked; their effect is read through
        // isPushEnabled right after each.
        js.call("SFMCPush", "disablePush");
        assertEquals(false, js.call("SFMCPush", "isPushEnabled").value);
        js.call("SFMCPush", "setPush");
        assertEquals(true, js.call("SFMCPush", "isPushEnabled").value);

        // Adds two server-side messages before refreshInbox is called. The first has send date new
        // Date(0) and one key "screen" with value "feed"; the second has no date and no keys.
        InboxMessageManager.addServerMessage(new InboxMessage("app-inbox-1", "Welcome", "Hello", "Start", null, null,
                null, new Date(0), null, Collections.singletonMap("screen", "feed")));
        InboxMessageManager.addServerMessage(new InboxMessage("app-inbox-2", "Tips", "Sleep", "Rest", null, null,
                null, null, null, null));
        assertEquals(true, js.call("SFMCPush", "refreshInbox").value);
        // The count is taken before the delete, so the list after deleting app-inbox-2 must be one
        // shorter. For example, a count of 2 leaves 1.
        int count = (Integer) js.call("SFMCPush", "getAllMessagesCount").value;
        js.call("SFMCPush", "markMessageWithIdRead", "app-inbox-1");
        js.call("SFMCPush", "markMessageWithIdDeleted", "app-inbox-2");
        JSONArray messages = new JSONArray(js.call("SFMCPush", "getAllMessages").value.toString());
        assertEquals(count - 1, messages.length());
        JSONObject first = null;
        for (int i = 0; i < messages.length(); i++) {
            assertFalse(messages.getJSONObject(i).getString("id").equals("app-inbox-2"));
            if (messages.getJSONObject(i).getString("id").equals("app-inbox-1")) first = messages.getJSONObject(i);
        }
        assertTrue(first.getBoolean("read"));
        // new Date(0) is the Unix epoch, which the module gives as the UTC ISO-8601 text
        // 1970-01-01T00:00:00Z.
        assertEquals("1970-01-01T00:00:00Z", first.getString("sendDateUtc"));
        // The keys map comes back as an array of objects, and its single entry holds "feed" in its
        // value field.
        assertEquals("feed", first.getJSONArray("keys").getJSONObject(0).getString("value"));

        JSONObject state = new JSONObject((String) js.call("SFMCPush", "getSDKState").value);
        JSONObject registration = state.getJSONObject("registration");
        assertEquals(deviceId, registration.getString("deviceId"));
        assertEquals("app-1", registration.getString("contactKey"));
        assertEquals("Mei", registration.getJSONObject("attributes").getString("FirstName"));
        // Marking app-inbox-1 read is expected to be the first analytics event recorded.
        assertEquals("app-inbox-1", state.getJSONObject("analytics").getJSONArray("events").getJSONObject(0)
                .getString("messageId"));
    }

    @Test
    public void callsBeforeASuccessfulInitializePushWaitForIt() throws Exception {
        // The promise is made here and passed to the module directly, so its state can be checked
        // after each initializePush call.
        Js.Outcome pending = new Js.Outcome();
        ((SFMCPushModule) js.module("SFMCPush")).setContactKey("app-2", pending);
        // An empty app id makes initializePush resolve false, and the queued setContactKey must
        // still be unresolved.
        assertEquals(false, js.call("SFMCPush", "initializePush", options("")).value);
        assertFalse(pending.toString(), pending.resolved);

        assertEquals(true, js.call("SFMCPush", "initializePush", options("app-id")).value);
        // After the successful initializePush, the queued call resolves with its key, and
        // contactKey confirms the key was set.
        assertEquals("app-2", pending.value);
        assertEquals("app-2", js.call("SFMCPush", "contactKey").value);
    }
}
