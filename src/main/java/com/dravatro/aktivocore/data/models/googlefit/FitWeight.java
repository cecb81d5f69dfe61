package com.dravatro.aktivocore.data.models.googlefit;

/**
 * A day's last weight reading in kilograms, over the day's bucket.
 */
public class FitWeight extends FitTimedValue {
}
