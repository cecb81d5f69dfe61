/*
 * Holds a social id, text and a social media id as a mutable holder. The constructor takes them in
 * that order, and like the text-only query it stores values unchecked, so null or empty strings
 * pass through.
 */
package com.dravatro.aktivocore.data.models.queries.socialfeeed;

public class UpdateFeedWithoutImageOrVideoQuery {

    private String socialId;
    private String text;
    private String socialMediaId;

    public UpdateFeedWithoutImageOrVideoQuery(String socialId, String text, String socialMediaId) {
        this.socialId = socialId;
        this.text = text;
        this.socialMediaId = socialMediaId;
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

    public String getSocialMediaId() {
        return socialMediaId;
    }

    public void setSocialMediaId(String socialMediaId) {
        this.socialMediaId = socialMediaId;
    }
}
