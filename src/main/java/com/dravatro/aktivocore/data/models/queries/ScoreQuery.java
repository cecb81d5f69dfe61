package com.dravatro.aktivocore.data.models.queries;

/**
 * Asks for the Aktivo score stats of the days from fromDate to toDate (yyyy-MM-dd).
 */
public class ScoreQuery extends Query {

    public ScoreQuery(String fromDate, String toDate) {
        super(fromDate, toDate);
    }
}
