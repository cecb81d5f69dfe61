/*
 * Carries the two ids of one enrolment request, set once by the constructor. Both are Strings, so
 * swapped arguments still compile; userId comes first.
 */
package com.dravatro.aktivocore.data.models.queries;

/**
 * Enrols the user in the challenge.
 */
public class ChallengeEnrollQuery {

    private String userId;
    private String challengeId;

    public ChallengeEnrollQuery(String userId, String challengeId) {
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
