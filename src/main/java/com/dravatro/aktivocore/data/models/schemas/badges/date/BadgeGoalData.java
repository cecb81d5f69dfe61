package com.dravatro.aktivocore.data.models.schemas.badges.date;

import com.google.gson.annotations.SerializedName;

/**
 * One goal behind a daily badge. Duration and bounds are in seconds; completedStatus reads false
 * when the key is absent.
 */
public class BadgeGoalData {
    @SerializedName("goalName")
    private String goalName;
    @SerializedName("completedStatus")
    private boolean completedStatus;
    @SerializedName("duration")
    private Integer duration;
    @SerializedName("min")
    private Integer minimum;
    @SerializedName("max")
    private Integer maximum;

    public String getGoalName() {
        return goalName;
    }

    public boolean getCompletedStatus() {
        return completedStatus;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getMinimum() {
        return minimum;
    }

    public Integer getMaximum() {
        return maximum;
    }
}
