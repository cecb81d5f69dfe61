package com.dravatro.aktivocore.data.models.queries;

/**
 * Asks for the badge totals from fromDate to toDate (yyyy-MM-dd).
 */
public class BadgeSummaryQuery {

    private String fromDate;
    private String toDate;

    public BadgeSummaryQuery(String fromDate, String toDate) {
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
