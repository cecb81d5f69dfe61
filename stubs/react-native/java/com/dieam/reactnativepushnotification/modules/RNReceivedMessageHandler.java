// Stand-in for react-native-push-notification's RNReceivedMessageHandler (an npm package whose Android code needs
// react-android's native runtime). It hands each received message on to the JS side that the React host keeps, as
// a "remoteNotificationReceived" device event.
package com.dieam.reactnativepushnotification.modules;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class RNReceivedMessageHandler {
    private final FirebaseMessagingService service;

    public RNReceivedMessageHandler(FirebaseMessagingService service) {
        this.service = service;
    }

    /** Sends the message to the JS side: its id, sender, notification title and text, and its data. */
    public void handleReceivedMessage(RemoteMessage message) {
        ReactApplicationContext context = reactContext();
        WritableNativeMap notification = new WritableNativeMap();
        notification.putString("id", message.getMessageId());
        notification.putString("from", message.getFrom());
        if (message.getNotification() != null) {
            notification.putString("title", message.getNotification().getTitle());
            notification.putString("message", message.getNotification().getBody());
        }
        WritableNativeMap data = new WritableNativeMap();
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            data.putString(entry.getKey(), entry.getValue());
        }
        notification.putMap("data", data);
        notification.putBoolean("foreground", context.getCurrentActivity() != null);
        context.emitDeviceEvent("remoteNotificationReceived", notification);
    }

    void emit(String eventName, WritableNativeMap params) {
        reactContext().emitDeviceEvent(eventName, params);
    }

    private ReactApplicationContext reactContext() {
        return ((ReactApplication) service.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getReactContext();
    }
}
