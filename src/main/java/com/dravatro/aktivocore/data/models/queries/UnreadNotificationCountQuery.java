package com.dravatro.aktivocore.data.models.queries;

/**
 * Asks how many of the user's feed notifications are unread.
 */
public class UnreadNotificationCountQuery {

    private String userId;

    public UnreadNotificationCountQuery(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
