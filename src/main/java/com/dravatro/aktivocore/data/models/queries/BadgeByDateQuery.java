package com.dravatro.aktivocore.data.models.queries;

/**
 * Asks for the badge earned on one day (yyyy-MM-dd).
 */
public class BadgeByDateQuery {

    private String date;

    public BadgeByDateQuery(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
