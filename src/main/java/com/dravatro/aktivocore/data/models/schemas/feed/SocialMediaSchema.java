/*
 * Maps one media entry of a post from JSON through Gson. The value of mediaType decides which
 * fields carry data, and the rest stay at their defaults.
 */
package com.dravatro.aktivocore.data.models.schemas.feed;

import com.google.gson.annotations.SerializedName;

/**
 * One media entry of a post. media_type is "Status", "Link", "Image" or "Video"; the file keys
 * belong to images and videos, the link keys to links.
 */
public class SocialMediaSchema {
    @SerializedName("_id")
    private String id;
    @SerializedName("social_timeline_id")
    private String socialTimelineId;
    @SerializedName("media_type")
    private String mediaType;
    @SerializedName("file")
    private String file;
    @SerializedName("file_path")
    private String filePath;
    /**
     * width and height are primitive ints, so an entry without them, such as a "Link" or "Status",
     * reads as 0, and a JSON null also leaves 0. A caller that sizes a view from them must handle
     * zero.
     */
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    /**
     * Absent string keys read as null, so a caller checks mediaType before it uses the file or
     * link fields.
     */
    @SerializedName("link_url")
    private String linkUrl;
    @SerializedName("link_image")
    private String linkImage;
    @SerializedName("link_title")
    private String linkTitle;
    @SerializedName("link_description")
    private String linkDescription;
    @SerializedName("link_host")
    private String linkHost;

    public String getId() {
        return id;
    }

    public String getSocialTimelineId() {
        return socialTimelineId;
    }

    public String getMediaType() {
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
