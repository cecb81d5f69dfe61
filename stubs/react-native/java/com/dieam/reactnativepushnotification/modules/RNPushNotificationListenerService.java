// Stand-in for react-native-push-notification's RNPushNotificationListenerService (an npm package whose Android code
// needs react-android's native runtime). A real FirebaseMessagingService that hands messages and new tokens on to
// the JS side through the React host.
package com.dieam.reactnativepushnotification.modules;

import com.facebook.react.bridge.WritableNativeMap;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class RNPushNotificationListenerService extends FirebaseMessagingService {
    private final RNReceivedMessageHandler messageReceivedHandler = new RNReceivedMessageHandler(this);

    @Override
    public void onNewToken(String token) {
        WritableNativeMap params = new WritableNativeMap();
        params.putString("deviceToken", token);
        messageReceivedHandler.emit("remoteNotificationsRegistered", params);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        messageReceivedHandler.handleReceivedMessage(message);
    }
}
