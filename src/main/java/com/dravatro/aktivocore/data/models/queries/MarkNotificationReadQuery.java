/*
 * Carries the ids and the wanted read state for one notification update, set once by the
 * constructor and read through getters.
 */
package com.dravatro.aktivocore.data.models.queries;

/**
 * Marks one of the user's feed notifications read or unread.
 */
public class MarkNotificationReadQuery {

    private String userId;
    private String notificationId;
    /**
     * The state to set, not the current one: false marks the notification unread.
     */
    private boolean read;

    public MarkNotificationReadQuery(String userId, String notificationId, boolean read) {
        this.userId = userId;
        this.notificationId = notificationId;
        this.read = read;
    }

    public String getUserId() {
        return userId;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public boolean isRead() {
        return read;
    }
}
