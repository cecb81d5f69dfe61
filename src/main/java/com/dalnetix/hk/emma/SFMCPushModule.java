/*
 * Exposes the Marketing Cloud SDK to React Native JavaScript as a native module. initializePush
 * builds the SDK configuration from a JS options map and the app's gcm_defaultSenderId string
 * resource, and installs providers for the notification tap intent and channel. It resolves its
 * promise with whether initialization succeeded. Every other bridge method waits on
 * MarketingCloudSdk.requestSdk and settles its promise inside the ready callback, so results reach
 * JS asynchronously. Inbox messages are turned into bridge maps with UTC date strings, and the
 * application captured at initialization is shared with the notification callback.
 */
package com.dalnetix.hk.emma;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.salesforce.marketingcloud.InitializationStatus;
import com.salesforce.marketingcloud.MCLogListener;
import com.salesforce.marketingcloud.MarketingCloudConfig;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.messages.inbox.InboxMessage;
import com.salesforce.marketingcloud.messages.inbox.InboxMessageManager;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;
import com.salesforce.marketingcloud.notifications.NotificationManager;
import com.salesforce.marketingcloud.notifications.NotificationMessage;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * SFMCPushPackage creates one of these for each React application context it is given; the class
 * keeps no SDK reference of its own and reaches the SDK only through static MarketingCloudSdk
 * calls.
 */
public class SFMCPushModule extends ReactContextBaseJavaModule {

    /**
     * Kept so that SDK callbacks running later can still build launch intents and PendingIntents.
     */
    private final ReactApplicationContext reactContext;
    /**
     * Assigned at the start of initializePush, before the providers that read it are created; it
     * stays null if initializePush is never called.
     */
    private Application mainApplication;

