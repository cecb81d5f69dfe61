// Stand-in for React Native's com.facebook.react.ReactNativeHost (react-android): its runtime is native and cannot
// load on the JVM. Only what the project calls.
package com.facebook.react;

import android.app.Application;

import java.util.List;

/** Holds the app's React configuration and builds the instance manager from it on first use. */
public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = new ReactInstanceManager(application, getPackages(), getJSMainModuleName());
        }
        return reactInstanceManager;
    }

    protected abstract List<ReactPackage> getPackages();

    /** The JS entry module; React Native's default name. */
    protected String getJSMainModuleName() {
        return "index.android";
    }

    public abstract boolean getUseDeveloperSupport();
}
