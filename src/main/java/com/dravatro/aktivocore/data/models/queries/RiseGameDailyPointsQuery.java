package com.dravatro.aktivocore.data.models.queries;

/**
 * The points of one rise game summed per day from fromDate to toDate (yyyy-MM-dd).
 */
public class RiseGameDailyPointsQuery {

    private String gameId;
    private String fromDate;
    private String toDate;

    public RiseGameDailyPointsQuery(String gameId, String fromDate, String toDate) {
        this.gameId = gameId;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    public String getGameId() {
        return gameId;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }
}
