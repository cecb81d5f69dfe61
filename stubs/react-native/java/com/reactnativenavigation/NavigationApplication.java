// Stand-in for react-native-navigation's com.reactnativenavigation.NavigationApplication (an npm package whose
// Android code needs react-android's native runtime). Only what the project calls.
package com.reactnativenavigation;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.soloader.SoLoader;

/** The app's base: a real Application that owns the React host and loads React Native's libraries at start. */
public abstract class NavigationApplication extends Application implements ReactApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        SoLoader.init(this, false);
    }
}
