package com.dravatro.aktivocore.data.models.schemas.feed.response;

import com.dravatro.aktivocore.data.models.schemas.feed.CommentSchema;

/**
 * One comment in a post's details (FeedEmbeddedResponse.comments): the keys of CommentSchema.
 */
public class FeedCommentResponse extends CommentSchema {
}
