package com.dravatro.aktivocore.data.models.googlefit;

/**
 * A step count over one bucket (a minute or a day).
 */
public class FitStep extends FitTimedValue {
}
