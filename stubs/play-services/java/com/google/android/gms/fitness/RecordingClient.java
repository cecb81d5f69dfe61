/*
 * Stand-in for com.google.android.gms.fitness.RecordingClient (play-services-fitness, not served): keeps
 * the app's subscriptions to background recording of data types.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;

public class RecordingClient {
    private final FitnessStore store;

    RecordingClient(FitnessStore store) {
        this.store = store;
    }

    public Task<Void> subscribe(DataType dataType) {
        return FitnessStore.task(() -> {
            store.subscribe(dataType);
            return null;
        });
    }
}
