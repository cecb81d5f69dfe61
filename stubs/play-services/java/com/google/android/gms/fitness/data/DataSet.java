/*
 * Stand-in for com.google.android.gms.fitness.data.DataSet (play-services-fitness, not served): the data
 * points of one data source. DataSet.builder(source).add(point).build() is how a fitness app
 * prepares points for HistoryClient.insertData.
 */
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Points reach a set through the builder, which checks each point's source, or through the public
 * constructor, which checks nothing and copies the list into an unmodifiable one.
 */
public final class DataSet {
    private final DataSource dataSource;
    private final List<DataPoint> dataPoints;

    public DataSet(DataSource dataSource, List<DataPoint> dataPoints) {
        this.dataSource = dataSource;
        this.dataPoints = Collections.unmodifiableList(new ArrayList<>(dataPoints));
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    public List<DataPoint> getDataPoints() {
        return dataPoints;
    }

    @Override
    public String toString() {
        return "DataSet{" + dataSource.getStreamIdentifier() + " " + dataPoints + "}";
    }

    public static final class Builder {
        private final DataSource dataSource;
        private final List<DataPoint> dataPoints = new ArrayList<>();

        private Builder(DataSource dataSource) {
            this.dataSource = dataSource;
        }

        public Builder add(DataPoint dataPoint) {
            if (!dataPoint.getDataSource().equals(dataSource)) {
                throw new IllegalArgumentException("Data point of " + dataPoint.getDataSource() + " added to a data set of " + dataSource);
            }
            dataPoints.add(dataPoint);
            return this;
        }

        public DataSet build() {
            return new DataSet(dataSource, dataPoints);
        }
    }
}
