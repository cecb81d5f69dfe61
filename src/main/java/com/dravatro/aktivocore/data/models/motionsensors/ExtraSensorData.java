package com.dravatro.aktivocore.data.models.motionsensors;

import com.google.gson.annotations.SerializedName;

/**
 * One minute of motion sensing, sent as a GraphQL ExtraSensoryRecord: the minute's start as an
 * ISO string, the accelerometer features, and the gyroscope features and device state when that
 * minute had them (null otherwise).
 */
public class ExtraSensorData {

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("accelerometerData")
    private MotionSensorData accelerometerData;

    @SerializedName("gyroscopeData")
    private MotionSensorData gyroscopeData;

    @SerializedName("discreteData")
    private DiscreteData discreteData;

    public ExtraSensorData() {
    }

    public ExtraSensorData(String timestamp, MotionSensorData accelerometerData,
                           MotionSensorData gyroscopeData, DiscreteData discreteData) {
        this.timestamp = timestamp;
        this.accelerometerData = accelerometerData;
        this.gyroscopeData = gyroscopeData;
        this.discreteData = discreteData;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public MotionSensorData getAccelerometerData() {
        return accelerometerData;
    }

    public void setAccelerometerData(MotionSensorData accelerometerData) {
        this.accelerometerData = accelerometerData;
    }

    public MotionSensorData getGyroscopeData() {
        return gyroscopeData;
    }

    public void setGyroscopeData(MotionSensorData gyroscopeData) {
        this.gyroscopeData = gyroscopeData;
    }

    public DiscreteData getDiscreteData() {
        return discreteData;
    }

    public void setDiscreteData(DiscreteData discreteData) {
        this.discreteData = discreteData;
    }
}
