package com.dravatro.aktivocore.data.models.motionsensors;

import com.google.gson.annotations.SerializedName;

/**
 * The device's state during one minute of motion samples: whether the host app was in front and
 * how the battery stood. Sent with that minute's ExtraSensoryRecord.
 */
public class DiscreteData {

    /**
     * The host app's state, written on lifecycle changes ("ACTIVE", "BACKGROUND", "INACTIVE").
     * Static, so Gson leaves it out; each record copies it into appState.
     */
    public static String currentAppState = "UNKNOWN";

    @SerializedName("appState")
    private String appState;

    /**
     * Percent of a full charge, or -1 when the battery did not report it.
     */
    @SerializedName("batteryLevel")
    private int batteryLevel;

    @SerializedName("batteryStatus")
    private String batteryStatus;

    @SerializedName("powerSource")
    private String powerSource;

    public DiscreteData(String appState, int batteryLevel, String batteryStatus, String powerSource) {
        this.appState = appState;
        this.batteryLevel = batteryLevel;
        this.batteryStatus = batteryStatus;
        this.powerSource = powerSource;
    }

    public String getAppState() {
        return appState;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public String getBatteryStatus() {
        return batteryStatus;
    }

    public String getPowerSource() {
        return powerSource;
    }
}
