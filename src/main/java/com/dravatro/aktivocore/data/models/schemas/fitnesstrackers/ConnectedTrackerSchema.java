package com.dravatro.aktivocore.data.models.schemas.fitnesstrackers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tracker or mobile data source by name ("fitbit", "googlefit", ...) with its status
 * ("connected", "disconnected", "revoked"). Read from and sent back in the connected devices body.
 */
public class ConnectedTrackerSchema {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("status")
    private String status;

    public ConnectedTrackerSchema(String name, String status) {
        this.name = name;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
