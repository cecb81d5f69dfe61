/*
 * Stand-in for com.google.android.gms.fitness.request.SessionReadRequest (play-services-fitness, not
 * served): which sessions to read (by time interval; sleep sessions only when asked; the calling
 * app's own unless all apps are asked) and which data types to read within them.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class SessionReadRequest {
    private final List<DataType> dataTypes;
    private final boolean allApps;
    private final boolean sleepSessions;
    private final long startMillis;
    private final long endMillis;

    private SessionReadRequest(Builder builder) {
        this.dataTypes = Collections.unmodifiableList(builder.dataTypes);
        this.allApps = builder.allApps;
        this.sleepSessions = builder.sleepSessions;
        this.startMillis = builder.startMillis;
        this.endMillis = builder.endMillis;
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    public boolean includeSessionsFromAllApps() {
        return allApps;
    }

    public boolean includeSleepSessions() {
        return sleepSessions;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public static final class Builder {
        private final List<DataType> dataTypes = new ArrayList<>();
        private boolean allApps;
        private boolean sleepSessions;
        private long startMillis;
        private long endMillis;

        public Builder readSessionsFromAllApps() {
            allApps = true;
            return this;
        }

        public Builder includeSleepSessions() {
            sleepSessions = true;
            return this;
        }

        public Builder read(DataType dataType) {
            dataTypes.add(dataType);
            return this;
        }

        public Builder setTimeInterval(long start, long end, TimeUnit unit) {
            this.startMillis = unit.toMillis(start);
            this.endMillis = unit.toMillis(end);
            return this;
        }

        public SessionReadRequest build() {
            if (startMillis <= 0 || endMillis <= startMillis) throw new IllegalStateException("Invalid time interval");
            return new SessionReadRequest(this);
        }
    }
}
