/*
 * Maps one JSON object with seven string keys onto fields through Gson's @SerializedName. Every
 * value, createdAt included, stays raw text with no parsing or checks.
 */
package com.dravatro.aktivocore.data.models.schemas.feed;

import com.google.gson.annotations.SerializedName;

public class LikeSchema {
    /**
     * Fields have package access, so other classes in this package can read and write them without
     * the accessors.
     */
    @SerializedName("_id")
    String id;
    @SerializedName("member_id")
    String memberId;
    @SerializedName("name")
    String name;
    @SerializedName("photo")
    String photo;
    @SerializedName("social_id")
    String socialId;
    /**
     * The JSON key is all lower case, feedbacktype, while the field and accessors use
     * feedBackType; the annotation links the two.
     */
    @SerializedName("feedbacktype")
    String feedBackType;
    /**
     * Kept as the raw JSON string; callers must parse it themselves.
     */
    @SerializedName("created_at")
    String createdAt;

    /**
     * There is no no-argument constructor, so Gson allocates instances without running this one,
     * and any field it does not find stays null.
     */
    public LikeSchema(String id, String memberId, String name, String photo, String socialId, String feedBackType, String createdAt) {
        this.id = id;
        this.memberId = memberId;
        this.name = name;
        this.photo = photo;
        this.socialId = socialId;
        this.feedBackType = feedBackType;
        this.createdAt = createdAt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSocialId() {
        return socialId;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    public String getFeedBackType() {
        return feedBackType;
    }

    public void setFeedBackType(String feedBackType) {
        this.feedBackType = feedBackType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
