/*
 * Bundles who acts, which post, and whether to like or unlike it; all three values are set once in
 * the constructor and only read back through getters.
 */
package com.dravatro.aktivocore.data.models.queries.socialfeeed;

import com.dravatro.aktivocore.data.models.feed.enums.FeedStatusEnum;

/**
 * Likes or unlikes a feed post as the user.
 */
public class FeedLikeDisLikeQuery {

    private String userId;
    private String feedId;
    private FeedStatusEnum status;

    public FeedLikeDisLikeQuery(String userId, String feedId, FeedStatusEnum status) {
        this.userId = userId;
        this.feedId = feedId;
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public String getFeedId() {
        return feedId;
    }

    public FeedStatusEnum getStatus() {
        return status;
    }
}
