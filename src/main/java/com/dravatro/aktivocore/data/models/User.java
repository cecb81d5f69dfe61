package com.dravatro.aktivocore.data.models;

/**
 * The member the SDK acts for, identified by the host app's user id.
 */
public class User {
    private final String userId;

    public User(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
