/*
 * Holds two Google Fit flags from the googleFitConfigs object of AndroidFilterDataSchema, each
 * read straight from its own JSON key.
 */
package com.dravatro.aktivocore.data.models.schemas.personalize;

import com.google.gson.annotations.SerializedName;

public class GoogleFitConfigsSchema {

    @SerializedName("googleSleepEnabled")
    Boolean googleSleepEnabled;

    @SerializedName("disconnectOnLogout")
    Boolean disconnectOnLogout;

    public GoogleFitConfigsSchema(Boolean googleSleepEnabled, Boolean disconnectOnLogout) {
        this.googleSleepEnabled = googleSleepEnabled;
        this.disconnectOnLogout = disconnectOnLogout;
    }

    /**
     * Both getters return boxed Booleans that are null when their key is absent, so a caller that
     * unboxes one directly throws NullPointerException.
     */
    public Boolean isGoogleSleepEnabled() {
        return this.googleSleepEnabled;
    }

    public void setGoogleSleepEnabled(Boolean googleSleepEnabled) {
        this.googleSleepEnabled = googleSleepEnabled;
    }

    public Boolean isDisconnectOnLogout() {
        return disconnectOnLogout;
    }

    public void setDisconnectOnLogout(Boolean disconnectOnLogout) {
        this.disconnectOnLogout = disconnectOnLogout;
    }
}
