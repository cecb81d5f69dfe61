package com.dravatro.aktivocore.data.models.googlefit;

/**
 * A day's distance covered in metres, over the day's bucket.
 */
public class FitDistance extends FitTimedValue {
}
