/*
 * Holds a social id and text as a mutable pair. The constructor takes them in that order, and
 * nothing checks for null or empty values.
 */
package com.dravatro.aktivocore.data.models.queries.socialfeeed;

public class UpdateTextFeedQuery {

    private String socialId;
    private String text;

    public UpdateTextFeedQuery(String socialId, String text) {
        this.socialId = socialId;
        this.text = text;
    }

    public String getSocialId() {
        return socialId;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
