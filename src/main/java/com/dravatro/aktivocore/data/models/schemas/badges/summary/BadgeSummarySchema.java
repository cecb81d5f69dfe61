/*
 * Middle level of the summary response; Gson reads its "summary" object into the totals, or null
 * if absent.
 */
package com.dravatro.aktivocore.data.models.schemas.badges.summary;

import com.google.gson.annotations.SerializedName;

public class BadgeSummarySchema {
    @SerializedName("summary")
    private BadgeSummaryTotalsSchema badgeSummary;

    public BadgeSummaryTotalsSchema getBadgeSummary() {
        return badgeSummary;
    }
}
