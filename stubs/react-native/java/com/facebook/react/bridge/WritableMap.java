// Stand-in for React Native's com.facebook.react.bridge.WritableMap (react-android). Only what the project calls.
package com.facebook.react.bridge;

/** A map a native module fills for the JS side. */
public interface WritableMap extends ReadableMap {
    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void putDouble(String key, double value);

    void putNull(String key);

    void putMap(String key, ReadableMap value);

    void putArray(String key, WritableArray value);
}
