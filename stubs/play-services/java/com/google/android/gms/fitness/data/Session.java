/*
 * Stand-in for com.google.android.gms.fitness.data.Session (play-services-fitness, not served): a named
 * time interval of one activity (sleep sessions have the activity FitnessActivities.SLEEP),
 * as an app inserts it through SessionsClient.insertSession.
 */
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

/**
 * Built through the builder, which fills a missing identifier with the name, a dash and the start
 * time in milliseconds.
 */
public final class Session {
    private final String name;
    private final String identifier;
    private final String activity;
    private final long startMillis;
    private final long endMillis;

    private Session(String name, String identifier, String activity, long startMillis, long endMillis) {
        this.name = name;
        this.identifier = identifier;
        this.activity = activity;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public String getActivity() {
        return activity;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public String toString() {
        return "Session{" + name + " " + identifier + " " + activity + " [" + startMillis + ", " + endMillis + "]}";
    }

    public static final class Builder {
        private String name;
        private String identifier;
        private String activity;
        private long startMillis;
        private long endMillis;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder setActivity(String activity) {
            this.activity = activity;
            return this;
        }

        public Builder setStartTime(long time, TimeUnit unit) {
            this.startMillis = unit.toMillis(time);
            return this;
        }

        public Builder setEndTime(long time, TimeUnit unit) {
            this.endMillis = unit.toMillis(time);
            return this;
        }

        public Session build() {
            // An end time is required here, so an unset end of 0 throws, unlike the library, which
            // allows it to be left unset for a session still in progress.
            if (startMillis <= 0 || endMillis < startMillis) throw new IllegalStateException("Session needs a start time and an end time after it");
            return new Session(name, identifier == null ? name + "-" + startMillis : identifier, activity, startMillis, endMillis);
        }
    }
}
