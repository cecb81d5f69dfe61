/*
 * Describes the badge that was earned last: a BadgeTypeEnum plus a title, description, full
 * congratulations message and short congratulations message. Unlike BadgeType, it has no icon URL.
 * Every field is set through the constructor and can be replaced through the setters with no
 * checks.
 */
package com.dravatro.aktivocore.data.models.badges;

public class LastEarnedBadgeType {
    /**
     * This may be null, because the constructor stores whatever it is given.
     */
    private BadgeTypeEnum badgeTypeEnum;
    private String title;
    private String description;
    private String congratsMessage;
    private String congratsMessageShort;

    /**
     * The four String parameters are positional, so a congratsMessage and a congratsMessageShort
     * passed in the wrong order would compile and silently swap.
     */
    public LastEarnedBadgeType(BadgeTypeEnum badgeTypeEnum, String title, String description, String congratsMessage, String congratsMessageShort) {
        this.badgeTypeEnum = badgeTypeEnum;
        this.title = title;
        this.description = description;
        this.congratsMessage = congratsMessage;
        this.congratsMessageShort = congratsMessageShort;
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

    public String getCongratsMessageShort() {
        return congratsMessageShort;
    }

    public void setCongratsMessageShort(String congratsMessageShort) {
        this.congratsMessageShort = congratsMessageShort;
    }
}
