package com.dravatro.aktivocore.data.models.queries;

/**
 * Asks for the sleep stats of the days from fromDate to toDate (yyyy-MM-dd).
 */
public class SleepQuery extends Query {

    public SleepQuery(String fromDate, String toDate) {
        super(fromDate, toDate);
    }
}
