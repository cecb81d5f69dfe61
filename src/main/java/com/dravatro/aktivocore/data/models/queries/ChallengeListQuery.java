package com.dravatro.aktivocore.data.models.queries;

/**
 * A page of the user's ongoing or finished challenges: skip entries, then at most limit.
 */
public class ChallengeListQuery {

    private String userId;
    private int skip;
    private int limit;

    public ChallengeListQuery(String userId, int skip, int limit) {
        this.userId = userId;
        this.skip = skip;
        this.limit = limit;
    }

    public String getUserId() {
        return userId;
    }

    public int getSkip() {
        return skip;
    }

    public int getLimit() {
        return limit;
    }
}
