package com.dravatro.aktivocore.data.models.schemas.feed.response;

import com.dravatro.aktivocore.data.models.schemas.feed.LikeSchema;

/**
 * One like in a post's details (FeedEmbeddedResponse.likes): the keys of LikeSchema.
 */
public class FeedLikeResponse extends LikeSchema {

    public FeedLikeResponse(String id, String memberId, String name, String photo, String socialId,
                            String feedBackType, String createdAt) {
        super(id, memberId, name, photo, socialId, feedBackType, createdAt);
    }
}
