/*
 * Pairs a reference date string with a HistoryBadgeType. Both values are held unchanged and can be
 * replaced through the setters.
 */
package com.dravatro.aktivocore.data.models.badges;

public class BadgeTypeForHistory {
    /**
     * The fields are package-private, so other classes in the badges package can read or write
     * them directly without using the accessors.
     */
    String refDate;
    HistoryBadgeType historyBadgeType;

    public BadgeTypeForHistory(String refDate, HistoryBadgeType historyBadgeType) {
        this.refDate = refDate;
        this.historyBadgeType = historyBadgeType;
    }

    public String getRefDate() {
        return refDate;
    }

    public void setRefDate(String refDate) {
        this.refDate = refDate;
    }

    public HistoryBadgeType getHistoryBadgeType() {
        return historyBadgeType;
    }

    public void setHistoryBadgeType(HistoryBadgeType historyBadgeType) {
        this.historyBadgeType = historyBadgeType;
    }
}
