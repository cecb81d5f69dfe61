package com.dalnetix.hk.emma.nativemodule.aktivo;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AktivoPackage implements ReactPackage {
    /**
     * Registers the Aktivo bridge module with React Native; each createNativeModules call
     * constructs a new Aktivo, which also attaches its activity-result listener to the context,
     * and no view managers are supplied.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext context) {
        return Arrays.asList(new Aktivo(context));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext context) {
        return Collections.emptyList();
    }
}
