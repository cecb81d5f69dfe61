// Stand-in for React Native's com.facebook.react.ReactInstanceManager (react-android): its runtime is native and
// cannot load on the JVM. Here it creates the native modules from the host's packages and finds them by name, the
// way the JS side reaches them; it tracks the current activity and hands activity results on.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.soloader.SoLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private final String jsMainModuleName;
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private ReactApplicationContext reactContext;
    private Activity resumedActivity;

    ReactInstanceManager(Application application, List<ReactPackage> packages, String jsMainModuleName) {
        this.application = application;
        this.packages = new ArrayList<>(packages);
        this.jsMainModuleName = jsMainModuleName;
    }

    /**
     * The React context with every package's native modules, created on first use (React Native creates it when
     * the JS bundle starts; the stand-in has no bundle to load, only the native side).
     */
    public synchronized ReactApplicationContext getReactContext() {
        if (reactContext == null) {
            if (!SoLoader.isInitialized()) {
                throw new IllegalStateException("SoLoader.init() was not called before the React context was created");
            }
            ReactApplicationContext context = new ReactApplicationContext(application);
            for (ReactPackage reactPackage : packages) {
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    if (modules.containsKey(module.getName())) {
                        throw new IllegalStateException("Native module " + module.getName() + " is registered twice");
                    }
                    modules.put(module.getName(), module);
                }
            }
            context.setCurrentActivity(resumedActivity);
            reactContext = context;
        }
        return reactContext;
    }

    /** The native module the JS side names {@code name}, or null when no package provides it. */
    public synchronized NativeModule getNativeModule(String name) {
        getReactContext();
        return modules.get(name);
    }

    public synchronized List<String> getNativeModuleNames() {
        getReactContext();
        return new ArrayList<>(modules.keySet());
    }

    public String getJSMainModuleName() {
        return jsMainModuleName;
    }

    public synchronized void onHostResume(Activity activity) {
        resumedActivity = activity;
        if (reactContext != null) {
            reactContext.setCurrentActivity(activity);
        }
    }

    /** A paused activity stays the current one (as in React Native); a destroyed one no longer is. */
    public synchronized void onHostDestroy(Activity activity) {
        if (resumedActivity == activity) {
            onHostResume(null);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ReactApplicationContext context;
        synchronized (this) {
            context = reactContext;
        }
        if (context != null) {
            context.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
