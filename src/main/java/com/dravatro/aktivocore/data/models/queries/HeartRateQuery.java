package com.dravatro.aktivocore.data.models.queries;

/**
 * Asks for the heart rate stats of the days from fromDate to toDate (yyyy-MM-dd).
 */
public class HeartRateQuery extends Query {

    public HeartRateQuery(String fromDate, String toDate) {
        super(fromDate, toDate);
    }
}
