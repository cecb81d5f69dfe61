package com.dravatro.aktivoelk.utils.constants;

/**
 * A class containing all the freq used string constants in the library.
 *
 */
public interface StringConstants {
    /**
     * System property name, not the separator itself.
     */
    String LINE_SEPARATOR = "line.separator";
    String CHARACTER_SET_UTF_8 = "UTF-8";
    /**
     * Newline-delimited JSON body type for bulk uploads.
     */
    String BULK_UPLOAD_MEDIA_TYPE = "application/x-ndjson";
    String BASE_URL = "https://logs.example:9243/android_client/";
}
