package com.dravatro.aktivocore.data.models.googlefit;

/**
 * A day's last height reading in metres, over the day's bucket.
 */
public class FitHeight extends FitTimedValue {
}
