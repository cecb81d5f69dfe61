/*
 * Stand-in for com.google.android.gms.fitness.SessionsClient (play-services-fitness, not served): reads
 * the sessions in a time interval with their data, and takes the sessions a fitness app inserts
 * (their data sets go into the history too).
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.fitness.request.SessionReadRequest;
import com.google.android.gms.fitness.result.SessionReadResponse;
import com.google.android.gms.tasks.Task;

public class SessionsClient {
    private final FitnessStore store;
    private final String packageName;

    SessionsClient(FitnessStore store, String packageName) {
        this.store = store;
        this.packageName = packageName;
    }

    public Task<SessionReadResponse> readSession(SessionReadRequest request) {
        return FitnessStore.task(() -> store.read(request, packageName));
    }

    public Task<Void> insertSession(SessionInsertRequest request) {
        return FitnessStore.task(() -> {
            store.insert(request, packageName);
            return null;
        });
    }
}