    public SFMCPushModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    /**
     * Reads the string keys appid, accesstoken, marketing_cloud_server_url and mid, and the
     * boolean keys etanalytics, pianalytics, inbox, uselegacypiidentifier and
     * delayregistrationuntilcontactkeyisset. It resolves true on a SUCCESS status and false on any
     * other status.
     */
    @ReactMethod
    public void initializePush(final ReadableMap options, final Promise promise) {

        mainApplication = (Application) reactContext.getApplicationContext();
        // The sender id is looked up by resource name at runtime; getIdentifier yields 0 when the
        // app package has no such string, and getString then throws instead of returning a value.
        String defaultSenderId = mainApplication.getString(mainApplication.getResources().getIdentifier("gcm_defaultSenderId", "string", mainApplication.getPackageName()));

        // The platform's notification overlay drawable serves as the small icon for every
        // notification the SDK posts.
        final MarketingCloudConfig config = MarketingCloudConfig.builder()
                .setApplicationId(options.getString("appid"))
                .setAccessToken(options.getString("accesstoken"))
                .setSenderId(defaultSenderId)
                .setMarketingCloudServerUrl(options.getString("marketing_cloud_server_url"))
                .setMid(options.getString("mid"))
                .setAnalyticsEnabled(options.getBoolean("etanalytics"))
                .setPiAnalyticsEnabled(options.getBoolean("pianalytics"))
                .setInboxEnabled(options.getBoolean("inbox"))
                .setUseLegacyPiIdentifier(options.getBoolean("uselegacypiidentifier"))
                .setDelayRegistrationUntilContactKeyIsSet(options.getBoolean("delayregistrationuntilcontactkeyisset"))
                .setNotificationCustomizationOptions(NotificationCustomizationOptions.create(
                        android.R.drawable.ic_notification_overlay,
                        new NotificationManager.NotificationLaunchIntentProvider() {
                            // Called by the SDK to get the intent fired when a notification is
                            // tapped. It resolves the app's launcher activity and copies each
                            // payload entry as a string into a bundle. That bundle sits under the
                            // key "data" inside a bundle stored as the "notification" extra.
                            @Override
                            public PendingIntent getNotificationPendingIntent(Context context, NotificationMessage notificationMessage) {
                                Log.v("SFMCPushModule", "getNotificationPendingIntent");

                                String packageName = mainApplication.getPackageName();
                                // The launcher activity's class name comes from the package
                                // manager's launch intent, so the tap opens whatever activity the
                                // app declares as its entry point.
                                String launchActivityClassName = mainApplication.getPackageManager().getLaunchIntentForPackage(packageName).getComponent().getClassName();
                                try {
                                    Class<?> launchActivityClass = Class.forName(launchActivityClassName);
                                    Intent launchIntent = new Intent(reactContext, launchActivityClass);
                                    // A fresh random request code makes each notification's
                                    // PendingIntent a distinct one, because the system treats
                                    // PendingIntents with an equal intent and request code as the
                                    // same and would reuse the first one's extras.
                                    int requestId = new Random().nextInt();
                                    Bundle notificationBundle = new Bundle();
                                    Bundle payloadBundle = new Bundle();
                                    for (Map.Entry<String, String> entry : notificationMessage.payload().entrySet()) {
                                        payloadBundle.putString(entry.getKey(), entry.getValue());
                                    }
                                    notificationBundle.putParcelable("data", payloadBundle);
                                    launchIntent.putExtra("notification", notificationBundle);

                                    // NEW_TASK lets the activity start from a context that is not
                                    // an activity.
                                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // FLAG_IMMUTABLE fixes the extras at creation, and recent
                                    // Android versions require a mutability flag.
                                    return PendingIntent.getActivity(reactContext, requestId, new Intent(launchIntent), PendingIntent.FLAG_IMMUTABLE);
                                } catch (Exception e) {
                                    Log.e("SFMCPushModule", "Class not found", e);
                                    return null;
                                }
                            }
                        },
                        new NotificationManager.NotificationChannelIdProvider() {
                            // Every message is routed to the SDK's default channel;
                            // createDefaultNotificationChannel creates it when needed and returns
                            // its id.
                            @Override
                            public String getNotificationChannelId(Context context, NotificationMessage notificationMessage) {
                                Log.v("SFMCPushModule", "getNotificationChannelId");
                                return NotificationManager.createDefaultNotificationChannel(context);
                            }
                        }
                ))
                .build(mainApplication);

        // SDK logging is limited to errors and forwarded to the Android log.
        MarketingCloudSdk.setLogLevel(Log.ERROR);
        MarketingCloudSdk.setLogListener(new MCLogListener.AndroidLogListener());

        Log.d("SFMCPushModule", "MarketingCloudSdk init");
        // Initialization is asynchronous, so the promise is settled only in complete().
        MarketingCloudSdk.init(mainApplication, config, new MarketingCloudSdk.InitializationListener() {
            @Override
            public void complete(InitializationStatus status) {
                Log.d("SFMCPushModule", "MarketingCloudSdk status");
                if (status.status() == InitializationStatus.Status.SUCCESS) {
                    // On success this only logs the SDK state; the promise is resolved right after
                    // without waiting for this callback.
                    MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
                        @Override
                        public void ready(MarketingCloudSdk marketingCloudSdk) {
                            Log.d("SFMCPushModule", "getSdkState(): " + marketingCloudSdk.getSdkState().toString());
                        }
                    });

                    Log.d("SFMCPushModule", "MarketingCloudSdk success");
                    promise.resolve(true);
                } else {
                    Log.d("SFMCPushModule", "MarketingCloudSdk failure");
                    promise.resolve(false);
                }
            }
        });
    }

    /**
     * Resolves with the key that was passed in, not with the commit result, unlike setAttribute.
     */
    @ReactMethod
    public void setContactKey(final String contactKey, final Promise promise) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk sdk) {
                sdk.getRegistrationManager()
                        .edit()
                        .setContactKey(contactKey)
                        .commit();
                promise.resolve(contactKey);
            }
        });
    }

    /**
     * Resolves with whatever contact key the registration manager currently holds.
     */
    @ReactMethod
    public void contactKey(final Promise promise) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk sdk) {
                String contactKey = sdk.getRegistrationManager()
                        .getContactKey();
                promise.resolve(contactKey);
            }
        });
    }

    /**
     * Hands the token to the SDK's push manager and always resolves true once the SDK is ready.
     */
    @ReactMethod
    public void setPushToken(final String pushToken, final Promise promise) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk sdk) {
                PushMessageManager pushManager = sdk.getPushMessageManager();

                // Only the token's length is logged, never the token itself.
                Log.d("SFMCPushModule", "setPushToken with length " + pushToken.length());

                pushManager.setPushToken(pushToken);
                promise.resolve(true);
            }
        });
    }

    /**
     * Resolves with the boolean from commit(), so JS can tell whether the attribute edit was
     * saved.
     */
    @ReactMethod
    public void setAttribute(final String attrName, final String attrValue, final Promise promise) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk sdk) {
                boolean success = sdk.getRegistrationManager()
                        .edit()
                        .setAttribute(attrName, attrValue)
                        .commit();
                promise.resolve(success);
            }
        });
    }

    /**
     * The SDK state is a JSONObject, which the bridge cannot pass directly, so JS receives it as a
     * serialized string to parse.
     */
    @ReactMethod
    public void getSDKState(final Promise promise) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk sdk) {
                JSONObject sdkState = sdk.getSdkState();
                Log.d("SDKSTATE", sdkState.toString());
                promise.resolve(sdkState.toString());
            }
        });
    }

    /**
     * Resolves with the token the push manager currently holds.
     */
    @ReactMethod
    public void getPushToken(final Promise promise) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk sdk) {
                PushMessageManager pushManager = sdk.getPushMessageManager();
                String pushToken = pushManager.getPushToken();
                promise.resolve(pushToken);
            }
        });
    }

    /**
     * Resolves with the SDK registration's device id.
     */
    @ReactMethod
    public void getDeviceID(final Promise promise) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk sdk) {
                String deviceId = sdk.getRegistrationManager().getDeviceId();
                promise.resolve(deviceId);
            }
        });
    }

    /**
     * Enables push in the SDK and resolves true without reading back the enabled state; use
     * isPushEnabled to check it.
     */
    @ReactMethod
    public void setPush(final Promise promise) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk sdk) {
                PushMessageManager pushManager = sdk.getPushMessageManager();
                Log.d("SFMCPushModule", "enablePush");
                pushManager.enablePush();
                promise.resolve(true);
            }
        });
    }

    /**
     * Disables push in the SDK and resolves true without checking the result.
     */
    @ReactMethod
    public void disablePush(final Promise promise) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk sdk) {
                PushMessageManager pushManager = sdk.getPushMessageManager();
                pushManager.disablePush();
                promise.resolve(true);
            }
        });
    }

    /**
     * Resolves with the push manager's current enabled flag.
     */
    @ReactMethod
    public void isPushEnabled(final Promise promise) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk sdk) {
                PushMessageManager pushManager = sdk.getPushMessageManager();
                boolean enabled = pushManager.isPushEnabled();
                promise.resolve(enabled);
            }
        });
    }

    /**
     * The promise is settled only when the SDK calls onRefreshComplete, with the refresh's success
     * flag.
     */
    @ReactMethod
    public void refreshInbox(final Promise promise) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                // A local listener class that closes over the promise, so each refresh call
                // settles its own caller's promise.
                class InboxRefreshHandler implements InboxMessageManager.InboxRefreshListener {
                    @Override
                    public void onRefreshComplete(boolean success) {
                        promise.resolve(success);
                    }
                }

                InboxMessageManager inboxManager = marketingCloudSdk.getInboxMessageManager();

                inboxManager.refreshInbox(new InboxRefreshHandler());
            }
        });
    }

    /**
     * Resolves with an array of converted inbox messages; an empty inbox gives an empty array.
     */
    @ReactMethod
    public void getAllMessages(final Promise promise) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                InboxMessageManager inboxManager = marketingCloudSdk.getInboxMessageManager();
                List<InboxMessage> inboxMessageList = inboxManager.getMessages();
                WritableArray arr = new WritableNativeArray();

                for (InboxMessage inboxMessage : inboxMessageList) {
                    try {
                        WritableMap map = convertInboxMessageToWritableMap(inboxMessage);
                        arr.pushMap(map);
                    } catch (Exception e) {
                        Log.e("SFMCPushModule", "getAllMessages error: " + e.getMessage());
                    }
                }
                promise.resolve(arr);
            }
        });
    }

    /**
     * Resolves with the SDK's own count.
     */
    @ReactMethod
    public void getAllMessagesCount(final Promise promise) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                InboxMessageManager inboxManager = marketingCloudSdk.getInboxMessageManager();
                int messageCount = inboxManager.getMessageCount();
                promise.resolve(messageCount);
            }
        });
    }

    /**
     * Marks the message read, then finds it in a freshly fetched list so an inbox-open analytics
     * event can be tracked for it. An unknown id tracks no event but still resolves true.
     */
    @ReactMethod
    public void markMessageWithIdRead(final String id, final Promise promise) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                InboxMessageManager inboxManager = marketingCloudSdk.getInboxMessageManager();
                inboxManager.setMessageRead(id);

                InboxMessage inboxMessage = getInboxMessageById(inboxManager.getMessages(), id);
                if (inboxMessage != null) {
                    marketingCloudSdk.getAnalyticsManager().trackInboxOpenEvent(inboxMessage);
                }
                promise.resolve(true);
            }
        });
    }

    /**
     * Asks the SDK to delete the message by id and resolves true without checking whether such a
     * message existed.
     */
    @ReactMethod
    public void markMessageWithIdDeleted(final String id, final Promise promise) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                marketingCloudSdk.getInboxMessageManager().deleteMessage(id);
                promise.resolve(true);
            }
        });
    }

    /**
     * Linear search that returns the first message whose id equals the given one, or null when
     * none does.
     */
    private InboxMessage getInboxMessageById(List<InboxMessage> inboxMessages, String id) {
        for (InboxMessage inboxMessage : inboxMessages) {
            if (inboxMessage.id().equals(id)) {
                return inboxMessage;
            }
        }
        return null;
    }

    /**
     * Text fields are copied as they are, read and deleted become booleans, and a null send or
     * start date becomes an empty string rather than being left out.
     */
    private WritableMap convertInboxMessageToWritableMap(InboxMessage inboxMessage) {
        WritableMap map = new WritableNativeMap();
        // A new formatter is made for each call, so no instance is shared between threads. With
        // the UTC zone, a moment at 14:05:09 UTC is written with time part "T14:05:09Z".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss\'Z\'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        map.putString("id", inboxMessage.id());
        map.putString("alert", inboxMessage.alert());
        map.putString("custom", inboxMessage.custom());
        map.putString("subject", inboxMessage.subject());
        map.putString("sound", inboxMessage.sound());
        map.putString("title", inboxMessage.title());
        map.putString("url", inboxMessage.url());
        map.putString("sendDateUtc", inboxMessage.sendDateUtc() != null ? sdf.format(inboxMessage.sendDateUtc()) : "");
        map.putString("startDateUtc", inboxMessage.startDateUtc() != null ? sdf.format(inboxMessage.startDateUtc()) : "");
        map.putBoolean("read", inboxMessage.read());
        map.putBoolean("deleted", inboxMessage.deleted());

        // The "keys" entry is present only when customKeys is non-null. Each map entry becomes a
        // {key, value} object, so {"a":"1"} becomes [{"key":"a","value":"1"}].
        if (inboxMessage.customKeys() != null) {
            WritableArray customArray = new WritableNativeArray();
            for (Map.Entry<String, String> entry : inboxMessage.customKeys().entrySet()) {
                WritableMap customMap = new WritableNativeMap();
                customMap.putString("key", entry.getKey());
                customMap.putString("value", entry.getValue());
                customArray.pushMap(customMap);
            }
            map.putArray("keys", customArray);
        }
        return map;
    }

    /**
     * JavaScript reaches this module under this name in NativeModules.
     */
    @Override
    public String getName() {
        return "SFMCPush";
    }
}
