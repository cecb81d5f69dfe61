package com.dravatro.aktivocore.data.models.schemas.badges.history;

import com.dravatro.aktivocore.data.models.badges.BadgesHistoryTypeForCalendar;
import com.google.gson.annotations.SerializedName;

/**
 * One day of the badge history: the day (yyyy-MM-dd) and the badge earned on it.
 */
public class BadgesHistoryTypeData {
    @SerializedName("refDate")
    private String refDate;
    @SerializedName("badgeType")
    private BadgesHistoryTypeForCalendar badgesHistoryTypeForCalendar;

    public String getRefDate() {
        return refDate;
    }

    public BadgesHistoryTypeForCalendar getBadgesHistoryTypeForCalendar() {
        return badgesHistoryTypeForCalendar;
    }
}
