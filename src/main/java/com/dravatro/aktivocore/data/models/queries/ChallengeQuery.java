package com.dravatro.aktivocore.data.models.queries;

/**
 * One challenge as seen by the user (with the user's enrolment).
 */
public class ChallengeQuery {

    private String userId;
    private String challengeId;

    public ChallengeQuery(String userId, String challengeId) {
        this.userId = userId;
        this.challengeId = challengeId;
    }

    public String getUserId() {
        return userId;
    }

    public String getChallengeId() {
        return challengeId;
    }
}
