/*
 * Describes one media entry of a post with two groups of fields: file fields for uploads and link
 * fields for shared links. All are set once by the constructor and read through getters. Nothing
 * here enforces which group is filled for a given mediaType, so readers choose by getMediaType
 * before reading either group.
 */
package com.dravatro.aktivocore.data.models.feed;

import com.dravatro.aktivocore.data.models.feed.enums.MediaTypeEnum;

/**
 * One media entry of a feed post: an uploaded image or video (file, path and size) or a shared
 * link (url, preview image, title, description and host).
 */
public class SocialMedia {
    private String id;
    /**
     * Ties this entry to the post it belongs to.
     */
    private String socialTimelineId;
    private MediaTypeEnum mediaType;
    private String file;
    private String filePath;
    /**
     * Primitive ints, so there is no null: a caller with no size must pass some number such as 0,
     * and readers cannot tell that apart from a real zero.
     */
    private int width;
    private int height;
    private String linkUrl;
    private String linkImage;
    private String linkTitle;
    private String linkDescription;
    private String linkHost;

    /**
     * Twelve positional arguments, ten of them Strings; swapped strings still compile, so the
     * order must follow the field list.
     */
    public SocialMedia(String id, String socialTimelineId, MediaTypeEnum mediaType, String file, String filePath,
                       int width, int height, String linkUrl, String linkImage, String linkTitle,
                       String linkDescription, String linkHost) {
        this.id = id;
        this.socialTimelineId = socialTimelineId;
        this.mediaType = mediaType;
        this.file = file;
        this.filePath = filePath;
        this.width = width;
        this.height = height;
        this.linkUrl = linkUrl;
        this.linkImage = linkImage;
        this.linkTitle = linkTitle;
        this.linkDescription = linkDescription;
        this.linkHost = linkHost;
    }

    public String getId() {
        return id;
    }

    public String getSocialTimelineId() {
        return socialTimelineId;
    }

    public MediaTypeEnum getMediaType() {
        return mediaType;
    }

    public String getFile() {
        return file;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLinkImage() {
        return linkImage;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getLinkDescription() {
        return linkDescription;
    }

    public String getLinkHost() {
        return linkHost;
    }
}
