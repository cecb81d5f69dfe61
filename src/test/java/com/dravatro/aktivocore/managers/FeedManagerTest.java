/*
 * Drives the social feed through AktivoManager as several members in turn: text, image, video and
 * link posts, edits to them, likes, comments, hiding, unfollowing, reporting, deleting, and the
 * notifications that likes and comments produce. SignIn.as switches the acting member. Each result
 * is checked by reading a member's feed again with find, so assertions reflect server state after
 * the preceding blockingAwait. Some members are signed in by more than one test. Refusals that end
 * a Completable are read with blockingGet, which hands back the error instead of throwing.
 */
package com.dravatro.aktivocore.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravatro.aktivocore.data.models.feed.Comment;
import com.dravatro.aktivocore.data.models.feed.Feed;
import com.dravatro.aktivocore.data.models.feed.FeedNotificationMetadata;
import com.dravatro.aktivocore.data.models.feed.SocialMedia;
import com.dravatro.aktivocore.data.models.feed.enums.FeedStatusEnum;
import com.dravatro.aktivocore.data.models.feed.enums.MediaTypeEnum;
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
import com.dravatro.aktivocore.data.models.queries.socialfeeed.UpdateImageFeedQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.UpdateTextFeedQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.UpdateVideoFeedQuery;
import com.dravatro.aktivocore.data.models.schemas.feed.response.FeedEmbeddedResponse;
import com.dravatro.aktivocore.exceptions.FeedException;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import host.DeviceRunner;

@RunWith(DeviceRunner.class)
public class FeedManagerTest {

    /**
     * Reads page 1 of the member's feed and returns the first post whose caption matches exactly,
     * or null. A post that sits only on a later page is reported as absent. Because equals is
     * called on the argument, posts with a null caption are skipped without failing.
     */
    private static Feed find(AktivoManager aktivo, String member, String caption) {
        for (Feed feed : aktivo.getFeeds(new SocialFeedQuery(member, 1)).blockingGet()) {
            if (caption.equals(feed.getCaption())) return feed;
        }
        return null;
    }

