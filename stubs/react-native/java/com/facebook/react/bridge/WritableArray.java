// Stand-in for React Native's com.facebook.react.bridge.WritableArray (react-android). Only what the project calls.
package com.facebook.react.bridge;

/** An array a native module fills for the JS side. */
public interface WritableArray {
    void pushMap(ReadableMap map);
}
