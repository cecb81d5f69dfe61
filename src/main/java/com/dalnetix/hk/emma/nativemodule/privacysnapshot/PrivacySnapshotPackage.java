/*
 * Exposes PrivacySnapshot to React Native: createNativeModules hands back a one-element list
 * holding the module and createViewManagers an empty one.
 */
package com.dalnetix.hk.emma.nativemodule.privacysnapshot;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers PrivacySnapshot with React Native. It provides no native views.
 */
public class PrivacySnapshotPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext context) {
        // Each call builds a new PrivacySnapshot for the given context, and Arrays.asList returns
        // a fixed-size list.
        return Arrays.asList(new PrivacySnapshot(context));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext context) {
        return Collections.emptyList();
    }
}
