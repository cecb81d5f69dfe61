// Stand-in for React Native's com.facebook.react.bridge.ReactApplicationContext (react-android): its runtime is
// native and cannot load on the JVM. The context native modules are built with: the application, the current
// activity, the activity-result listeners, and the JS side's device events (kept in order, for the host and tests).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactApplicationContext extends ContextWrapper {
    private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
    private final List<Map.Entry<String, Object>> deviceEvents = new ArrayList<>();
    private volatile Activity currentActivity;

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    /** The activity in front, or null while none is. */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /** Sends an event to the JS side (React Native's RCTDeviceEventEmitter.emit). */
    public synchronized void emitDeviceEvent(String eventName, Object data) {
        deviceEvents.add(new AbstractMap.SimpleImmutableEntry<>(eventName, data));
    }

    /** The events the JS side has received so far, oldest first. */
    public synchronized List<Map.Entry<String, Object>> getDeviceEvents() {
        return new ArrayList<>(deviceEvents);
    }
}
