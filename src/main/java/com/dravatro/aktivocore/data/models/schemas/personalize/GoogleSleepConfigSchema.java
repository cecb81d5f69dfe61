/*
 * Holds one googleSleepEnabled flag under the same JSON key that GoogleFitConfigsSchema also maps,
 * so a fragment carrying that key parses into either class.
 */
package com.dravatro.aktivocore.data.models.schemas.personalize;

import com.google.gson.annotations.SerializedName;

public class GoogleSleepConfigSchema {

    @SerializedName("googleSleepEnabled")
    Boolean googleSleepEnabled;

    public GoogleSleepConfigSchema(Boolean googleSleepEnabled) {
        this.googleSleepEnabled = googleSleepEnabled;
    }

    public Boolean getGoogleSleepEnabled() {
        return this.googleSleepEnabled; 
    }

    public void setGoogleSleepEnabled(Boolean googleSleepEnabled) {
        this.googleSleepEnabled = googleSleepEnabled;
    }

}
