package com.dravatro.aktivocore.data.models.queries;

/**
 * Asks for the step stats of the days from fromDate to toDate (yyyy-MM-dd).
 */
public class StepsQuery extends Query {

    public StepsQuery(String fromDate, String toDate) {
        super(fromDate, toDate);
    }
}
