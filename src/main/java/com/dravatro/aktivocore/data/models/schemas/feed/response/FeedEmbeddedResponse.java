/*
 * Holds two arrays, likes and comments. Each getter returns the same array object and each setter
 * replaces it, so edits made through a getter change this instance.
 */
package com.dravatro.aktivocore.data.models.schemas.feed.response;

public class FeedEmbeddedResponse {
    private FeedLikeResponse[] likes;
    private FeedCommentResponse[] comments;

    public FeedLikeResponse[] getLikes() {
        return likes;
    }

    public void setLikes(FeedLikeResponse[] likes) {
        this.likes = likes;
    }

    public FeedCommentResponse[] getComments() {
        return comments;
    }

    public void setComments(FeedCommentResponse[] comments) {
        this.comments = comments;
    }

    @Override
    public String toString() {
        // Concatenating arrays prints their type and identity hash, not their elements.
        return "ClassPojo [likes = " + likes + ", comments = " + comments + "]";
    }
}
