package com.dravatro.aktivocore.data.models.motionsensors;

import com.google.gson.annotations.SerializedName;

/**
 * Features of one minute of three-axis samples from one sensor (m/s² for the accelerometer,
 * rad/s for the gyroscope), made by MotionSensorUtils.processData. Keeps identity equals:
 * ExtraSensoryDataController finds each minute's timestamp by indexOf on a list of these.
 */
public class MotionSensorData {

    @SerializedName("sampleCount")
    private int sampleCount;

    /**
     * Samples per second over the minute's span.
     */
    @SerializedName("samplingRate")
    private double samplingRate;

    @SerializedName("meanX")
    private double meanX;

    @SerializedName("meanY")
    private double meanY;

    @SerializedName("meanZ")
    private double meanZ;

    @SerializedName("stdX")
    private double stdX;

    @SerializedName("stdY")
    private double stdY;

    @SerializedName("stdZ")
    private double stdZ;

    /**
     * Mean, standard deviation and maximum of the vector length sqrt(x² + y² + z²).
     */
    @SerializedName("magnitudeMean")
    private double magnitudeMean;

    @SerializedName("magnitudeStd")
    private double magnitudeStd;

    @SerializedName("magnitudeMax")
    private double magnitudeMax;

    /**
     * Frequency in Hz of the strongest component of the magnitude's spectrum (its mean removed).
     */
    @SerializedName("dominantFrequency")
    private double dominantFrequency;

    /**
     * Shannon entropy of that spectrum's normalised power, divided by its maximum: 0 for a single
     * tone, 1 for flat noise.
     */
    @SerializedName("spectralEntropy")
    private double spectralEntropy;

    public MotionSensorData(int sampleCount, double samplingRate, double meanX, double meanY,
                            double meanZ, double stdX, double stdY, double stdZ,
                            double magnitudeMean, double magnitudeStd, double magnitudeMax,
                            double dominantFrequency, double spectralEntropy) {
        this.sampleCount = sampleCount;
        this.samplingRate = samplingRate;
        this.meanX = meanX;
        this.meanY = meanY;
        this.meanZ = meanZ;
        this.stdX = stdX;
        this.stdY = stdY;
        this.stdZ = stdZ;
        this.magnitudeMean = magnitudeMean;
        this.magnitudeStd = magnitudeStd;
        this.magnitudeMax = magnitudeMax;
        this.dominantFrequency = dominantFrequency;
        this.spectralEntropy = spectralEntropy;
    }

    public int getSampleCount() {
        return sampleCount;
    }
}
