/*
 * Wraps one SharedPreferences file opened in MODE_PRIVATE, so every instance built with the same
 * name shares the same store. Writes use apply, which updates memory at once and saves to disk in
 * the background without reporting failure.
 */
package com.dravatro.aktivoelk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes string values in one private preferences file.
 */
public class SharedPreferencesUtils {

    private final SharedPreferences sharedPreferences;

    public SharedPreferencesUtils(Context context, String sharedPrefName) {
        sharedPreferences = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
    }

    /**
     * Lets subclasses read and write other value types in the same file.
     */
    protected SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public void clearAll() {
        sharedPreferences.edit().clear().apply();
    }
}
