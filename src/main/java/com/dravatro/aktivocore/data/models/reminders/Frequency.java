package com.dravatro.aktivocore.data.models.reminders;

import java.util.List;

/**
 * How often a server reminder repeats: the frequency type (such as "everyDay" or "weekdays"), its
 * display name and the days it covers.
 */
public class Frequency {
    private String type;
    private String displayName;
    private List<String> days;

    public Frequency(String type, String displayName, List<String> days) {
        this.type = type;
        this.displayName = displayName;
        this.days = days;
    }

    public String getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<String> getDays() {
        return days;
    }
}
