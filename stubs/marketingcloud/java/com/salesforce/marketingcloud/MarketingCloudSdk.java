// Stand-in for the Salesforce Marketing Cloud SDK's MarketingCloudSdk (the SDK is not served; it is a marketing
// push service). init checks the config and sets up the managers once per process, reporting on the main thread;
// requestSdk hands the SDK to its listener once an init has succeeded and holds the listener until then. The
// state the SDK would keep with the Marketing Cloud (registration, push, inbox, analytics) is kept here.
package com.salesforce.marketingcloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.salesforce.marketingcloud.analytics.AnalyticsManager;
import com.salesforce.marketingcloud.messages.inbox.InboxMessageManager;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import com.salesforce.marketingcloud.registration.RegistrationManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class MarketingCloudSdk {
    private static final String TAG = "MarketingCloudSdk";

    public interface WhenReadyListener {
        void ready(MarketingCloudSdk sdk);
    }

    public interface InitializationListener {
        void complete(InitializationStatus status);
    }

    private static final List<WhenReadyListener> waiting = new ArrayList<>();
    private static MarketingCloudSdk instance;
    private static int logLevel = Log.WARN;
    private static MCLogListener logListener;

    private final MarketingCloudConfig config;
    private final Map<String, String> attributes = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private final List<JSONObject> analyticsEvents = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final RegistrationManager registrationManager;
    private final PushMessageManager pushMessageManager;
    private final InboxMessageManager inboxMessageManager;
    private final AnalyticsManager analyticsManager;

    private MarketingCloudSdk(MarketingCloudConfig config) {
        this.config = config;
        registrationManager = new RegistrationManager(deviceId(config.context), attributes);
        pushMessageManager = new PushMessageManager(config.context, config.notificationCustomizationOptions);
        inboxMessageManager = new InboxMessageManager(config.inboxEnabled);
        analyticsManager = new AnalyticsManager(config.analyticsEnabled, analyticsEvents);
    }

    /** Initialises the SDK off the caller's thread; the listener hears the outcome on the main thread. */
    public static void init(final Context context, final MarketingCloudConfig config,
                            final InitializationListener listener) {
        // The SDK does its setup asynchronously, away from the caller. This stub instead queues
        // the whole init on the main looper, including the config check. Under Robolectric,
        // nothing is checked and the listener hears nothing until that looper is run.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String problem = problemWith(config);
                MarketingCloudSdk sdk;
                List<WhenReadyListener> ready = new ArrayList<>();
                synchronized (MarketingCloudSdk.class) {
                    if (instance == null && problem == null) {
                        instance = new MarketingCloudSdk(config);
                    }
                    sdk = instance;
                    if (sdk != null) {
                        ready.addAll(waiting);
                        waiting.clear();
                    }
                }
                if (sdk == null) {
                    log(Log.ERROR, "init failed: " + problem);
                    listener.complete(new InitializationStatus(InitializationStatus.Status.FAILED));
                    return;
                }
                log(Log.INFO, "init succeeded for application " + sdk.config.applicationId);
                listener.complete(new InitializationStatus(InitializationStatus.Status.SUCCESS));
                for (WhenReadyListener waiter : ready) {
                    waiter.ready(sdk);
                }
            }
        });
    }

    /** Hands the SDK to the listener now if it is initialised, else as soon as an init succeeds. */
    public static void requestSdk(WhenReadyListener listener) {
        MarketingCloudSdk sdk;
        synchronized (MarketingCloudSdk.class) {
            sdk = instance;
            if (sdk == null) {
                waiting.add(listener);
                return;
            }
        }
        listener.ready(sdk);
    }

    /** Stand-in only (tests): forgets the SDK and the calls waiting for it, as a new app process starts without. */
    public static synchronized void reset() {
        instance = null;
        waiting.clear();
    }

    public static synchronized void setLogLevel(int level) {
        logLevel = level;
    }

    public static synchronized void setLogListener(MCLogListener listener) {
        logListener = listener;
    }

    private static void log(int level, String message) {
        MCLogListener listener;
        synchronized (MarketingCloudSdk.class) {
            listener = level >= logLevel ? logListener : null;
        }
        if (listener != null) {
            listener.out(level, TAG, message, null);
        }
    }

    private static String problemWith(MarketingCloudConfig config) {
        if (TextUtils.isEmpty(config.applicationId)) {
            return "the application id is missing";
        }
        if (TextUtils.isEmpty(config.accessToken)) {
            return "the access token is missing";
        }
        if (TextUtils.isEmpty(config.marketingCloudServerUrl)) {
            return "the Marketing Cloud server URL is missing";
        }
        return null;
    }

    /** The id this installation registers with, made once and kept with the app's data. */
    private static String deviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("marketingcloud_sdk", Context.MODE_PRIVATE);
        String deviceId = preferences.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    /** What the SDK holds: its configuration (without the access token), registration, push, inbox, analytics. */
    public JSONObject getSdkState() {
        try {
            JSONObject initConfig = new JSONObject()
                    .put("applicationId", config.applicationId)
                    .put("mid", config.mid)
                    .put("marketingCloudServerUrl", config.marketingCloudServerUrl)
                    .put("senderId", config.senderId)
                    .put("analyticsEnabled", config.analyticsEnabled)
                    .put("piAnalyticsEnabled", config.piAnalyticsEnabled)
                    .put("inboxEnabled", config.inboxEnabled)
                    .put("useLegacyPiIdentifier", config.useLegacyPiIdentifier)
                    .put("delayRegistrationUntilContactKeyIsSet", config.delayRegistrationUntilContactKeyIsSet);
            String contactKey = registrationManager.getContactKey();
            JSONObject registration = new JSONObject()
                    .put("deviceId", registrationManager.getDeviceId())
                    .put("contactKey", contactKey == null ? JSONObject.NULL : contactKey)
                    .put("attributes", new JSONObject(new LinkedHashMap<>(attributes)))
                    .put("sent", contactKey != null || !config.delayRegistrationUntilContactKeyIsSet);
            JSONObject push = new JSONObject()
                    .put("enabled", pushMessageManager.isPushEnabled())
                    .put("hasToken", pushMessageManager.getPushToken() != null);
            JSONObject inbox = new JSONObject().put("messages", inboxMessageManager.getMessageCount());
            JSONArray events;
            synchronized (analyticsEvents) {
                events = new JSONArray(analyticsEvents);
            }
            // Gives only these five groups, built from the stub's own fields. The SDK's state dump
            // holds many more entries.
            return new JSONObject()
                    .put("initConfig", initConfig)
                    .put("registration", registration)
                    .put("push", push)
                    .put("inbox", inbox)
                    .put("analytics", new JSONObject().put("events", events));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public RegistrationManager getRegistrationManager() {
        return registrationManager;
    }

    public PushMessageManager getPushMessageManager() {
        return pushMessageManager;
    }

    public InboxMessageManager getInboxMessageManager() {
        return inboxMessageManager;
    }

    public AnalyticsManager getAnalyticsManager() {
        return analyticsManager;
    }
}
