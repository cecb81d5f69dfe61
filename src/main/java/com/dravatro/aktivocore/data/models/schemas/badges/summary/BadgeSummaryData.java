package com.dravatro.aktivocore.data.models.schemas.badges.summary;

import com.google.gson.annotations.SerializedName;

public class BadgeSummaryData {
    /**
     * The "badgeSummary" field of the GraphQL response data; the totals sit one level deeper, in
     * its "summary".
     */
    @SerializedName("badgeSummary")
    private BadgeSummarySchema badgeSummary;

    public BadgeSummarySchema getBadgeSummary() {
        return badgeSummary;
    }
}
