package com.dravatro.aktivocore.data.models.googlefit;

/**
 * A day's last body fat reading in percent, over the day's bucket.
 */
public class FitBodyFatPercentage extends FitTimedValue {
}
