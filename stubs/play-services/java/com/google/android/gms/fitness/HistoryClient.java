/*
 * Stand-in for com.google.android.gms.fitness.HistoryClient (play-services-fitness, not served): reads
 * the fitness history (bucketed, raw or aggregated) and takes the data sets a fitness app inserts.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;

public class HistoryClient {
    private final FitnessStore store;

    HistoryClient(FitnessStore store) {
        this.store = store;
    }

    public Task<DataReadResponse> readData(DataReadRequest request) {
        return FitnessStore.task(() -> store.read(request));
    }

    public Task<Void> insertData(DataSet dataSet) {
        return FitnessStore.task(() -> {
            store.insert(dataSet);
            return null;
        });
    }
}
