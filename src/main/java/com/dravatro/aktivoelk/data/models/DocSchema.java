/*
 * Holds eight string fields of a log entry and maps them to snake_case JSON keys for Gson through
 * @SerializedName. The class is Parcelable, so it can be put into Bundles and Intents. A Parcel
 * carries no field names, so writeToParcel and the Parcel constructor must handle the fields in
 * the same order. toString builds its JSON-style text by hand rather than through Gson.
 */
package com.dravatro.aktivoelk.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An object that holds the fields of one log document.
 */
public class DocSchema implements Parcelable {

    @SerializedName("app_version")
    @Expose
    private String appVersion;

    @SerializedName("environment")
    @Expose
    private String environment;

    @SerializedName("app_name")
    @Expose
    private String appName;

    @SerializedName("log_level")
    @Expose
    private String logLevel;

    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("device_id")
    @Expose
    private String deviceId;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    public DocSchema(String appVersion, String environment, String appName, String logLevel, String userId,
                     String deviceId, String message, String timestamp) {
        this.appVersion = appVersion;
        this.environment = environment;
        this.appName = appName;
        this.logLevel = logLevel;
        this.userId = userId;
        this.deviceId = deviceId;
        this.message = message;
        this.timestamp = timestamp;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field has to be added
     * at the same position in both places, or every later field gets the wrong value.
     */
    protected DocSchema(Parcel in) {
        appVersion = in.readString();
        environment = in.readString();
        appName = in.readString();
        logLevel = in.readString();
        userId = in.readString();
        deviceId = in.readString();
        message = in.readString();
        timestamp = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds DocSchema objects from
     * a Parcel.
     */
    public static final Creator<DocSchema> CREATOR = new Creator<DocSchema>() {
        @Override
        public DocSchema createFromParcel(Parcel in) {
            return new DocSchema(in);
        }

        @Override
        public DocSchema[] newArray(int size) {
            return new DocSchema[size];
        }
    };

    @Override
    public String toString() {
        // The key names here are written separately from the @SerializedName values. Renaming a
        // key means changing both places.
        return "{ \"app_version\" : \"" + appVersion + "\", \"environment\" : \"" + environment
                + "\", \"app_name\" : \"" + appName + "\", \"log_level\" : \"" + logLevel
                + "\", \"user_id\" : \"" + userId + "\", \"device_id\" : \"" + deviceId
                + "\", \"message\" : \"" + message + "\", \"timestamp\" : \"" + timestamp + "\"}";
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appVersion);
        dest.writeString(environment);
        dest.writeString(appName);
        dest.writeString(logLevel);
        dest.writeString(userId);
        dest.writeString(deviceId);
        dest.writeString(message);
        dest.writeString(timestamp);
    }
}
