package com.dravatro.aktivocore.data.models.queries.socialfeeed;

/**
 * One page (from 1) of the social feed as the user sees it.
 */
public class SocialFeedQuery {

    private String userId;
    private int pageNumber;

    public SocialFeedQuery(String userId, int pageNumber) {
        this.userId = userId;
        this.pageNumber = pageNumber;
    }

    public String getUserId() {
        return userId;
    }

    public int getPageNumber() {
        return pageNumber;
    }
}
