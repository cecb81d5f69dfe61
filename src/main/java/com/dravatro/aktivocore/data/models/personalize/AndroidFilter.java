/*
 * Holds a set of Android-side settings as one mutable object: worker, Google Fit and Google Fit
 * cloud settings plus an integer day count, each read and replaced through its own getter and
 * setter. The no-argument constructor keeps the field defaults, so every nested object starts
 * non-null. The four-argument constructor stores whatever it receives, nulls included.
 */
package com.dravatro.aktivocore.data.models.personalize;

public class AndroidFilter {
    private WorkerConfigs workerConfigs = new WorkerConfigs();
    private GoogleFitConfigs googleFitConfigs = new GoogleFitConfigs();
    /**
     * Boxed, so a setter or constructor can make it null; it starts at -1 when no value is given.
     */
    private Integer overrideMutationSyncDays = -1;
    private GfitCloudConfigs gfitCloudConfigs = new GfitCloudConfigs();

    public AndroidFilter(){

    }

    public AndroidFilter(WorkerConfigs workerConfigs, GoogleFitConfigs googleFitConfigs, Integer overrideMutationSyncDays, GfitCloudConfigs gfitCloudConfigs) {
        this.workerConfigs = workerConfigs;
        this.googleFitConfigs = googleFitConfigs;
        this.overrideMutationSyncDays = overrideMutationSyncDays;
        this.gfitCloudConfigs = gfitCloudConfigs;
    }

    public WorkerConfigs getWorkerConfigs() {
        return workerConfigs;
    }

    public void setWorkerConfigs(WorkerConfigs workerConfigs) {
        this.workerConfigs = workerConfigs;
    }

    public GoogleFitConfigs getGoogleFitConfigs() {
        return googleFitConfigs;
    }

    public void setGoogleFitConfigs(GoogleFitConfigs googleFitConfigs) {
        this.googleFitConfigs = googleFitConfigs;
    }

    public Integer getOverrideMutationSyncDays() {
        return overrideMutationSyncDays;
    }

    public void setOverrideMutationSyncDays(Integer overrideMutationSyncDays) {
        this.overrideMutationSyncDays = overrideMutationSyncDays;
    }

    public GfitCloudConfigs getGfitCloudConfigs() {
        return gfitCloudConfigs;
    }

    public void setGfitCloudConfigs(GfitCloudConfigs gfitCloudConfigs) {
        this.gfitCloudConfigs = gfitCloudConfigs;
    }
}
