/*
 * Carries one social feed post, built through a single thirteen-argument constructor and exposed
 * only through getters. The two lists are stored as passed and returned as the same references, so
 * a change made through getCommentList or getSocialMediaList shows in this Feed. The counts are
 * separate fields, and nothing here ties totalComments to commentList's size or totalLikes to the
 * liked flag.
 */
package com.dravatro.aktivocore.data.models.feed;

import com.dravatro.aktivocore.data.models.feed.enums.MediaTypeEnum;

import java.util.List;

/**
 * One post of the social feed: its author, caption, whether the current user already liked it,
 * its like and comment counts, the comments and media that came with it, and the media type of
 * its first media entry (Status when there is none).
 */
public class Feed {
    private String id;
    private String caption;
    private String memberId;
    private String name;
    private String photo;
    private String department;
    private String createdAt;
    /**
     * Depends on who asked: the same post fetched for another user can carry a different value
     * here.
     */
    private boolean isCurrentUserAlreadyLiked;
    private int totalLikes;
    /**
     * A total from the caller, independent of how many comments commentList holds.
     */
    private int totalComments;
    private List<Comment> commentList;
    private List<SocialMedia> socialMediaList;
    /**
     * Set by the caller and not derived here from socialMediaList; the Status fallback for a post
     * without media is applied by whoever builds the Feed.
     */
    private MediaTypeEnum mediaType;

    /**
     * Positional arguments, many of them Strings, so a swapped pair still compiles; the order
     * follows the field list.
     */
    public Feed(String id, String caption, String memberId, String name, String photo, String department,
                String createdAt, boolean isCurrentUserAlreadyLiked, int totalLikes, int totalComments,
                List<Comment> commentList, List<SocialMedia> socialMediaList, MediaTypeEnum mediaType) {
        this.id = id;
        this.caption = caption;
        this.memberId = memberId;
        this.name = name;
        this.photo = photo;
        this.department = department;
        this.createdAt = createdAt;
        this.isCurrentUserAlreadyLiked = isCurrentUserAlreadyLiked;
        this.totalLikes = totalLikes;
        this.totalComments = totalComments;
        this.commentList = commentList;
        this.socialMediaList = socialMediaList;
        this.mediaType = mediaType;
    }

    public String getId() {
        return id;
    }

    public String getCaption() {
        return caption;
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

    public boolean isCurrentUserAlreadyLiked() {
        return isCurrentUserAlreadyLiked;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    public List<SocialMedia> getSocialMediaList() {
        return socialMediaList;
    }

    public MediaTypeEnum getMediaType() {
        return mediaType;
    }
}
