package com.dravatro.aktivocore.data.models.schemas.badges.summary;

import com.dravatro.aktivocore.data.models.schemas.badges.date.BadgeData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Badge counts over all time and over the asked period, the last badge earned, and the counts per
 * badge type.
 */
public class BadgeSummaryTotalsSchema {
    @SerializedName("allTimeTotal")
    private Integer allTimeTotal;
    @SerializedName("periodTotal")
    private Integer periodTotal;
    @SerializedName("lastBadge")
    private BadgeData lastBadgeSchema;
    @SerializedName("badgeTypes")
    private List<BadgeSummaryTypeData> badgeList;

    public Integer getAllTimeTotal() {
        return allTimeTotal;
    }

    public Integer getPeriodTotal() {
        return periodTotal;
    }

    public BadgeData getLastBadgeSchema() {
        return lastBadgeSchema;
    }

    public List<BadgeSummaryTypeData> getBadgeList() {
        return badgeList;
    }
}
