package com.dravatro.aktivocore.data.models.schemas.badges.date;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One earned badge: its day, its type and (in the by-date query) the goals behind it. The summary
 * query reads its lastBadge into this class too, without goals.
 */
public class BadgeData {
    @SerializedName("refDate")
    private String refDate;
    @SerializedName("badgeType")
    private BadgeTypeData badgeTypeData;
    @SerializedName("badgeGoals")
    private List<BadgeGoalData> badgeGoalDataList;

    public String getRefDate() {
        return refDate;
    }

    public BadgeTypeData getBadgeTypeData() {
        return badgeTypeData;
    }

    public List<BadgeGoalData> getBadgeGoalDataList() {
        return badgeGoalDataList;
    }
}
