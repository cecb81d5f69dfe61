/*
 * Pairs a user id with a social timeline id in a mutable holder. The constructor takes them in
 * that order, and neither it nor the setters check for null or empty strings.
 */
package com.dravatro.aktivocore.data.models.queries.socialfeeed;

public class HideFeedQuery {

    private String userId;
    private String socialTimelineId;

    public HideFeedQuery(String userId, String socialTimelineId) {
        this.userId = userId;
        this.socialTimelineId = socialTimelineId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSocialTimelineId() {
        return socialTimelineId;
    }

    public void setSocialTimelineId(String socialTimelineId) {
        this.socialTimelineId = socialTimelineId;
    }
}
