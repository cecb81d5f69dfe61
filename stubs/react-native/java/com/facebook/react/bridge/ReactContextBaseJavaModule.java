// Stand-in for React Native's com.facebook.react.bridge.ReactContextBaseJavaModule (react-android). Only what the
// project calls.
package com.facebook.react.bridge;

import android.app.Activity;

/** Base of the app's native modules: a module bound to the React context it was created with. */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }

    protected final Activity getCurrentActivity() {
        return reactContext.getCurrentActivity();
    }
}
