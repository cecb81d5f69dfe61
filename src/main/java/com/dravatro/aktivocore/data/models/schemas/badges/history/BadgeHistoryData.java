package com.dravatro.aktivocore.data.models.schemas.badges.history;

import com.google.gson.annotations.SerializedName;

public class BadgeHistoryData {
    /**
     * The "badgesHistory" field of the GraphQL response data.
     */
    @SerializedName("badgesHistory")
    private BadgesHistoryData badgesHistoryData;

    public BadgesHistoryData getBadgesHistoryData() {
        return badgesHistoryData;
    }
}
