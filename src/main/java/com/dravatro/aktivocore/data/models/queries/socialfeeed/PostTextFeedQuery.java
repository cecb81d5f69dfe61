/*
 * Bundles the posting user and the status text, both fixed at construction and stored unchecked,
 * so empty or null text passes through.
 */
package com.dravatro.aktivocore.data.models.queries.socialfeeed;

/**
 * Posts a text-only status as the user.
 */
public class PostTextFeedQuery {

    private String userId;
    private String text;

    public PostTextFeedQuery(String userId, String text) {
        this.userId = userId;
        this.text = text;
    }

    public String getUserId() {
        return userId;
    }

    public String getText() {
        return text;
    }
}
