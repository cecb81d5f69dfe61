package com.dravatro.aktivocore.data.models.schemas.feed;

/**
 * One feed notification as the server sends it; FeedController copies it into a
 * FeedNotificationMetadata. Field names are the JSON keys. read_at stays null while unread.
 */
public class LikeResponseData {
  private String body;
  private String _id;
  private String icon_url;
  private String created_at;
  private String read_at;
  private LikePayload payload;
  private LikeFrom from;
  private BodyDetails body_details;

  public String getBody() {
    return body;
  }

  public String get_id() {
    return _id;
  }

  public String getIcon_url() {
    return icon_url;
  }

  public String getCreated_at() {
    return created_at;
  }

  public String getRead_at() {
    return read_at;
  }

  public LikePayload getPayload() {
    return payload;
  }

  public LikeFrom getFrom() {
    return from;
  }

  public BodyDetails getBody_details() {
    return body_details;
  }
}
