package com.dravatro.aktivocore.data.models.googlefit;

/**
 * A day's calories expended in kcal, over the day's bucket.
 */
public class FitCalories extends FitTimedValue {
}
