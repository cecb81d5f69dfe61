// Stand-in for React Native's com.facebook.react.ReactApplication (react-android): its runtime is native and cannot
// load on the JVM. Only what the project calls.
package com.facebook.react;

/** An application that owns a React Native host. */
public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
