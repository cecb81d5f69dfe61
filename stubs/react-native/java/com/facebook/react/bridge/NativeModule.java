// Stand-in for React Native's com.facebook.react.bridge.NativeModule (react-android). Only what the project calls.
package com.facebook.react.bridge;

/** A module the JS side reaches by its name. */
public interface NativeModule {
    String getName();
}
