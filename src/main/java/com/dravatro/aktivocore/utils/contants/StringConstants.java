/*
 * Shared string constants for media file naming, file-provider setup and a worker name, all
 * implicitly static final.
 */
package com.dravatro.aktivocore.utils.contants;

public interface StringConstants {
    String ANDROID = "Android";

    String VIDEO_FILE_EXTENSION_JPEG = ".mp4";
    String MEDIA_TYPE_VIDEO = "video";
    String MEDIA_TYPE_IMAGE = "image";
    String MEDIA_FILE_TITLE = "Title_";
    String MEDIA_FILE_EXTENSION_JPEG = ".jpeg";

    String PACKAGE = "package";

    /**
     * Starts with a dot so it can be appended directly to a prefix.
     */
    String AUTHORITY_SUFFIX = ".com.dravatro.aktivocore.fileprovider";
    String FOLDER_NAME_IMAGES = "images";

    String SYNC_CURRENT_DATA_WORKER_NAME = "SYNC_CURRENT_DATA_WORKER";
}
