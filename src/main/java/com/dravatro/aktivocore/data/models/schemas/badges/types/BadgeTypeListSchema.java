/*
 * Holds the list of BadgeTypeData read from the inner "badgeTypes" key, the array inside the outer
 * object that BadgeTypeListData maps.
 */
package com.dravatro.aktivocore.data.models.schemas.badges.types;

import com.dravatro.aktivocore.data.models.schemas.badges.date.BadgeTypeData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BadgeTypeListSchema {
    @SerializedName("badgeTypes")
    private List<BadgeTypeData> badgeTypeDataList;

    public BadgeTypeListSchema(List<BadgeTypeData> badgeTypeSchemaList){
        this.badgeTypeDataList = badgeTypeSchemaList;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object.
     */
    public List<BadgeTypeData> getBadgeTypeDataList() {
        return badgeTypeDataList;
    }

    public void setBadgeTypeDataList(List<BadgeTypeData> badgeTypeDataList) {
        this.badgeTypeDataList = badgeTypeDataList;
    }
}
