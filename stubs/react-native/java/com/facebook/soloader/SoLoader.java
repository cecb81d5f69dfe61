// Stand-in for com.facebook.soloader.SoLoader (React Native's native-library loader). The stand-in host loads no
// native library; it keeps the application init() was given, which the instance manager requires before it creates
// the React context, as React Native's libraries do.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    private static Context applicationContext;

    /** @param nativeExopackage whether libraries come from a folder outside the APK (the stand-in loads none) */
    public static synchronized void init(Context context, boolean nativeExopackage) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
