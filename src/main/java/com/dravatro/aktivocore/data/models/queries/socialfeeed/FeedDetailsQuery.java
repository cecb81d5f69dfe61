package com.dravatro.aktivocore.data.models.queries.socialfeeed;

/**
 * The likes and comments of one feed post.
 */
public class FeedDetailsQuery {

    private String feedId;

    public FeedDetailsQuery(String feedId) {
        this.feedId = feedId;
    }

    public String getFeedId() {
        return feedId;
    }
}
