/*
 * Checks how PushNotificationListenerService handles Firebase data messages after push is
 * initialized with SFMCPushModuleTest.options. A message carrying "_sid":"SFMC" is shown as a
 * notification and other messages are not, but every message is sent to JS as a
 * "remoteNotificationReceived" device event. The second test checks the tap intent: it opens
 * MainActivity in a new task with the message data nested under notification, then data.
 * MarketingCloudSdk.reset is called before each launch.
 */
package com.dalnetix.hk.emma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.MarketingCloudSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import host.DeviceRunner;
import host.Js;

@RunWith(DeviceRunner.class)
public class PushNotificationListenerServiceTest {
    private Js js;

    @Before
    public void launchAndInitializePush() throws Exception {
        MarketingCloudSdk.reset();
        js = Js.launch();
        js.call("SFMCPush", "initializePush", SFMCPushModuleTest.options("app-id"));
    }

    /** Firebase delivers a data message with these key/value pairs to the app's service. */
    private void receive(String... data) {
        Bundle message = new Bundle();
        for (int i = 0; i < data.length; i += 2) {
            message.putString(data[i], data[i + 1]);
        }
        // A new service instance handles each message, so the service object carries no state
        // between messages.
        Robolectric.buildService(PushNotificationListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage(message));
        Js.idle();
    }

    private List<Notification> shown() {
        return shadowOf(js.app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void aMarketingCloudPushIsShownAndEveryMessageReachesJs() {
        receive("_sid", "SFMC", "title", "Weekly score", "alert", "You reached 85");
        receive("type", "reminder", "body", "Not a Marketing Cloud push");

        // Only the first message has the SFMC marker, so exactly one notification is expected even
        // though two messages arrived.
        assertEquals(1, shown().size());
        assertEquals("Weekly score", shown().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        List<String> received = new ArrayList<>();
        // The index checks below expect events in arrival order: the SFMC message at 0 and the
        // reminder at 1.
        for (Map.Entry<String, Object> event : js.react.getReactContext().getDeviceEvents()) {
            if (event.getKey().equals("remoteNotificationReceived")) received.add(event.getValue().toString());
        }
        assertEquals(2, received.size());
        assertTrue(received.get(0).contains("\"_sid\":\"SFMC\""));
        assertTrue(received.get(1).contains("\"type\":\"reminder\""));
    }

    @Test
    public void tappingTheNotificationOpensTheLauncherActivityWithThePayload() {
        receive("_sid", "SFMC", "_m", "mc-7", "title", "Weekly score", "alert", "You reached 85");

        ShadowPendingIntent tap = shadowOf(shown().get(0).contentIntent);
        assertTrue(tap.isActivityIntent());
        Intent intent = tap.getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // "_m" is present only in this test's message, so finding it proves the tap intent carries
        // this payload.
        assertEquals("mc-7", intent.getBundleExtra("notification").getBundle("data").getString("_m"));
    }
}
