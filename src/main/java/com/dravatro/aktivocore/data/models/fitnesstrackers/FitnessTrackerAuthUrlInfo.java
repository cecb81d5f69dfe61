/*
 * Holds, for one tracker Platform, an authorization URL plus success and error URLs. All four
 * values come from the constructor and can be replaced by setters; none is validated, so null or
 * malformed strings pass through unchanged.
 */
package com.dravatro.aktivocore.data.models.fitnesstrackers;

public class FitnessTrackerAuthUrlInfo {
    private FitnessTracker.Platform platform;
    private String authUrl;
    private String successUrl;
    private String errorUrl;

    /**
     * Parameter order is platform, auth, success, error; the three URLs share the type String, so
     * swapping them still compiles.
     */
    public FitnessTrackerAuthUrlInfo(FitnessTracker.Platform platform, String authUrl, String successUrl, String errorUrl) {
        this.platform = platform;
        this.authUrl = authUrl;
        this.successUrl = successUrl;
        this.errorUrl = errorUrl;
    }

    public FitnessTracker.Platform getPlatform() {
        return platform;
    }

    public void setPlatform(FitnessTracker.Platform platform) {
        this.platform = platform;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public void setSuccessUrl(String successUrl) {
        this.successUrl = successUrl;
    }

    public String getErrorUrl() {
        return errorUrl;
    }

    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }
}
