/*
 * Part of the play-services-fitness stand-in (not served): the device's fitness store, in memory, one per
 * device (its application context stands for the device: Robolectric makes a new one for each test). It keeps the data points and sessions apps insert and the recording
 * subscriptions, and answers history reads (bucketed by time, raw or aggregated) and session
 * reads. The library's own answers arrive as Tasks; here the work runs on the caller's thread and
 * the Task comes back already complete (its listeners still run on the main thread).
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.fitness.request.SessionReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.fitness.result.SessionReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

final class FitnessStore {
    private static final Map<Context, FitnessStore> DEVICES = new WeakHashMap<>();

    private static final String GMS_PACKAGE = "com.google.android.gms";
    private static final TimeUnit MS = TimeUnit.MILLISECONDS;
    /** Input types whose aggregate is the sum of their values; heart rate gives a summary instead. */
    private static final List<DataType> SUMMED = Arrays.asList(
            DataType.TYPE_STEP_COUNT_DELTA, DataType.TYPE_CALORIES_EXPENDED, DataType.TYPE_DISTANCE_DELTA);

    private final List<DataPoint> points = new ArrayList<>();
    private final Map<Session, String> sessions = new LinkedHashMap<>();
    private final Set<DataType> subscriptions = new LinkedHashSet<>();

    private FitnessStore() {
    }

    static synchronized FitnessStore of(Context context) {
        return DEVICES.computeIfAbsent(context.getApplicationContext(), device -> new FitnessStore());
    }

    static <T> Task<T> task(Callable<T> work) {
        try {
            return Tasks.forResult(work.call());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    synchronized void insert(DataSet dataSet) {
        points.addAll(dataSet.getDataPoints());
    }

    synchronized void insert(SessionInsertRequest request, String packageName) {
        sessions.put(request.getSession(), packageName);
        for (DataSet dataSet : request.getDataSets()) insert(dataSet);
    }

    synchronized void subscribe(DataType dataType) {
        subscriptions.add(dataType);
    }

    synchronized void unsubscribeAll() {
        subscriptions.clear();
    }

    synchronized DataReadResponse read(DataReadRequest request) {
        long start = request.getStartTime(MS);
        long end = request.getEndTime(MS);
        long step = request.getBucketDuration(MS);
        List<DataPoint> inRange = new ArrayList<>();
        for (DataPoint point : points) {
            if (share(point, start, end) > 0) inRange.add(point);
        }
        List<Bucket> buckets = new ArrayList<>();
        for (long bucketStart = start; step > 0 && bucketStart < end; bucketStart += step) {
            long bucketEnd = Math.min(bucketStart + step, end);
            List<DataSet> dataSets = new ArrayList<>();
            for (DataType type : request.getDataTypes()) {
                List<DataPoint> started = new ArrayList<>();
                for (DataPoint point : inRange) {
                    long pointStart = point.getStartTime(MS);
                    if (point.getDataType() == type && pointStart >= bucketStart && pointStart < bucketEnd) started.add(point);
                }
                dataSets.add(new DataSet(source(type, "merged"), started));
            }
            for (DataType type : request.getAggregatedDataTypes()) {
                dataSets.add(aggregate(type, null, inRange, bucketStart, bucketEnd));
            }
            for (DataSource source : request.getAggregatedDataSources()) {
                dataSets.add(aggregate(source.getDataType(), source, inRange, bucketStart, bucketEnd));
            }
            buckets.add(new Bucket(bucketStart, bucketEnd, dataSets));
        }
        return new DataReadResponse(buckets);
    }

    synchronized SessionReadResponse read(SessionReadRequest request, String packageName) {
        List<Session> found = new ArrayList<>();
        Map<Session, List<DataSet>> dataSets = new HashMap<>();
        for (Map.Entry<Session, String> entry : sessions.entrySet()) {
            Session session = entry.getKey();
            long sessionStart = session.getStartTime(MS);
            long sessionEnd = session.getEndTime(MS);
            if (FitnessActivities.SLEEP.equals(session.getActivity()) && !request.includeSleepSessions()) continue;
            if (!request.includeSessionsFromAllApps() && !packageName.equals(entry.getValue())) continue;
            if (sessionEnd <= request.getStartTime(MS) || sessionStart >= request.getEndTime(MS)) continue;
            List<DataSet> sessionSets = new ArrayList<>();
            for (DataType type : request.getDataTypes()) {
                Map<DataSource, List<DataPoint>> bySource = new LinkedHashMap<>();
                for (DataPoint point : points) {
                    if (point.getDataType() == type && share(point, sessionStart, sessionEnd) > 0) {
                        bySource.computeIfAbsent(point.getDataSource(), key -> new ArrayList<>()).add(point);
                    }
                }
                for (Map.Entry<DataSource, List<DataPoint>> sourcePoints : bySource.entrySet()) {
                    sessionSets.add(new DataSet(sourcePoints.getKey(), sourcePoints.getValue()));
                }
                // A type the session holds no points of still answers, with an empty data set.
                if (bySource.isEmpty()) sessionSets.add(new DataSet(source(type, "merged"), new ArrayList<>()));
            }
            found.add(session);
            dataSets.put(session, sessionSets);
        }
        found.sort((a, b) -> Long.compare(a.getStartTime(MS), b.getStartTime(MS)));
        return new SessionReadResponse(found, dataSets);
    }

    /**
     * One point over the whole bucket: the sum of each field (a point reaching past the bucket
     * counts by the part of its interval inside), or for heart rate the average, maximum and
     * minimum of the samples. No data in the bucket gives an empty data set.
     */
    private DataSet aggregate(DataType type, DataSource from, List<DataPoint> candidates, long bucketStart, long bucketEnd) {
        boolean heartRate = type == DataType.TYPE_HEART_RATE_BPM;
        if (!heartRate && !SUMMED.contains(type)) throw new IllegalArgumentException("Unsupported aggregate input type " + type.getName());
        DataType outputType = heartRate ? DataType.AGGREGATE_HEART_RATE_SUMMARY : type;
        DataSource outputSource = heartRate || from == null ? source(outputType, "aggregated") : from;
        double[] sums = new double[type.getFields().size()];
        double max = Double.NEGATIVE_INFINITY;
        double min = Double.POSITIVE_INFINITY;
        int count = 0;
        for (DataPoint point : candidates) {
            double share = share(point, bucketStart, bucketEnd);
            if (point.getDataType() != type || share <= 0 || !fromSource(point, from)) continue;
            count++;
            for (int i = 0; i < sums.length; i++) {
                double value = point.getValue(type.getFields().get(i)).asFloat();
                sums[i] += heartRate ? value : value * share;
                max = Math.max(max, value);
                min = Math.min(min, value);
            }
        }
        List<DataPoint> result = new ArrayList<>();
        if (count > 0) {
            DataPoint.Builder builder = DataPoint.builder(outputSource).setTimeInterval(bucketStart, bucketEnd, MS);
            if (heartRate) {
                builder.setField(Field.FIELD_AVERAGE, (float) (sums[0] / count))
                        .setField(Field.FIELD_MAX, (float) max)
                        .setField(Field.FIELD_MIN, (float) min);
            } else {
                for (int i = 0; i < sums.length; i++) {
                    Field field = type.getFields().get(i);
                    if (field.getFormat() == Field.FORMAT_INT32) builder.setField(field, (int) Math.round(sums[i]));
                    else builder.setField(field, (float) sums[i]);
                }
            }
            result.add(builder.build());
        }
        return new DataSet(outputSource, result);
    }

    /**
     * A point answers for a requested source when it comes from that stream, or when the request
     * names one of Google Fit's own derived streams (such as estimated_steps), which merge every
     * source of their type.
     */
    private static boolean fromSource(DataPoint point, DataSource requested) {
        return requested == null
                || requested.equals(point.getDataSource())
                || (requested.getType() == DataSource.TYPE_DERIVED && GMS_PACKAGE.equals(requested.getAppPackageName()));
    }

    /** Part of the point's interval inside [start, end); an instant counts whole when inside. */
    private static double share(DataPoint point, long start, long end) {
        long pointStart = point.getStartTime(MS);
        long pointEnd = point.getEndTime(MS);
        if (pointStart == pointEnd) return pointStart >= start && pointStart < end ? 1 : 0;
        return Math.max(0, Math.min(pointEnd, end) - Math.max(pointStart, start)) / (double) (pointEnd - pointStart);
    }

    private static DataSource source(DataType type, String streamName) {
        return new DataSource.Builder().setDataType(type).setType(DataSource.TYPE_DERIVED)
                .setAppPackageName(GMS_PACKAGE).setStreamName(streamName).build();
    }
}
