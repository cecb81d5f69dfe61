// Stand-in for React Native's com.facebook.react.bridge.WritableNativeArray (react-android), which is backed by JNI
// and cannot be built on the JVM. It keeps what is pushed to it; toString() is its JSON, as the JS side would see it.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class WritableNativeArray implements WritableArray {
    final List<Object> items = new ArrayList<>();

    @Override
    public void pushMap(ReadableMap map) {
        items.add(map);
    }

    @Override
    public String toString() {
        return WritableNativeMap.toJson(this).toString();
    }
}
