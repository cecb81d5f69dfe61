/*
 * Per-type entry in the breakdown list of BadgeSummary. It keys the type with a BadgeTypeEnum and
 * holds a title, counts for a period and for all time, and the last-earned date as a string.
 */
package com.dravatro.aktivocore.data.models.badges;

public class SummaryBadgeType {
    private BadgeTypeEnum badgeTypeEnum;
    private String title;
    /**
     * Both totals are boxed Integers, so either may be null, unlike the primitive int totals in
     * BadgeSummaryType; unboxing a null total would throw.
     */
    private Integer periodTotal;
    private Integer allTimeTotal;
    /**
     * The last-earned date is kept as a raw string, and this class does not parse or check it.
     */
    private String lastEarned;

    public SummaryBadgeType(BadgeTypeEnum badgeTypeEnum, String title, Integer periodTotal, Integer allTimeTotal, String lastEarned) {
        this.badgeTypeEnum = badgeTypeEnum;
        this.title = title;
        this.periodTotal = periodTotal;
        this.allTimeTotal = allTimeTotal;
        this.lastEarned = lastEarned;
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

    public Integer getPeriodTotal() {
        return periodTotal;
    }

    public void setPeriodTotal(Integer periodTotal) {
        this.periodTotal = periodTotal;
    }

    public Integer getAllTimeTotal() {
        return allTimeTotal;
    }

    public void setAllTimeTotal(Integer allTimeTotal) {
        this.allTimeTotal = allTimeTotal;
    }

    public String getLastEarned() {
        return lastEarned;
    }

    public void setLastEarned(String lastEarned) {
        this.lastEarned = lastEarned;
    }
}
