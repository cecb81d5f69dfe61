/*
 * Bundles the target post's id, its new caption and the replacement video file; the File is stored
 * as given and nothing here checks that it exists or is readable.
 */
package com.dravatro.aktivocore.data.models.queries.socialfeeed;

import java.io.File;

/**
 * Replaces the caption and video of the post socialId.
 */
public class UpdateVideoFeedQuery {

    private String socialId;
    private String text;
    private File file;

    public UpdateVideoFeedQuery(String socialId, String text, File file) {
        this.socialId = socialId;
        this.text = text;
        this.file = file;
    }

    public String getSocialId() {
        return socialId;
    }

    public String getText() {
        return text;
    }

    public File getFile() {
        return file;
    }
}
