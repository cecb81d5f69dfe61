package com.dravatro.aktivocore.data.models.schemas.feed;

import com.google.gson.annotations.SerializedName;

/**
 * The "metadata" object of an API response: a total count (such as the unread notifications) and
 * a hash of the payload (such as the reminder configuration's).
 */
public class Metadata {
    @SerializedName("total")
    private Integer total;
    @SerializedName("hash")
    private String hash;

    public Integer getTotal() {
        return total;
    }

    public String getHash() {
        return hash;
    }
}
