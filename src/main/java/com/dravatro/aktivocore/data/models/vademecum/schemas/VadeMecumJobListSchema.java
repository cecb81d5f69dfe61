/*
 * Gson model that sits in the data field of the job list response; callers take the list from it
 * and handle each entry as a VadeMecumJobSchema.
 */
package com.dravatro.aktivocore.data.models.vademecum.schemas;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The job list response: the "jobs" array, null when the key is absent.
 */
public class VadeMecumJobListSchema {

    @SerializedName("jobs")
    private List<VadeMecumJobSchema> vadeMecumJobSchemaList;

    /**
     * With no no-arg constructor, Gson builds instances without running this one.
     */
    public VadeMecumJobListSchema(List<VadeMecumJobSchema> vadeMecumJobSchemaList) {
        this.vadeMecumJobSchemaList = vadeMecumJobSchemaList;
    }

    public List<VadeMecumJobSchema> getVadeMecumJobSchemaList() {
        return vadeMecumJobSchemaList;
    }

    public void setVadeMecumJobSchemaList(List<VadeMecumJobSchema> vadeMecumJobSchemaList) {
        this.vadeMecumJobSchemaList = vadeMecumJobSchemaList;
    }
}
