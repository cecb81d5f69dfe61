/*
 * Stand-in for com.google.android.gms.fitness.FitnessActivities (play-services-fitness, not served): the
 * activity name of sleep sessions.
 */
package com.google.android.gms.fitness;

public final class FitnessActivities {
    public static final String SLEEP = "sleep";

    private FitnessActivities() {
    }
}
