/*
 * Plain model of badge counts for a single type, identified by a string typeId rather than an
 * enum. The model also records the title and the date the badge was last earned, kept as text.
 */
package com.dravatro.aktivocore.data.models.badges;

public class BadgeSummaryType {
    private String typeId;
    private String title;
    /**
     * The totals are primitive ints, so they default to 0 and can never be null, unlike the boxed
     * totals in SummaryBadgeType.
     */
    private int periodTotal;
    private int allTimeTotal;
    /**
     * The last-earned date is kept as a raw string, and this class does not parse or validate it.
     */
    private String lastEarned;

    public BadgeSummaryType(String typeId, String title, int periodTotal, int allTimeTotal, String lastEarned) {
        this.typeId = typeId;
        this.title = title;
        this.periodTotal = periodTotal;
        this.allTimeTotal = allTimeTotal;
        this.lastEarned = lastEarned;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPeriodTotal() {
        return periodTotal;
    }

    public void setPeriodTotal(int periodTotal) {
        this.periodTotal = periodTotal;
    }

    public int getAllTimeTotal() {
        return allTimeTotal;
    }

    public void setAllTimeTotal(int allTimeTotal) {
        this.allTimeTotal = allTimeTotal;
    }

    public String getLastEarned() {
        return lastEarned;
    }

    public void setLastEarned(String lastEarned) {
        this.lastEarned = lastEarned;
    }
}