    /**
     * Fills an RGB image with random pixel noise and writes it as PNG. Noise compresses poorly, so
     * large dimensions give a large file. The fixed seed 7 gives the same pixels on every run.
     */
    private static File image(String name, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Random noise = new Random(7);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.setRGB(x, y, noise.nextInt());
        // Each call makes its own temporary directory, so two images with the same name never
        // overwrite each other.
        File file = new File(Files.createTempDirectory("feed").toFile(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void likesAndCommentsOnAPostShowInTheFeedAndItsFeedback() throws Exception {
        AktivoManager aktivo = SignIn.as("social-1");
        aktivo.postTextFeed(new PostTextFeedQuery("social-1", "Ran 10k before work")).blockingAwait();
        // Posting returns nothing to read, so the new post's id is taken from the author's own
        // feed by caption.
        String postId = find(aktivo, "social-1", "Ran 10k before work").getId();

        aktivo = SignIn.as("social-2");
        // A second member likes and comments, and the feed then shows the post from that member's
        // side: the like flag is set for the current member and the like total is 1.
        aktivo.likeUnlikeAFeed(new FeedLikeDisLikeQuery("social-2", postId, FeedStatusEnum.Like)).blockingAwait();
        aktivo.postCommentToFeed(new FeedPostCommentQuery("social-2", postId, "Great pace!")).blockingAwait();
        Feed feed = find(aktivo, "social-2", "Ran 10k before work");
        assertEquals("Mei Chan", feed.getName());
        assertEquals(MediaTypeEnum.Status, feed.getMediaType());
        assertTrue(feed.isCurrentUserAlreadyLiked());
        assertEquals(1, feed.getTotalLikes());
        // The single comment is first in the list and carries the commenter's id, name and photo
        // along with the post id and the feedback type.
        Comment comment = feed.getCommentList().get(0);
        assertEquals("social-2", comment.getUserId());
        assertEquals("Tom Lau", comment.getName());
        assertEquals("https://cdn.fitplatform.example/members/social-2.jpg", comment.getPhoto());
        assertEquals(postId, comment.getSocialFeedId());
        assertEquals("Comment", comment.getFeedbackType());
        assertEquals("Great pace!", comment.getComment());

        // The feedback call returns likes and comments as arrays, each expected to hold the second
        // member's entry first.
        FeedEmbeddedResponse feedback = aktivo.getCommentLikesList(new FeedDetailsQuery(postId)).blockingGet();
        assertEquals("social-2", feedback.getLikes()[0].getMemberId());
        assertEquals("Great pace!", feedback.getComments()[0].getComment());

        // Unliking brings the like total back to 0 and clears the flag, while the comment count
        // stays at 1.
        aktivo.likeUnlikeAFeed(new FeedLikeDisLikeQuery("social-2", postId, FeedStatusEnum.UnLike)).blockingAwait();
        feed = find(aktivo, "social-2", "Ran 10k before work");
        assertFalse(feed.isCurrentUserAlreadyLiked());
        assertEquals(0, feed.getTotalLikes());
        assertEquals(1, feed.getTotalComments());
    }

    @Test
    public void imagesVideosAndLinksArePostedAndUpdated() throws Exception {
        AktivoManager aktivo = SignIn.as("social-3");
        File big = image("harbour.png", 2400, 1800);
        // The noisy 2400 by 1800 PNG is checked to be over 1000 KB before upload, and the post is
        // then expected to hold a 1280 by 960 image, the same 4:3 ratio at a smaller size.
        assertTrue(big.length() / 1024 > 1000);
        aktivo.postImageFeed(new PostImageFeedQuery("social-3", "Harbour walk", big)).blockingAwait();
        File clip = new File(big.getParentFile(), "stretch.mp4");
        // Writes a twelve-byte file with an .mp4 name beside the image, enough for the video post
        // to take; the test then checks that the file name is kept.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        aktivo.postVideoFeed(new PostVideoFeedQuery("social-3", "Stretching", clip)).blockingAwait();
        aktivo.postLinkFeed(new PostLinkFeedQuery("social-3", "Read this", "https://news.example/walk",
                "https://news.example/i.png", "Walk more", "news.example", "Why walking helps")).blockingAwait();

        // Each post is found by its caption and its first media item is checked for type; the link
        // post keeps its URL and host.
        SocialMedia photo = find(aktivo, "social-3", "Harbour walk").getSocialMediaList().get(0);
        assertEquals(MediaTypeEnum.Image, photo.getMediaType());
        assertEquals(1280, photo.getWidth());
        assertEquals(960, photo.getHeight());
        SocialMedia video = find(aktivo, "social-3", "Stretching").getSocialMediaList().get(0);
        assertEquals(MediaTypeEnum.Video, video.getMediaType());
        assertEquals("stretch.mp4", video.getFile());
        SocialMedia link = find(aktivo, "social-3", "Read this").getSocialMediaList().get(0);
        assertEquals(MediaTypeEnum.Link, link.getMediaType());
        assertEquals("https://news.example/walk", link.getLinkUrl());
        assertEquals("news.example", link.getLinkHost());

        // The media item's timeline id identifies the post itself, as the text update at the end
        // confirms by finding the renamed post under that id.
        String imagePost = photo.getSocialTimelineId();
        // The 40 by 30 replacement keeps its width, unlike the large first upload, and the stored
        // media takes the new file name.
        aktivo.updateImageFeed(new UpdateImageFeedQuery(imagePost, "Pier", image("pier.jpg", 40, 30))).blockingAwait();
        aktivo.updateVideoFeed(new UpdateVideoFeedQuery(video.getSocialTimelineId(), "Stretching, day 2", clip)).blockingAwait();
        aktivo.updateFeedLink(new UpdateFeedLinkQuery(link.getSocialTimelineId(), "Read this too", "https://news.example/sleep",
                "https://news.example/j.png", "Sleep more", "news.example", "Why sleep helps")).blockingAwait();
        photo = find(aktivo, "social-3", "Pier").getSocialMediaList().get(0);
        assertEquals(40, photo.getWidth());
        assertEquals("pier.jpg", photo.getFile());
        assertEquals(MediaTypeEnum.Video, find(aktivo, "social-3", "Stretching, day 2").getMediaType());
        assertEquals("Sleep more", find(aktivo, "social-3", "Read this too").getSocialMediaList().get(0).getLinkTitle());
        // A text update on the image post changes only its caption; the post keeps its id.
        aktivo.updateFeedText(new UpdateTextFeedQuery(imagePost, "Pier at dusk")).blockingAwait();
        assertEquals(imagePost, find(aktivo, "social-3", "Pier at dusk").getId());
    }

    @Test
    public void hiddenUnfollowedReportedAndDeletedPostsLeaveTheFeed() throws Exception {
        AktivoManager aktivo = SignIn.as("social-3");
        // This post is made first so that unfollowing social-3 later has a post to take out of
        // social-6's feed.
        aktivo.postTextFeed(new PostTextFeedQuery("social-3", "Cycling to work")).blockingAwait();
        aktivo = SignIn.as("social-1");
        aktivo.postTextFeed(new PostTextFeedQuery("social-1", "Salad for lunch")).blockingAwait();
        aktivo.postTextFeed(new PostTextFeedQuery("social-1", "Evening yoga")).blockingAwait();
        String salad = find(aktivo, "social-1", "Salad for lunch").getId();

        aktivo = SignIn.as("social-6");
        aktivo.postTextFeed(new PostTextFeedQuery("social-6", "Rest day")).blockingAwait();
        // Hiding takes only that one post out of social-6's feed; the same author's other post
        // stays.
        aktivo.hideFeed(new HideFeedQuery("social-6", salad)).blockingAwait();
        assertNull(find(aktivo, "social-6", "Salad for lunch"));
        assertNotNull(find(aktivo, "social-6", "Evening yoga"));
        aktivo.unFollowUser(new UnFollowUserQuery("social-6", "social-3")).blockingAwait();
        assertNull(find(aktivo, "social-6", "Cycling to work"));
        // Reporting social-1 takes that member's remaining posts out of the reporter's feed too.
        aktivo.reportUser(new ReportUserQuery("social-6", "social-1", ReportUserQuery.ReportCategory.Spam, "Adverts")).blockingAwait();
        assertNull(find(aktivo, "social-6", "Evening yoga"));

        aktivo = SignIn.as("social-1");
        // The post hidden by another member still shows for its author, and only deleting it
        // removes it there.
        assertNotNull(find(aktivo, "social-1", "Salad for lunch"));
        aktivo.deleteFeed(new DeleteFeedQuery(salad)).blockingAwait();
        assertNull(find(aktivo, "social-1", "Salad for lunch"));
    }

    @Test
    public void likesAndCommentsOnAnotherMembersPostNotifyTheAuthor() throws Exception {
        AktivoManager aktivo = SignIn.as("social-5");
        aktivo.postTextFeed(new PostTextFeedQuery("social-5", "First swim")).blockingAwait();
        String swim = find(aktivo, "social-5", "First swim").getId();
        // The author's like on their own post is expected to notify no one, so the unread count of
        // 2 comes only from social-2's like and comment.
        aktivo.likeUnlikeAFeed(new FeedLikeDisLikeQuery("social-5", swim, FeedStatusEnum.Like)).blockingAwait();
        aktivo = SignIn.as("social-2");
        aktivo.likeUnlikeAFeed(new FeedLikeDisLikeQuery("social-2", swim, FeedStatusEnum.Like)).blockingAwait();
        aktivo.postCommentToFeed(new FeedPostCommentQuery("social-2", swim, "Well done")).blockingAwait();

        aktivo = SignIn.as("social-5");
        assertEquals(2, (int) aktivo.getUnreadNotificationCount(new UnreadNotificationCountQuery("social-5")).blockingGet());
        List<FeedNotificationMetadata> unread = aktivo.getFeedNotifications(new NotificationsListQuery("social-5", 0, 10, false)).blockingGet();
        // Unread notifications come newest first: the comment was made after the like, so it sits
        // at index 0.
        assertEquals("Tom Lau commented on your post", unread.get(0).getBody());
        assertEquals("Tom Lau liked your post", unread.get(1).getBody());
        // The like's payload points at the post, and its sender is social-2.
        assertEquals(swim, unread.get(1).getPayload().getSocial_id());
        assertEquals("social-2", unread.get(1).getFrom().getMember_id());

        // Marking one notification read lowers the unread count from 2 to 1 and moves it to the
        // read list, where it has a read time.
        aktivo.markNotificationAsRead(new MarkNotificationReadQuery("social-5", unread.get(1).get_id(), true)).blockingAwait();
        assertEquals(1, (int) aktivo.getUnreadNotificationCount(new UnreadNotificationCountQuery("social-5")).blockingGet());
        List<FeedNotificationMetadata> read = aktivo.getFeedNotifications(new NotificationsListQuery("social-5", 0, 10, true)).blockingGet();
        assertEquals(unread.get(1).get_id(), read.get(0).get_id());
        assertNotNull(read.get(0).getRead_at());
        // The full list holds read and unread notifications together; asking with 1, 1 gives one
        // entry, the like, which comes after the newer comment.
        List<FeedNotificationMetadata> second = aktivo.getAllFeedNotifications(new AllNotificationsListQuery("social-5", 1, 1)).blockingGet();
        assertEquals(1, second.size());
        assertEquals(unread.get(1).get_id(), second.get(0).get_id());
    }

    @Test
    public void refusalsFailWithAFeedException() throws Exception {
        AktivoManager aktivo = SignIn.as("social-4");
        // a page past the last one is an empty list, not an error
        assertTrue(aktivo.getFeeds(new SocialFeedQuery("social-4", 10000)).blockingGet().isEmpty());
        // a status other than "1": unliking a post the member never liked
        aktivo.postTextFeed(new PostTextFeedQuery("social-4", "Stairs not lift")).blockingAwait();
        String stairs = find(aktivo, "social-4", "Stairs not lift").getId();
        // The member never liked this post, so unliking is refused; blockingGet on the Completable
        // returns the FeedException it ended with, whose code is 10000.
        FeedException refused = (FeedException) aktivo.likeUnlikeAFeed(new FeedLikeDisLikeQuery("social-4", stairs, FeedStatusEnum.UnLike)).blockingGet();
        assertEquals(10000, refused.errorCode());
        // files of a type the feed does not take are refused before any upload
        File notes = new File(Files.createTempDirectory("feed").toFile(), "notes.txt");
        Files.write(notes.toPath(), "x".getBytes());
        // A .txt file is rejected with a format message for both image and video posts.
        assertEquals("Image file format is not accepted",
                aktivo.postImageFeed(new PostImageFeedQuery("social-4", "Notes", notes)).blockingGet().getMessage());
        assertEquals("Video file format is not accepted",
                aktivo.postVideoFeed(new PostVideoFeedQuery("social-4", "Notes", notes)).blockingGet().getMessage());
        // A file with no extension is refused as an image as well.
        File scan = new File(notes.getParentFile(), "scan");
        Files.write(scan.toPath(), "x".getBytes());
        assertEquals("Image file format is not accepted",
                aktivo.postImageFeed(new PostImageFeedQuery("social-4", "Scan", scan)).blockingGet().getMessage());
        // None of the refused posts reached the feed.
        assertNull(find(aktivo, "social-4", "Notes"));
    }
}
