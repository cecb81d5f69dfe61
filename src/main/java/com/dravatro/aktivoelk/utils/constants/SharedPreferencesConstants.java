package com.dravatro.aktivoelk.utils.constants;

/**
 * A basic class to hold all the constants of shared preference keys.
 *
 */
public interface SharedPreferencesConstants {
    /**
     * Renaming this file or its keys orphans values saved earlier.
     */
    String SHARED_PREFERENCE_NAME = "com.dravatro.aktivoelk";

    String SHARED_PREFERENCE_ELK_API_KEY = "ELK_API_KEY";
    String SHARED_PREFERENCE_ELK_BASE_URL = "ELK_BASE_URL";
}
