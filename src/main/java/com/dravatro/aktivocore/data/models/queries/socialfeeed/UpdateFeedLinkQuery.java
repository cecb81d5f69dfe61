/*
 * Bundles the target post's id with a new caption, link and four preview fields; the shape matches
 * PostLinkFeedQuery except that the post id takes the place of the user id.
 */
package com.dravatro.aktivocore.data.models.queries.socialfeeed;

/**
 * Replaces the caption and link preview of the post socialId.
 */
public class UpdateFeedLinkQuery {

    private String socialId;
    private String text;
    private String link;
    private String linkImage;
    private String linkTitle;
    private String linkHost;
    private String linkDescription;

    /**
     * All seven arguments are Strings, so the compiler cannot catch a swap; keep the order
     * socialId, text, link, linkImage, linkTitle, linkHost, linkDescription.
     */
    public UpdateFeedLinkQuery(String socialId, String text, String link, String linkImage, String linkTitle, String linkHost, String linkDescription) {
        this.socialId = socialId;
        this.text = text;
        this.link = link;
        this.linkImage = linkImage;
        this.linkTitle = linkTitle;
        this.linkHost = linkHost;
        this.linkDescription = linkDescription;
    }

    public String getSocialId() {
        return socialId;
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }

    public String getLinkImage() {
        return linkImage;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getLinkHost() {
        return linkHost;
    }

    public String getLinkDescription() {
        return linkDescription;
    }
}
