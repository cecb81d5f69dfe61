/*
 * Pairs the reference date of the most recently earned badge with its LastEarnedBadgeType. This is
 * the value that BadgeSummary holds as lastEarnedBadge.
 */
package com.dravatro.aktivocore.data.models.badges;

public class LastEarnedBadge {
    /**
     * The date is kept as a raw string and is not parsed here.
     */
    private String refDate;
    private LastEarnedBadgeType lastEarnedBadgeType;

    public LastEarnedBadge(String refDate, LastEarnedBadgeType lastEarnedBadgeType) {
        this.refDate = refDate;
        this.lastEarnedBadgeType = lastEarnedBadgeType;
    }

    public String getRefDate() {
        return refDate;
    }

    public void setRefDate(String refDate) {
        this.refDate = refDate;
    }

    public LastEarnedBadgeType getLastEarnedBadgeType() {
        return lastEarnedBadgeType;
    }

    public void setLastEarnedBadgeType(LastEarnedBadgeType lastEarnedBadgeType) {
        this.lastEarnedBadgeType = lastEarnedBadgeType;
    }
}
