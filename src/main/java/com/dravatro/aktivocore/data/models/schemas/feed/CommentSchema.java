/*
 * Maps one comment object from JSON through Gson, which sets the fields straight from the keys.
 * The class has no constructor of its own and no setters, so the getters give read-only access.
 */
package com.dravatro.aktivocore.data.models.schemas.feed;

import com.google.gson.annotations.SerializedName;

/**
 * A comment is feedback of type "Comment" on a post, so it has LikeSchema's keys plus the text.
 */
public class CommentSchema {
    @SerializedName("_id")
    private String id;
    /**
     * The member_id key lands in userId, so getUserId returns the commenting member's id.
     */
    @SerializedName("member_id")
    private String userId;
    @SerializedName("name")
    private String name;
    @SerializedName("photo")
    private String photo;
    @SerializedName("social_id")
    private String socialFeedId;
    /**
     * Holds the raw string, such as "Comment"; nothing here checks its value, and it is null when
     * the key is absent.
     */
    @SerializedName("feedbacktype")
    private String feedbackType;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("comment")
    private String comment;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSocialFeedId() {
        return socialFeedId;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getComment() {
        return comment;
    }
}
