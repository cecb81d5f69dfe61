package com.dravatro.aktivocore.data.models.schemas.badges.date;

import com.google.gson.annotations.SerializedName;

public class DailyBadgeData {
    /**
     * The "badgesByDate" field of the GraphQL response data.
     */
    @SerializedName("badgesByDate")
    private BadgeByDateData badgeByDateSchema;

    public BadgeByDateData getBadgeByDateSchema() {
        return badgeByDateSchema;
    }
}
