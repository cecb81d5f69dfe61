/*
 * Room entity that stores one sensor sample per row in the extra_sensory_data table. The row is
 * keyed by a timestamp string, and the accelerometer, gyroscope and discrete readings are kept as
 * text alongside an optional integer weightage. Callers can build a complete row through the
 * constructor or change fields one at a time through the setters.
 */
package com.dravatro.aktivocore.data.local.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The annotation reads the table name from TABLE_NAME, so queries written against this constant
 * stay in step with the actual table name.
 */
@Entity(tableName = ExtraSensoryDataEntity.TABLE_NAME)
public class ExtraSensoryDataEntity {
    public static final String TABLE_NAME = "extra_sensory_data";

    /**
     * The timestamp string is the primary key, so no two rows can share the same timestamp, and it
     * must not be null.
     */
    @PrimaryKey
    @NonNull
    private String timestamp;

    /**
     * The sensor readings are stored as plain strings, so any structure inside them must be
     * encoded and parsed outside this class.
     */
    private String accelerometerData;

    private String gyroscopeData;

    private String discreteData;

    /**
     * The weightage is a boxed Integer, so a row may hold no weightage at all.
     */
    private Integer weightage;


    /**
     * The arguments are stored exactly as given and are not checked, including a null timestamp
     * despite the non-null key.
     */
    public ExtraSensoryDataEntity(String timestamp, String accelerometerData, String gyroscopeData, String discreteData, Integer weightage) {
        this.timestamp = timestamp;
        this.accelerometerData = accelerometerData;
        this.gyroscopeData = gyroscopeData;
        this.discreteData = discreteData;
        this.weightage = weightage;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getAccelerometerData() {
        return accelerometerData;
    }

    public void setAccelerometerData(String accelerometerData) {
        this.accelerometerData = accelerometerData;
    }

    public String getGyroscopeData() {
        return gyroscopeData;
    }

    public void setGyroscopeData(String gyroscopeData) {
        this.gyroscopeData = gyroscopeData;
    }

    public String getDiscreteData() {
        return discreteData;
    }

    public void setDiscreteData(String discreteData) {
        this.discreteData = discreteData;
    }

    public Integer getWeightage() {
        return weightage;
    }

    public void setWeightage(Integer weightage) {
        this.weightage = weightage;
    }

    @Override
    public String toString() {
        // This prints every field, with the string values wrapped in single quotes, for use in
        // logs.
        return "ExtraSensoryDataEntity{" +
                "timestamp='" + timestamp + '\'' +
                ", accelerometerData='" + accelerometerData + '\'' +
                ", gyroscopeData='" + gyroscopeData + '\'' +
                ", discreteData='" + discreteData + '\'' +
                ", weightage=" + weightage +
                '}';
    }
}
