/*
 * Registers SFMCPushModule with React Native: each createNativeModules call builds one new module
 * for the given context.
 */
package com.dalnetix.hk.emma;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SFMCPushPackage implements ReactPackage {
    public SFMCPushPackage() {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
                new SFMCPushModule(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The module supplies no native UI views.
        return Collections.emptyList();
    }
}
