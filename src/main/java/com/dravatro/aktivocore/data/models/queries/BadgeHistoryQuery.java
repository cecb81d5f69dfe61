package com.dravatro.aktivocore.data.models.queries;

/**
 * Asks for the badges earned on each day from fromDate to toDate (yyyy-MM-dd).
 */
public class BadgeHistoryQuery {

    private String fromDate;
    private String toDate;

    public BadgeHistoryQuery(String fromDate, String toDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }
}
