package com.dravatro.aktivocore.data.models.schemas.fitnesstrackers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to creating the user at a third-party tracker's platform: the page where the user
 * grants access, and the pages that page ends on when it succeeds or fails.
 */
public class CreateValidicUserSchema {
    @Expose
    @SerializedName("authUrl")
    private String authUrl;
    @Expose
    @SerializedName("successUrl")
    private String successUrl;
    @Expose
    @SerializedName("errorUrl")
    private String errorUrl;

    public String getAuthUrl() {
        return authUrl;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public String getErrorUrl() {
        return errorUrl;
    }
}
