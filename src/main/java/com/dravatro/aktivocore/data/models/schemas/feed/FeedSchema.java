/*
 * Maps one feed post from JSON through Gson, with lists of LikeSchema, CommentSchema and
 * SocialMediaSchema nested under it. Gson runs the implicit no-argument constructor, so the field
 * initializers create the empty lists first, and the keys present in the JSON then overwrite them.
 */
package com.dravatro.aktivocore.data.models.schemas.feed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One post of the feed list. The counts come as strings. The lists start empty, so a post sent
 * without comments or media reads as empty lists.
 */
public class FeedSchema {
    @SerializedName("_id")
    private String id;
    @SerializedName("caption_title")
    private String captionTitle;
    @SerializedName("member_id")
    private String memberId;
    @SerializedName("name")
    private String name;
    @SerializedName("photo")
    private String photo;
    @SerializedName("department")
    private String department;
    @SerializedName("created_at")
    private String createdAt;
    /**
     * An explicit "likes": null in the JSON still replaces the empty list with null; only an
     * absent key keeps the initializer's value.
     */
    @SerializedName("likes")
    private ArrayList<LikeSchema> likesList = new ArrayList<>();
    /**
     * The counts are read separately from the lists, and nothing here ties them to the list sizes.
     * A caller that needs a number parses the string, so "3" becomes 3, and gets null when the key
     * is absent.
     */
    @SerializedName("likes_count")
    private String likesCount;
    @SerializedName("comments_count")
    private String commentsCount;
    @SerializedName("comments")
    private ArrayList<CommentSchema> comments = new ArrayList<>();
    @SerializedName("social_media")
    private ArrayList<SocialMediaSchema> socialMedia = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getCaptionTitle() {
        return captionTitle;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDepartment() {
        return department;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public ArrayList<LikeSchema> getLikesList() {
        return likesList;
    }

    public String getLikesCount() {
        return likesCount;
    }

    public String getCommentsCount() {
        return commentsCount;
    }

    /**
     * The getters return the live lists, so a caller that adds to one changes this post.
     */
    public ArrayList<CommentSchema> getComments() {
        return comments;
    }

    public ArrayList<SocialMediaSchema> getSocialMedia() {
        return socialMedia;
    }
}
