/*
 * Bundles the commenting user, the post and the comment text; all three are fixed in the
 * constructor and stored as given, so empty or null text is not caught here.
 */
package com.dravatro.aktivocore.data.models.queries.socialfeeed;

/**
 * Comments on a feed post as the user.
 */
public class FeedPostCommentQuery {

    private String userId;
    private String feedId;
    private String comment;

    public FeedPostCommentQuery(String userId, String feedId, String comment) {
        this.userId = userId;
        this.feedId = feedId;
        this.comment = comment;
    }

    public String getUserId() {
        return userId;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getComment() {
        return comment;
    }
}
