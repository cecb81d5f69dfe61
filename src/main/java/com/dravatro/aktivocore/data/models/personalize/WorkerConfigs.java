/*
 * Holds a primitive worker flag that starts false and a nested MutationWorkerConfigs object that
 * starts as a fresh default instance under the no-argument constructor. The two-argument
 * constructor and the setter store the nested object as given, so it can become null. The flag,
 * being primitive, cannot.
 */
package com.dravatro.aktivocore.data.models.personalize;

import com.dravatro.aktivocore.data.models.personalize.workerconfigs.MutationWorkerConfigs;

public class WorkerConfigs {
    private boolean extraSensoryWorkerEnabled = false;
    private MutationWorkerConfigs mutationWorkerConfigs = new MutationWorkerConfigs();

    public WorkerConfigs() {
    }

    public WorkerConfigs(boolean extraSensoryWorkerEnabled, MutationWorkerConfigs mutationWorkerConfigs) {
        this.extraSensoryWorkerEnabled = extraSensoryWorkerEnabled;
        this.mutationWorkerConfigs = mutationWorkerConfigs;
    }

    public boolean isExtraSensoryWorkerEnabled() {
        return extraSensoryWorkerEnabled;
    }

    public void setExtraSensoryWorkerEnabled(boolean extraSensoryWorkerEnabled) {
        this.extraSensoryWorkerEnabled = extraSensoryWorkerEnabled;
    }

    public MutationWorkerConfigs getMutationWorkerConfigs() {
        return mutationWorkerConfigs;
    }

    public void setMutationWorkerConfigs(MutationWorkerConfigs mutationWorkerConfigs) {
        this.mutationWorkerConfigs = mutationWorkerConfigs;
    }
}
