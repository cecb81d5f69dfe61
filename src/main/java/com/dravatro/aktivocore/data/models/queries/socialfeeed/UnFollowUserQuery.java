/*
 * Pairs the acting member id with the target member id in a mutable holder. Both are plain strings
 * set by the constructor in that order, with no null or equality checks.
 */
package com.dravatro.aktivocore.data.models.queries.socialfeeed;

public class UnFollowUserQuery {

    private String actionTakenMemberId;
    private String memberId;

    public UnFollowUserQuery(String actionTakenMemberId, String memberId) {
        this.actionTakenMemberId = actionTakenMemberId;
        this.memberId = memberId;
    }

    public String getActionTakenMemberId() {
        return actionTakenMemberId;
    }

    public void setActionTakenMemberId(String actionTakenMemberId) {
        this.actionTakenMemberId = actionTakenMemberId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
