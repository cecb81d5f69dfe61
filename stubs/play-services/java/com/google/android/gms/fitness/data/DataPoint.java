/*
 * Stand-in for com.google.android.gms.fitness.data.DataPoint (play-services-fitness, not served): one
 * reading of a data source over a time interval (start equals end for an instant), one value per
 * field of its data type. Built with DataPoint.builder(source), as a fitness app does to insert.
 */
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The builder starts with a zero value in each field's format, and build copies the array, so
 * later setField calls leave a built point unchanged.
 */
public final class DataPoint {
    private final DataSource dataSource;
    private final long startMillis;
    private final long endMillis;
    private final Value[] values;

    private DataPoint(DataSource dataSource, long startMillis, long endMillis, Value[] values) {
        this.dataSource = dataSource;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.values = values;
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public Value getValue(Field field) {
        return values[getDataType().indexOf(field)];
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public String toString() {
        return "DataPoint{" + Arrays.toString(values) + "@[" + startMillis + ", " + endMillis + "] "
                + getDataType().getName() + " " + dataSource.getStreamIdentifier() + "}";
    }

    public static final class Builder {
        private final DataSource dataSource;
        private final Value[] values;
        private long startMillis;
        private long endMillis;

        private Builder(DataSource dataSource) {
            this.dataSource = dataSource;
            this.values = new Value[dataSource.getDataType().getFields().size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = new Value(dataSource.getDataType().getFields().get(i).getFormat());
            }
        }

        public Builder setField(Field field, int value) {
            // Each setField overload stores its argument in its own format whatever the field's
            // format is, while the library throws when the formats don't match.
            values[dataSource.getDataType().indexOf(field)] = new Value(Field.FORMAT_INT32, value);
            return this;
        }

        public Builder setField(Field field, float value) {
            values[dataSource.getDataType().indexOf(field)] = new Value(Field.FORMAT_FLOAT, value);
            return this;
        }

        public Builder setField(Field field, String value) {
            values[dataSource.getDataType().indexOf(field)] = new Value(value);
            return this;
        }

        public Builder setField(Field field, Map<String, Float> value) {
            values[dataSource.getDataType().indexOf(field)] = new Value(value);
            return this;
        }

        public Builder setTimeInterval(long startTime, long endTime, TimeUnit unit) {
            this.startMillis = unit.toMillis(startTime);
            this.endMillis = unit.toMillis(endTime);
            return this;
        }

        public Builder setTimestamp(long timestamp, TimeUnit unit) {
            return setTimeInterval(timestamp, timestamp, unit);
        }

        public DataPoint build() {
            return new DataPoint(dataSource, startMillis, endMillis, values.clone());
        }
    }
}
