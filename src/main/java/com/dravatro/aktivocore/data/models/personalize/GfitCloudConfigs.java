package com.dravatro.aktivocore.data.models.personalize;

public class GfitCloudConfigs {
    /**
     * Boxed, as the personalize schema sends it. Until the server says otherwise the Google Fit
     * cloud permissions are mandatory, and a null from an absent "isOptional" counts the same.
     */
    private Boolean gfitCloudOptional = false;

    public GfitCloudConfigs() {
    }

    public GfitCloudConfigs(Boolean gfitCloudOptional) {
        this.gfitCloudOptional = gfitCloudOptional;
    }

    public boolean isGfitCloudOptional() {
        return Boolean.TRUE.equals(gfitCloudOptional);
    }
}
