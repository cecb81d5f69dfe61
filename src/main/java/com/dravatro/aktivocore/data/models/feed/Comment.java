/*
 * Holds one feed comment as plain strings, set once by the constructor and read through getters.
 * No field is parsed or checked, so createdAt keeps whatever text format the caller passed.
 */
package com.dravatro.aktivocore.data.models.feed;

/**
 * One comment on a feed post, in the order of CommentSchema: who wrote it, on which post, when,
 * and the text.
 */
public class Comment {
    private String id;
    private String userId;
    private String name;
    private String photo;
    private String socialFeedId;
    private String feedbackType;
    private String createdAt;
    private String comment;

    /**
     * All eight arguments are Strings, so a swapped pair such as userId and socialFeedId still
     * compiles; callers must keep this order, which matches the field list.
     */
    public Comment(String id, String userId, String name, String photo, String socialFeedId, String feedbackType,
                   String createdAt, String comment) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.photo = photo;
        this.socialFeedId = socialFeedId;
        this.feedbackType = feedbackType;
        this.createdAt = createdAt;
        this.comment = comment;
    }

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
