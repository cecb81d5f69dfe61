package com.dravatro.aktivocore.data.models.queries;

/**
 * Asks for the latest Aktivo score up to toDate (yyyy-MM-dd). Not a batchable Query.
 */
public class ScoreLatestQuery {

    private String toDate;

    public ScoreLatestQuery(String toDate) {
        this.toDate = toDate;
    }

    public String getToDate() {
        return toDate;
    }
}
