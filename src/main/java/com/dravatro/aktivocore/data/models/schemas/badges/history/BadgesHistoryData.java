/*
 * Gson fills the list from the "badges" array, one BadgesHistoryTypeData per day; an absent key
 * leaves null.
 */
package com.dravatro.aktivocore.data.models.schemas.badges.history;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BadgesHistoryData {
    @SerializedName("badges")
    private List<BadgesHistoryTypeData> badgeList;

    public List<BadgesHistoryTypeData> getBadgeList() {
        return badgeList;
    }
}
