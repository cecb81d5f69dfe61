// Stand-in for React Native's com.facebook.react.bridge.ReadableMap (react-android). Only what the project calls.
package com.facebook.react.bridge;

/** A map passed between the JS side and a native module. */
public interface ReadableMap {
    /** The string under {@code name}; null when the key is absent or null. */
    String getString(String name);

    /** The boolean under {@code name}; a key that is absent or not a boolean throws, as in React Native. */
    boolean getBoolean(String name);
}
