package com.dravatro.aktivocore.data.models.schemas.feed;

/**
 * The member a feed notification comes from (who liked or commented). Field names are the JSON
 * keys, as in FeedNotificationMetadata.
 */
public class LikeFrom {
  private String member_id;
  private String name;
  private String photo;

  public String getMember_id() {
    return member_id;
  }

  public String getName() {
    return name;
  }

  public String getPhoto() {
    return photo;
  }
}
