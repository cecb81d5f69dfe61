/*
 * Serves the social feed: listing posts, likes and comments, posting and editing text, image,
 * video and link posts, and hiding, deleting, unfollowing and reporting. It also covers
 * notification lists, unread counts and marking notifications read. Every method hands its query
 * object to one FeedController and returns that controller's Single or Completable unchanged, so
 * the manager holds no state besides the controller and the stored context. Methods returning
 * Completable report only completion or error, while the Single ones carry data such as lists, a
 * count or the embedded comments-and-likes response.
 */
package com.dravatro.aktivocore.managers;

import android.content.Context;

import com.dravatro.aktivocore.controllers.FeedController;
import com.dravatro.aktivocore.data.models.feed.Feed;
import com.dravatro.aktivocore.data.models.feed.FeedNotificationMetadata;
import com.dravatro.aktivocore.data.models.queries.AllNotificationsListQuery;
import com.dravatro.aktivocore.data.models.queries.MarkNotificationReadQuery;
import com.dravatro.aktivocore.data.models.queries.NotificationsListQuery;
import com.dravatro.aktivocore.data.models.queries.UnreadNotificationCountQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.DeleteFeedQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.FeedDetailsQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.FeedLikeDisLikeQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.FeedPostCommentQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.HideFeedQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.PostImageFeedQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.PostLinkFeedQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.PostTextFeedQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.PostVideoFeedQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.ReportUserQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.SocialFeedQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.UnFollowUserQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.UpdateFeedLinkQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.UpdateFeedWithoutImageOrVideoQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.UpdateImageFeedQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.UpdateTextFeedQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.UpdateVideoFeedQuery;
import com.dravatro.aktivocore.data.models.schemas.feed.response.FeedEmbeddedResponse;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public class FeedManager {
    private Context context;
    private FeedController feedController;

    /**
     * Creates a FeedController from the context and passes it to the two-argument constructor.
     */
    public FeedManager(Context context) {
        this(context, new FeedController(context));
    }

    /**
     * Keeps the given controller for all calls.
     */
    public FeedManager(Context context, FeedController feedController) {
        this.context = context;
        this.feedController = feedController;
    }

    /**
     * Returns the controller's list for the SocialFeedQuery without filtering or sorting it.
     */
    public Single<List<Feed>> getFeedList(SocialFeedQuery socialFeedQuery) {
        return this.feedController.getFeedList(socialFeedQuery);
    }

    /**
     * Comments and likes for one post arrive together in a single FeedEmbeddedResponse rather than
     * as separate lists.
     */
    public Single<FeedEmbeddedResponse> getCommentsLikesList(FeedDetailsQuery feedDetailsQuery) {
        return this.feedController.getCommentsLikesList(feedDetailsQuery);
    }

    /**
     * One method serves both like and unlike; the FeedLikeDisLikeQuery carries which one, and
     * completion carries no data.
     */
    public Completable likeOrUnlikeAFeed(FeedLikeDisLikeQuery feedLikeDisLikeQuery) {
        return this.feedController.likeOrUnlikeAFeed(feedLikeDisLikeQuery);
    }

    public Completable postCommentToFeed(FeedPostCommentQuery feedPostCommentQuery) {
        return this.feedController.postCommentToFeed(feedPostCommentQuery);
    }

    /**
     * Hide, unfollow, report and delete all return Completable, so callers learn only whether the
     * controller call finished or failed.
     */
    public Completable hideFeed(HideFeedQuery hideFeedQuery) {
        return this.feedController.hideFeed(hideFeedQuery);
    }

    public Completable unFollowUser(UnFollowUserQuery unFollowUserQuery) {
        return this.feedController.unFollowUser(unFollowUserQuery);
    }

    public Completable reportUser(ReportUserQuery reportUserQuery) {
        return this.feedController.reportUser(reportUserQuery);
    }

    public Completable deleteFeed(DeleteFeedQuery deleteFeedQuery) {
        return this.feedController.deleteFeed(deleteFeedQuery);
    }

    /**
     * The two notification listings take separate query types, NotificationsListQuery here and
     * AllNotificationsListQuery below, and both yield FeedNotificationMetadata lists.
     */
    public Single<List<FeedNotificationMetadata>> getFeedNotifications(NotificationsListQuery notificationsListQuery) {
        return this.feedController.getFeedNotifications(notificationsListQuery);
    }

    public Single<List<FeedNotificationMetadata>> getAllFeedNotifications(AllNotificationsListQuery allNotificationsListQuery) {
        return this.feedController.getAllFeedNotifications(allNotificationsListQuery);
    }

    /**
     * The unread count is emitted as a single Integer.
     */
    public Single<Integer> getUnreadNotificationCount(UnreadNotificationCountQuery unreadNotificationCountQuery) {
        return this.feedController.getUnreadNotificationCount(unreadNotificationCountQuery);
    }

    /**
     * Marking a notification read returns no data, so an updated count needs a fresh
     * getUnreadNotificationCount call.
     */
    public Completable markNotificationAsRead(MarkNotificationReadQuery markNotificationReadQuery) {
        return this.feedController.markNotificationAsRead(markNotificationReadQuery);
    }

    /**
     * Posting is split by content kind (image, video, text and link), each with its own query type
     * and a Completable result.
     */
    public Completable postImageFeed(PostImageFeedQuery postImageFeedQuery) {
        return this.feedController.postImageFeed(postImageFeedQuery);
    }

    public Completable postVideoFeed(PostVideoFeedQuery postVideoFeedQuery) {
        return this.feedController.postVideoFeed(postVideoFeedQuery);
    }

    /**
     * The fully qualified parameter type here and below names the same class as the import, so
     * overload resolution is unaffected.
     */
    public Completable postTextFeed(
            com.dravatro.aktivocore.data.models.queries.socialfeeed.PostTextFeedQuery postTextFeedQuery) {
        return this.feedController.postTextFeed(postTextFeedQuery);
    }

    public Completable postLinkFeed(
            com.dravatro.aktivocore.data.models.queries.socialfeeed.PostLinkFeedQuery postLinkFeedQuery) {
        return this.feedController.postLinkFeed(postLinkFeedQuery);
    }

    /**
     * Updates come in five forms: image, video, text only, without image or video, and link, each
     * mapped to its own controller method.
     */
    public Completable updateImageFeed(
            com.dravatro.aktivocore.data.models.queries.socialfeeed.UpdateImageFeedQuery updateImageFeedQuery) {
        return this.feedController.updateImageFeed(updateImageFeedQuery);
    }

    public Completable updateVideoFeed(
            com.dravatro.aktivocore.data.models.queries.socialfeeed.UpdateVideoFeedQuery updateVideoFeedQuery) {
        return this.feedController.updateVideoFeed(updateVideoFeedQuery);
    }

    public Completable updateFeedText(
            com.dravatro.aktivocore.data.models.queries.socialfeeed.UpdateTextFeedQuery updateTextFeedQuery) {
        return this.feedController.updateFeedText(updateTextFeedQuery);
    }

    /**
     * Separate from updateFeedText; the two differ in query type, and which fields each sends is
     * decided by the controller.
     */
    public Completable updateFeedWithoutImageOrVideo(
            com.dravatro.aktivocore.data.models.queries.socialfeeed.UpdateFeedWithoutImageOrVideoQuery updateFeedWithoutImageOrVideoQuery) {
        return this.feedController.updateFeedWithoutImageOrVideo(updateFeedWithoutImageOrVideoQuery);
    }

    /**
     * Link edits use their own UpdateFeedLinkQuery, matching postLinkFeed for new link posts.
     */
    public Completable updateFeedLink(
            com.dravatro.aktivocore.data.models.queries.socialfeeed.UpdateFeedLinkQuery updateFeedLinkQuery) {
        return this.feedController.updateFeedLink(updateFeedLinkQuery);
    }
}
