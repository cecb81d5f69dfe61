/*
 * Wraps one named preferences file and adds typed getters and setters on top of the string methods
 * it inherits. Encrypted strings and JSON objects are both stored as plain strings through
 * putString and getString, so each key must be read back with the method that wrote it.
 */
package com.dravatro.aktivocore.data.local;

import android.content.Context;

import com.dravatro.aktivocore.factories.GsonFactory;
import com.dravatro.aktivocore.utils.security.AESEncryptDecrypt;
import com.dravatro.aktivoelk.utils.SharedPreferencesUtils;

import java.lang.reflect.Type;

/**
 * Typed access to one private preferences file: strings (from SharedPreferencesUtils), booleans,
 * ints, AES-encrypted strings and Gson-serialised objects.
 */
public class AktivoSharedPreferences extends SharedPreferencesUtils {

    /**
     * One cipher helper per preferences object, shared by putEncryptedString and
     * getDecryptedString.
     */
    private final AESEncryptDecrypt aesEncryptDecrypt = new AESEncryptDecrypt();

    public AktivoSharedPreferences(Context context, String sharedPrefName) {
        super(context, sharedPrefName);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a read
     * right after the call already sees the new value.
     */
    public void putBoolean(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    /**
     * Written with apply, like putBoolean.
     */
    public void putInt(String key, int value) {
        getSharedPreferences().edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return getSharedPreferences().getInt(key, defaultValue);
    }

    /**
     * A null value removes the key, so a later getDecryptedString returns "".
     */
    public void putEncryptedString(String key, String value) {
        putString(key, value == null ? null : aesEncryptDecrypt.encrypt(value));
    }

    public String getDecryptedString(String key) {
        return aesEncryptDecrypt.decrypt(getString(key, ""));
    }

    public void putObject(String key, Object value) {
        putString(key, GsonFactory.getGson().toJson(value));
    }

    /**
     * Returns defaultValue when nothing is stored.
     */
    public <T> T getObject(String key, Type type, T defaultValue) {
        // Only an absent key gives defaultValue. A stored string is parsed with the given type,
        // and any Gson parse error is not caught here.
        String json = getString(key, null);
        if (json == null) {
            return defaultValue;
        }
        return GsonFactory.getGson().fromJson(json, type);
    }
}
