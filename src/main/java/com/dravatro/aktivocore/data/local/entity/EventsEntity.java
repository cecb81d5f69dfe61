/*
 * Holds one analytics event row keyed by its device_time string, with text fields for the event,
 * screen, device state, session, versions and language. Every field except device_id is final and
 * set only by the constructor. device_id also has a setter, so it can be filled in or replaced
 * after the event is built and before the row is stored or sent. The getters return the fields
 * unchanged.
 */
package com.dravatro.aktivocore.data.local.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One analytics event in the events table. EventsTracker uploads rows through Gson, so the field
 * names (the column names) are also the JSON keys sent to the server.
 */
@Entity(tableName = "events")
public class EventsEntity {
    /**
     * As the primary key, device_time must be distinct per row. Two events built with the same
     * string collide on insert.
     */
    @PrimaryKey
    @NonNull
    private final String device_time;
    private final String timezone;
    private final String event_type;
    private final String event_sub_type;
    private final String screen_name;
    /**
     * The only non-final field, so it is the only value that can change after construction.
     */
    private String device_id;
    private final String device_state;
    private final String app_open_session_id;
    private final String sdk_version;
    private final String client_version;
    private final String user_language;

    /**
     * Argument order must match the field order here when callers build an event, since every
     * parameter is a String and a swap is not caught by the compiler.
     */
    public EventsEntity(@NonNull String device_time, String timezone, String event_type, String event_sub_type,
                        String screen_name, String device_id, String device_state, String app_open_session_id,
                        String sdk_version, String client_version, String user_language) {
        this.device_time = device_time;
        this.timezone = timezone;
        this.event_type = event_type;
        this.event_sub_type = event_sub_type;
        this.screen_name = screen_name;
        this.device_id = device_id;
        this.device_state = device_state;
        this.app_open_session_id = app_open_session_id;
        this.sdk_version = sdk_version;
        this.client_version = client_version;
        this.user_language = user_language;
    }

    @NonNull
    public String getDeviceTime() {
        return device_time;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getEventType() {
        return event_type;
    }

    public String getEventSubType() {
        return event_sub_type;
    }

    public String getScreenName() {
        return screen_name;
    }

    public String getDeviceId() {
        return device_id;
    }

    /**
     * Replaces the device id on this instance only. A row already stored keeps its old value until
     * it is written again.
     */
    public void setDeviceId(String device_id) {
        this.device_id = device_id;
    }

    public String getDeviceState() {
        return device_state;
    }

    public String getAppOpenSessionId() {
        return app_open_session_id;
    }

    public String getSdkVersion() {
        return sdk_version;
    }

    public String getClientVersion() {
        return client_version;
    }

    public String getUserLanguage() {
        return user_language;
    }
}
