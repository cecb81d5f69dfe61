// Stand-in for react-native-navigation's com.reactnativenavigation.react.NavigationReactNativeHost (an npm package
// whose Android code needs react-android's native runtime). Only what the project calls.
package com.reactnativenavigation.react;

import com.facebook.react.ReactNativeHost;
import com.reactnativenavigation.NavigationApplication;

/**
 * The React host of a navigation app, with the JS-engine hooks of React Native's DefaultReactNativeHost. The
 * stand-in runs no JS engine and has only the bridge, so it reads neither hook; they keep the library's defaults.
 */
public abstract class NavigationReactNativeHost extends ReactNativeHost {
    public NavigationReactNativeHost(NavigationApplication application) {
        super(application);
    }

    /** Hermes on or off; null leaves the choice to the build. */
    protected Boolean isHermesEnabled() {
        return null;
    }

    protected boolean isNewArchEnabled() {
        return false;
    }
}
