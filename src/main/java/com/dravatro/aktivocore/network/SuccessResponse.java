/*
 * Carries the JSON "success" flag, which Gson maps into status; an absent field leaves it null.
 */
package com.dravatro.aktivocore.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessResponse {

    @SerializedName("success")
    @Expose
    private Boolean status;

    public SuccessResponse(Boolean status) {
        this.status = status;
    }

    public Boolean getStatus() {
        return status;
    }
}
