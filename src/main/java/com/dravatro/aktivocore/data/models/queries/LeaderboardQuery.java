/*
 * Carries a user id, a challenge id and two int counts, skip and limit, as a mutable holder filled
 * through its four-argument constructor. Nothing checks the values, so null ids and negative or
 * zero counts are stored unchanged for whoever reads them.
 */
package com.dravatro.aktivocore.data.models.queries;

public class LeaderboardQuery {

    private String userId;
    private String challengeId;
    private int skip;
    private int limit;

    public LeaderboardQuery(String userId, String challengeId, int skip, int limit) {
        this.userId = userId;
        this.challengeId = challengeId;
        this.skip = skip;
        this.limit = limit;
    }

    public String getUserId() {
        return userId;
    }

    public String getChallengeId() {
        return challengeId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
