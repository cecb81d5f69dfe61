/*
 * Bundles the posting user, the caption and the link with the four preview fields the caller
 * already has for it; nothing here fetches or checks a preview, so the values are passed on
 * exactly as the caller built them.
 */
package com.dravatro.aktivocore.data.models.queries.socialfeeed;

/**
 * Posts a link with its preview (image, title, host, description) as the user.
 */
public class PostLinkFeedQuery {

    private String userId;
    private String text;
    private String link;
    private String linkImage;
    private String linkTitle;
    private String linkHost;
    private String linkDescription;

    /**
     * All seven arguments are Strings, so swapping two of them, such as linkTitle and linkHost,
     * compiles without complaint and carries a wrong preview.
     */
    public PostLinkFeedQuery(String userId, String text, String link, String linkImage, String linkTitle, String linkHost, String linkDescription) {
        this.userId = userId;
        this.text = text;
        this.link = link;
        this.linkImage = linkImage;
        this.linkTitle = linkTitle;
        this.linkHost = linkHost;
        this.linkDescription = linkDescription;
    }

    public String getUserId() {
        return userId;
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
