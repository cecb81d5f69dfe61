/*
 * Holds the single isOptional flag found under gFitCloudConfig in AndroidFilterDataSchema.
 */
package com.dravatro.aktivocore.data.models.schemas.personalize;

import com.google.gson.annotations.SerializedName;

public class GFitCloudConfigsSchema {

    @SerializedName("isOptional")
    Boolean isGFitCloudOptional;

    public GFitCloudConfigsSchema(Boolean isGFitCloudOptional) {
        this.isGFitCloudOptional = isGFitCloudOptional;
    }

    /**
     * Returns a Boolean that is null when the key was absent, and unboxing that null in a
     * condition throws NullPointerException.
     */
    public Boolean isGFitCloudOptional() {
        return this.isGFitCloudOptional;
    }

    public void setIsGFitCloudOptional(Boolean isGFitCloudOptional) {
        this.isGFitCloudOptional = isGFitCloudOptional;
    }
}
