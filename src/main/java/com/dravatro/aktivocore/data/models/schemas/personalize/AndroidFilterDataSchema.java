/*
 * Gathers the Android-side settings carried under the data key of AndroidFilterSchema: worker
 * settings, Google Fit settings, Google Fit cloud settings and a day count for mutation sync. Gson
 * fills each field from its JSON key, and any key the response leaves out stays null. Readers
 * therefore have to null-check each getter before drilling into the nested schemas.
 */
package com.dravatro.aktivocore.data.models.schemas.personalize;

import com.google.gson.annotations.SerializedName;

public class AndroidFilterDataSchema {

    @SerializedName("workerConfigs")
    private WorkerConfigsSchema workerConfigsSchema;

    @SerializedName("googleFitConfigs")
    private GoogleFitConfigsSchema googleFitConfigsSchema;

    /**
     * Boxed Integer, so an absent key reads as null, which is distinct from an explicit zero.
     */
    @SerializedName("overrideMutationSyncDays")
    private Integer overrideMutationSyncDays;

    /**
     * The JSON key gFitCloudConfig is singular while the type and field names are plural, so
     * renaming the field must keep this annotation.
     */
    @SerializedName("gFitCloudConfig")
    private GFitCloudConfigsSchema gFitCloudConfigsSchema;

    public AndroidFilterDataSchema(WorkerConfigsSchema workerConfigsSchema, GoogleFitConfigsSchema googleFitConfigsSchema,
                                   Integer overrideMutationSyncDays, GFitCloudConfigsSchema gFitCloudConfigsSchema) {
        this.workerConfigsSchema = workerConfigsSchema;
        this.googleFitConfigsSchema = googleFitConfigsSchema;
        this.overrideMutationSyncDays = overrideMutationSyncDays;
        this.gFitCloudConfigsSchema = gFitCloudConfigsSchema;
    }

    public WorkerConfigsSchema getWorkerConfigsSchema() {
        return workerConfigsSchema;
    }

    public void setWorkerConfigsSchema(WorkerConfigsSchema workerConfigsSchema) {
        this.workerConfigsSchema = workerConfigsSchema;
    }

    public GoogleFitConfigsSchema getGoogleFitConfigsSchema() {
        return googleFitConfigsSchema;
    }

    public void setGoogleFitConfigsSchema(GoogleFitConfigsSchema googleFitConfigsSchema) {
        this.googleFitConfigsSchema = googleFitConfigsSchema;
    }

    public Integer getOverrideMutationSyncDays() {
        return overrideMutationSyncDays;
    }

    public void setOverrideMutationSyncDays(Integer overrideMutationSyncDays) {
        this.overrideMutationSyncDays = overrideMutationSyncDays;
    }

    public GFitCloudConfigsSchema getgFitCloudConfigsSchema() {
        return gFitCloudConfigsSchema;
    }

    public void setGFitCloudConfigsSchema(GFitCloudConfigsSchema gFitCloudConfigsSchema) {
        this.gFitCloudConfigsSchema = gFitCloudConfigsSchema;
    }

}
