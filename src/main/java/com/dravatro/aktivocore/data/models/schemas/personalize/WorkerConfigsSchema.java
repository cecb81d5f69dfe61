/*
 * Holds worker settings from the workerConfigs object of AndroidFilterDataSchema: one on/off flag,
 * plus a nested mutation-worker config under mutationWorkerConfigs.
 */
package com.dravatro.aktivocore.data.models.schemas.personalize;

import com.dravatro.aktivocore.data.models.schemas.personalize.workerconfigs.MutationWorkerConfigSchema;
import com.google.gson.annotations.SerializedName;

public class WorkerConfigsSchema {

    @SerializedName("extraSensoryWorkerEnabled")
    Boolean extraSensoryWorkerEnabled;

    /**
     * Nested config object that is null when the key is absent, so check it before reading its own
     * fields.
     */
    @SerializedName("mutationWorkerConfigs")
    MutationWorkerConfigSchema mutationWorkerConfigSchema;

    public WorkerConfigsSchema(Boolean extraSensoryWorkerEnabled, MutationWorkerConfigSchema mutationWorkerConfigSchema) {
        this.extraSensoryWorkerEnabled = extraSensoryWorkerEnabled;
        this.mutationWorkerConfigSchema = mutationWorkerConfigSchema;
    }

    /**
     * Boxed Boolean read from extraSensoryWorkerEnabled; an absent key yields null, and unboxing
     * that null in a condition throws NullPointerException.
     */
    public Boolean isExtraSensoryWorkerEnabled() {
        return extraSensoryWorkerEnabled;
    }

    public void setExtraSensoryWorkerEnabled(Boolean extraSensoryWorkerEnabled) {
        this.extraSensoryWorkerEnabled = extraSensoryWorkerEnabled;
    }

    public MutationWorkerConfigSchema getMutationWorkerConfigSchema() {
        return mutationWorkerConfigSchema;
    }

    public void setMutationWorkerConfigSchema(MutationWorkerConfigSchema mutationWorkerConfigSchema) {
        this.mutationWorkerConfigSchema = mutationWorkerConfigSchema;
    }

}
