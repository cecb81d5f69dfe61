package com.dravatro.aktivocore.data.local.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of error_log, waiting for upload to ELK. Field names are the column names; the
 * timestamp is the key, so a second log with the same timestamp replaces the first.
 */
@Entity(tableName = "error_log")
public class ErrorLogEntity {
    @PrimaryKey
    @NonNull
    private final String timestamp;
    private final String message;
    private final String app_name;
    private final String app_version;
    private final String environment;
    private final String log_level;
    private final String user_id;

    public ErrorLogEntity(@NonNull String timestamp, String message, String app_name, String app_version,
                          String environment, String log_level, String user_id) {
        this.timestamp = timestamp;
        this.message = message;
        this.app_name = app_name;
        this.app_version = app_version;
        this.environment = environment;
        this.log_level = log_level;
        this.user_id = user_id;
    }

    @NonNull
    public String getTimestamp() {
        return timestamp;
    }

    public String getMessage() {
        return message;
    }

    public String getAppName() {
        return app_name;
    }

    public String getAppVersion() {
        return app_version;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getLogLevel() {
        return log_level;
    }

    public String getUserId() {
        return user_id;
    }
}
