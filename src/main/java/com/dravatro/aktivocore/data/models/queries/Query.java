package com.dravatro.aktivocore.data.models.queries;

/**
 * Base of the stats queries that can go into one batch request: the range of days,
 * as yyyy-MM-dd text, that a GraphQL stats query asks for.
 */
public abstract class Query {

    private String fromDate;
    private String toDate;

    protected Query(String fromDate, String toDate) {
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
