package com.dravatro.aktivocore.data.models.googlefit;

/**
 * A day's water intake in litres, over the day's bucket.
 */
public class FitHydration extends FitTimedValue {
}
