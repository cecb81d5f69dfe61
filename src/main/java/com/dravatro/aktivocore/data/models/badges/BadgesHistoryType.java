/*
 * Pairs a reference date string with a BadgesHistoryTypeForCalendar value, as one entry in the
 * list that BadgeHistory holds. Both values are set through the constructor and can be replaced
 * through the setters.
 */
package com.dravatro.aktivocore.data.models.badges;

public class BadgesHistoryType {
    /**
     * The date is stored as a raw string, and this class does not parse or check it.
     */
    private String refDate;
    private BadgesHistoryTypeForCalendar badgesHistoryTypeForCalendar;

    public BadgesHistoryType(String refDate, BadgesHistoryTypeForCalendar badgesHistoryTypeForCalendar) {
        this.refDate = refDate;
        this.badgesHistoryTypeForCalendar = badgesHistoryTypeForCalendar;
    }

    public String getRefDate() {
        return refDate;
    }

    public void setRefDate(String refDate) {
        this.refDate = refDate;
    }

    public BadgesHistoryTypeForCalendar getBadgesHistoryTypeForCalendar() {
        return badgesHistoryTypeForCalendar;
    }

    public void setBadgesHistoryTypeForCalendar(BadgesHistoryTypeForCalendar badgesHistoryTypeForCalendar) {
        this.badgesHistoryTypeForCalendar = badgesHistoryTypeForCalendar;
    }
}
