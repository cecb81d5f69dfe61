package com.dalnetix.hk.emma.nativemodule.privacysnapshot;

import android.app.Activity;
import android.view.WindowManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Bridge module that hides the current activity from snapshots (the recent-apps preview and screenshots) by
 * turning FLAG_SECURE on, and shows it again by turning the flag off.
 */
public class PrivacySnapshot extends ReactContextBaseJavaModule {
    public PrivacySnapshot(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "PrivacySnapshot";
    }

    @ReactMethod
    public void enable(Promise promise) {
        setSecure(true, promise);
    }

    @ReactMethod
    public void disable(Promise promise) {
        setSecure(false, promise);
    }

    private void setSecure(final boolean secure, final Promise promise) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("E_NO_ACTIVITY", new IllegalStateException("There is no current activity"));
            return;
        }
        // Window flags may only be changed on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (secure) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
                promise.resolve(true);
            }
        });
    }
}
