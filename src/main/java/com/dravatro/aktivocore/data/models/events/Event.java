package com.dravatro.aktivocore.data.models.events;

/**
 * A screen or device event reported by the host app or the PWA; EventsTracker stores it with the
 * time, zone, device and session of the moment.
 */
public class Event {
    private final String eventType;
    private final String eventSubType;
    private final String screenViewName;

    public Event(String eventType, String eventSubType, String screenViewName) {
        this.eventType = eventType;
        this.eventSubType = eventSubType;
        this.screenViewName = screenViewName;
    }

    public String getEventType() {
        return eventType;
    }

    public String getEventSubType() {
        return eventSubType;
    }

    public String getScreenViewName() {
        return screenViewName;
    }
}
