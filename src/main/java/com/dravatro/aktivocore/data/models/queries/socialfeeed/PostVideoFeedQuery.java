/*
 * Bundles the posting user, the caption and the video file to upload; the File reference is stored
 * as given, without checking that the file exists or is readable.
 */
package com.dravatro.aktivocore.data.models.queries.socialfeeed;

import java.io.File;

/**
 * Posts a video file with a caption as the user.
 */
public class PostVideoFeedQuery {

    private String userId;
    private String text;
    private File file;

    public PostVideoFeedQuery(String userId, String text, File file) {
        this.userId = userId;
        this.text = text;
        this.file = file;
    }

    public String getUserId() {
        return userId;
    }

    public String getText() {
        return text;
    }

    public File getFile() {
        return file;
    }
}
