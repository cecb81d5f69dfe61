/*
 * Holds the id of one feed post to delete, fixed at construction.
 */
package com.dravatro.aktivocore.data.models.queries.socialfeeed;

/**
 * Deletes one feed post.
 */
public class DeleteFeedQuery {

    private String feedId;

    public DeleteFeedQuery(String feedId) {
        this.feedId = feedId;
    }

    public String getFeedId() {
        return feedId;
    }
}
