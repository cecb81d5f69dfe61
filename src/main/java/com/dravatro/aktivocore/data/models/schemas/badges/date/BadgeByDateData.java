/*
 * Gson fills the list from the "badges" array; a missing key leaves it null rather than empty.
 */
package com.dravatro.aktivocore.data.models.schemas.badges.date;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BadgeByDateData {
    @SerializedName("badges")
    private List<BadgeData> badgeDataList;

    public List<BadgeData> getBadgeDataList() {
        return badgeDataList;
    }
}
