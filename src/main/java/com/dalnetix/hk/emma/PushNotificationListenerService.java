/*
 * Receives Firebase Cloud Messaging pushes and sends them down two paths. A Marketing Cloud push
 * is handed to the Marketing Cloud SDK once the SDK is ready. Every message, Marketing Cloud or
 * not, also goes to the React Native push notification handler, which is bound either to this
 * service or to the delegate passed to the second constructor.
 */
package com.dalnetix.hk.emma;

import android.util.Log;

import com.dieam.reactnativepushnotification.modules.RNPushNotificationListenerService;
import com.dieam.reactnativepushnotification.modules.RNReceivedMessageHandler;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;

public class PushNotificationListenerService extends RNPushNotificationListenerService {
    private FirebaseMessagingService mFirebaseServiceDelegate;
    private RNReceivedMessageHandler mMessageReceivedHandler;

    public PushNotificationListenerService() {
        super();
        mMessageReceivedHandler = new RNReceivedMessageHandler(this);
    }

    public PushNotificationListenerService(FirebaseMessagingService firebaseServiceDelegate) {
        super();
        mFirebaseServiceDelegate = firebaseServiceDelegate;
        mMessageReceivedHandler = new RNReceivedMessageHandler(firebaseServiceDelegate);
    }

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        if (PushMessageManager.isMarketingCloudPush(message)) {
            // The ready callback may run after onMessageReceived has returned, so the SDK's
            // handling has no fixed order against the handler call below.
            MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
                @Override
                public void ready(MarketingCloudSdk marketingCloudSdk) {
                    Log.d("SFMCPushModule", "receive message -> isMarketingCloudPush");
                    marketingCloudSdk.getPushMessageManager().handleMessage(message);
                }
            });
        }
        Log.d("SFMCPushModule", "receive message");
        // No else branch guards this call, so Marketing Cloud pushes reach this handler as well.
        mMessageReceivedHandler.handleReceivedMessage(message);
    }
}
