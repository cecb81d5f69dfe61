/*
 * Stand-in for com.google.android.gms.fitness.request.DataReadRequest (play-services-fitness, not
 * served): a history read over a time range, of raw data types and/or aggregates (by data type or
 * by data source), cut into buckets of a fixed duration.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DataReadRequest {
    private final List<DataType> dataTypes;
    private final List<DataType> aggregatedDataTypes;
    private final List<DataSource> aggregatedDataSources;
    private final long startMillis;
    private final long endMillis;
    private final long bucketMillis;

    private DataReadRequest(Builder builder) {
        this.dataTypes = Collections.unmodifiableList(builder.dataTypes);
        this.aggregatedDataTypes = Collections.unmodifiableList(builder.aggregatedDataTypes);
        this.aggregatedDataSources = Collections.unmodifiableList(builder.aggregatedDataSources);
        this.startMillis = builder.startMillis;
        this.endMillis = builder.endMillis;
        this.bucketMillis = builder.bucketMillis;
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    public List<DataType> getAggregatedDataTypes() {
        return aggregatedDataTypes;
    }

    public List<DataSource> getAggregatedDataSources() {
        return aggregatedDataSources;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public long getBucketDuration(TimeUnit unit) {
        return unit.convert(bucketMillis, TimeUnit.MILLISECONDS);
    }

    public static final class Builder {
        private final List<DataType> dataTypes = new ArrayList<>();
        private final List<DataType> aggregatedDataTypes = new ArrayList<>();
        private final List<DataSource> aggregatedDataSources = new ArrayList<>();
        private long startMillis;
        private long endMillis;
        private long bucketMillis;

        public Builder read(DataType dataType) {
            dataTypes.add(dataType);
            return this;
        }

        public Builder aggregate(DataType dataType) {
            aggregatedDataTypes.add(dataType);
            return this;
        }

        public Builder aggregate(DataSource dataSource) {
            aggregatedDataSources.add(dataSource);
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            if (duration <= 0) throw new IllegalArgumentException("Bucket duration must be positive");
            this.bucketMillis = unit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            this.startMillis = unit.toMillis(start);
            this.endMillis = unit.toMillis(end);
            return this;
        }

        /**
         * This build never checks the time range, so an unset or reversed range passes here,
         * whereas the library's build rejects a start time that is not positive or an end time not
         * after the start.
         */
        public DataReadRequest build() {
            if (dataTypes.isEmpty() && aggregatedDataTypes.isEmpty() && aggregatedDataSources.isEmpty()) {
                throw new IllegalStateException("Must add at least one data type or source to read or aggregate");
            }
            if (bucketMillis == 0 && !(aggregatedDataTypes.isEmpty() && aggregatedDataSources.isEmpty())) {
                throw new IllegalStateException("Aggregation needs a bucketing strategy");
            }
            return new DataReadRequest(this);
        }
    }
}
