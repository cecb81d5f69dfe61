/*
 * Carries one feed notification. It holds strings for the body, id, icon URL, creation time and
 * read time, plus a LikePayload, a LikeFrom and a BodyDetails object. Every field is set by the
 * single constructor and can be replaced through its setter, and no value is checked or converted.
 */
package com.dravatro.aktivocore.data.models.feed;

import com.dravatro.aktivocore.data.models.schemas.feed.BodyDetails;
import com.dravatro.aktivocore.data.models.schemas.feed.LikeFrom;
import com.dravatro.aktivocore.data.models.schemas.feed.LikePayload;

public class FeedNotificationMetadata {
  private String body ;
  private String _id ;
  private String icon_url ;
  private String created_at ;
  /**
   * read_at is kept as a plain string; nothing here parses it or tests whether it is set.
   */
  private String read_at;
  private LikePayload payload ;
  private LikeFrom from ;
  private BodyDetails body_details ;

  /**
   * Arguments are stored in the order given, with read_at fifth, between created_at and payload;
   * null is accepted for any of the eight.
   */
  public FeedNotificationMetadata(String body, String _id, String icon_url, String created_at, String read_at,
                                  LikePayload payload, LikeFrom from, BodyDetails body_details) {
    this.body = body;
    this._id = _id;
    this.icon_url = icon_url;
    this.created_at = created_at;
    this.read_at = read_at;
    this.payload = payload;
    this.from = from;
    this.body_details = body_details;
  }

  public String getRead_at() {
    return read_at;
  }

  public void setRead_at(String read_at) {
    this.read_at = read_at;
  }

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public String get_id() {
    return _id;
  }

  public void set_id(String _id) {
    this._id = _id;
  }

  public String getIcon_url() {
    return icon_url;
  }

  public void setIcon_url(String icon_url) {
    this.icon_url = icon_url;
  }

  public String getCreated_at() {
    return created_at;
  }

  public void setCreated_at(String created_at) {
    this.created_at = created_at;
  }

  public LikePayload getPayload() {
    return payload;
  }

  public void setPayload(LikePayload payload) {
    this.payload = payload;
  }

  public LikeFrom getFrom() {
    return from;
  }

  public void setFrom(LikeFrom from) {
    this.from = from;
  }

  public BodyDetails getBody_details() {
    return body_details;
  }

  public void setBody_details(BodyDetails body_details) {
    this.body_details = body_details;
  }

  @Override
  public String toString() {
    // The text starts with ClassPojo rather than the class name and leaves out read_at and
    // body_details, so two objects that differ only in those fields print the same.
    return "ClassPojo [body = " + body + ", _id = " + _id + ", icon_url = " + icon_url + ", created_at = " + created_at + ", payload = " + payload + ", from = " + from + "]";
  }
}
