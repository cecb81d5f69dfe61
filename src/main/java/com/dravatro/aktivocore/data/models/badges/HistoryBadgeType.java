/*
 * Plain badge description for history entries: a BadgeTypeEnum plus a title, description,
 * congratsMessage and icon URL. Unlike BadgeType, it has no short congratulations message and is
 * not Parcelable.
 */
package com.dravatro.aktivocore.data.models.badges;

public class HistoryBadgeType {
    /**
     * The fields are package-private, so other classes in the badges package can read or write
     * them without using the accessors.
     */
    BadgeTypeEnum badgeTypeEnum;
    String title;
    String description;
    String congratsMessage;
    String iconUrl;


    /**
     * The four String parameters share a single type, so passing them in the wrong order still
     * compiles and silently swaps the fields.
     */
    public HistoryBadgeType(BadgeTypeEnum badgeTypeEnum, String title, String description, String congratsMessage, String iconUrl) {
        this.badgeTypeEnum = badgeTypeEnum;
        this.title = title;
        this.description = description;
        this.congratsMessage = congratsMessage;
        this.iconUrl = iconUrl;
    }

    public BadgeTypeEnum getBadgeTypeEnum() {
        return badgeTypeEnum;
    }

    public void setBadgeTypeEnum(BadgeTypeEnum badgeTypeEnum) {
        this.badgeTypeEnum = badgeTypeEnum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCongratsMessage() {
        return congratsMessage;
    }

    public void setCongratsMessage(String congratsMessage) {
        this.congratsMessage = congratsMessage;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
