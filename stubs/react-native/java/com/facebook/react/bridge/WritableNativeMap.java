// Stand-in for React Native's com.facebook.react.bridge.WritableNativeMap (react-android), which is backed by JNI
// and cannot be built on the JVM. It keeps what is put in it; toString() is its JSON, as the JS side would see it.
package com.facebook.react.bridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class WritableNativeMap implements WritableMap {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public String getString(String name) {
        Object value = values.get(name);
        return value == null ? null : value.toString();
    }

    @Override
    public boolean getBoolean(String name) {
        Object value = values.get(name);
        if (!(value instanceof Boolean)) {
            throw new IllegalArgumentException("No boolean value for key '" + name + "'");
        }
        return (Boolean) value;
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    @Override
    public void putNull(String key) {
        values.put(key, null);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        values.put(key, value);
    }

    @Override
    public void putArray(String key, WritableArray value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return toJson(this).toString();
    }

    /** The JSON form of a value as it crosses to the JS side. */
    static Object toJson(Object value) {
        try {
            if (value instanceof WritableNativeMap) {
                JSONObject object = new JSONObject();
                for (Map.Entry<String, Object> entry : ((WritableNativeMap) value).values.entrySet()) {
                    object.put(entry.getKey(), toJson(entry.getValue()));
                }
                return object;
            }
            if (value instanceof WritableNativeArray) {
                JSONArray array = new JSONArray();
                for (Object item : ((WritableNativeArray) value).items) {
                    array.put(toJson(item));
                }
                return array;
            }
            return value == null ? JSONObject.NULL : value;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
