/*
 * Holds four independent strings, all set by the one constructor, each readable or replaceable
 * through its own getter and setter. Nothing is checked, so any of them may be null or empty.
 */
package com.dravatro.aktivocore.data.models.schemas.feed;

public class BodyDetails {

    /**
     * No serializer annotations are present, so any name-based mapping would use these snake_case
     * names as they stand, and renaming a field would change that key.
     */
    private String reaction_display_name;
    private String post_author_display_name;
    private String caption_title;
    private String post_member_id;

    public BodyDetails (String reaction_display_name, String post_author_display_name, String caption_title, String post_member_id) {
        this.reaction_display_name = reaction_display_name;
        this.post_author_display_name = post_author_display_name;
        this.caption_title = caption_title;
        this.post_member_id = post_member_id;
    }

    public String getReaction_display_name() {
        return reaction_display_name;
    }

    public void setReaction_display_name(String reaction_display_name) {
        this.reaction_display_name = reaction_display_name;
    }

    public String getPost_author_display_name() {
        return post_author_display_name;
    }

    public void setPost_author_display_name(String post_author_display_name) {
        this.post_author_display_name = post_author_display_name;
    }

    public String getCaption_title() {
        return caption_title;
    }

    public void setCaption_title(String caption_title) {
        this.caption_title = caption_title;
    }

    public String getPost_member_id() {
        return post_member_id;
    }

    public void setPost_member_id(String post_member_id) {
        this.post_member_id = post_member_id;
    }
}
