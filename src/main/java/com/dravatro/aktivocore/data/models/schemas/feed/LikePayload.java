package com.dravatro.aktivocore.data.models.schemas.feed;

/**
 * What a feed notification is about: the post (social_id) and the kind of feedback on it, such as
 * "Like" or "Comment". Field names are the JSON keys, as in FeedNotificationMetadata.
 */
public class LikePayload {
  private String social_id;
  private String feedbacktype;

  public String getSocial_id() {
    return social_id;
  }

  public String getFeedbacktype() {
    return feedbacktype;
  }
}
