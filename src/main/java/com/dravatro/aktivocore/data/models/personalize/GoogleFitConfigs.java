/*
 * Holds two flags as primitives, so neither can ever be null. The no-argument constructor leaves
 * sleep off and disconnect-on-logout on, while the two-argument constructor takes both values in
 * that order.
 */
package com.dravatro.aktivocore.data.models.personalize;

public class GoogleFitConfigs {
    private boolean googleSleepEnabled = false;
    private boolean disconnectOnLogout = true;

    public GoogleFitConfigs() {
    }

    public GoogleFitConfigs(boolean googleSleepEnabled, boolean disconnectOnLogout) {
        this.googleSleepEnabled = googleSleepEnabled;
        this.disconnectOnLogout = disconnectOnLogout;
    }

    public boolean isGoogleSleepEnabled() {
        return googleSleepEnabled;
    }

    public void setGoogleSleepEnabled(boolean googleSleepEnabled) {
        this.googleSleepEnabled = googleSleepEnabled;
    }

    public boolean isDisconnectOnLogout() {
        return disconnectOnLogout;
    }

    public void setDisconnectOnLogout(boolean disconnectOnLogout) {
        this.disconnectOnLogout = disconnectOnLogout;
    }
}
