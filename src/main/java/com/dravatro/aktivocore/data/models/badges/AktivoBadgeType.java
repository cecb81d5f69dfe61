package com.dravatro.aktivocore.data.models.badges;

/**
 * One entry of the badge type list: the badge level (null for an unknown typeId), its title and
 * its description.
 */
public class AktivoBadgeType {
    private BadgeTypeEnum badgeTypeEnum;
    private String title;
    private String description;

    public AktivoBadgeType(BadgeTypeEnum badgeTypeEnum, String title, String description) {
        this.badgeTypeEnum = badgeTypeEnum;
        this.title = title;
        this.description = description;
    }

    public BadgeTypeEnum getBadgeTypeEnum() {
        return badgeTypeEnum;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
