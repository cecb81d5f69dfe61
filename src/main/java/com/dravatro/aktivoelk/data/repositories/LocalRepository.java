/*
 * Stores the ELK API key and base URL as strings in the shared-preferences store named by
 * SHARED_PREFERENCE_NAME. It reads and writes them through the put, get and clear helpers it
 * inherits from ElkSharedPreferences.
 */
package com.dravatro.aktivoelk.data.repositories;

import android.content.Context;

import com.dravatro.aktivoelk.data.local.ElkSharedPreferences;
import com.dravatro.aktivoelk.utils.constants.SharedPreferencesConstants;

/**
 * A central local repository to save key value pairs in shared preferences.
 *
 */
public class LocalRepository extends ElkSharedPreferences implements SharedPreferencesConstants {
    public LocalRepository(Context context) {
        super(context, SHARED_PREFERENCE_NAME);
    }

    public void setElkApiKey(String apiKey) {
        putString(SHARED_PREFERENCE_ELK_API_KEY, apiKey);
    }

    public String getElkApiKey() {
        // Both getters pass "" as the default value for their key.
        return getString(SHARED_PREFERENCE_ELK_API_KEY, "");
    }

    public void setElkBaseUrl(String baseUrl) {
        putString(SHARED_PREFERENCE_ELK_BASE_URL, baseUrl);
    }

    public String getElkBaseUrl() {
        return getString(SHARED_PREFERENCE_ELK_BASE_URL, "");
    }

    public void clear() {
        // clear only forwards to the inherited clearAll.
        clearAll();
    }
}
