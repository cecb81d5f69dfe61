/*
 * Wraps one BadgeTypeListSchema under the JSON key "badgeTypes". That schema keeps its own list
 * under the same key, so the payload nests badgeTypes inside badgeTypes.
 */
package com.dravatro.aktivocore.data.models.schemas.badges.types;

import com.google.gson.annotations.SerializedName;

public class BadgeTypeListData {
    @SerializedName("badgeTypes")
    private BadgeTypeListSchema badgeTypeListSchema;

    public BadgeTypeListData(BadgeTypeListSchema badgeTypeListSchema){
        this.badgeTypeListSchema = badgeTypeListSchema;
    }
    public BadgeTypeListSchema getBadgeTypeListSchema() {
        return badgeTypeListSchema;
    }

    public void setBadgeTypeListSchema(BadgeTypeListSchema badgeTypeListSchema) {
        this.badgeTypeListSchema = badgeTypeListSchema;
    }
}
