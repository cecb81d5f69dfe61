/*
 * Turns feed and notification requests into calls on AktivoApiRepository and turns the replies
 * into RxJava results for the caller. Each public method unpacks a query object, calls one
 * repository method with subscribeOn and observeOn set to the io scheduler, and returns either a
 * Completable for a write or a Single for a read. Every write except markNotificationAsRead
 * completes only when ApiResponse status equals SUCCESS, and markNotificationAsRead checks for
 * non-null data instead. Reads run through private emitter helpers that map schema objects into
 * Feed, Comment, SocialMedia and FeedNotificationMetadata models and wrap errors in FeedException.
 * Image and video uploads check size and extension, compressing large images first, before any
 * multipart body is built.
 */
package com.dravatro.aktivocore.controllers;

import android.content.Context;
import android.util.Log;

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
import com.dravatro.aktivocore.data.models.queries.socialfeeed.UpdateFeedWithoutImageOrVideoQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.UpdateImageFeedQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.UpdateTextFeedQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.UpdateVideoFeedQuery;
import com.dravatro.aktivocore.data.models.schemas.feed.CommentSchema;
import com.dravatro.aktivocore.data.models.schemas.feed.FeedSchema;
import com.dravatro.aktivocore.data.models.schemas.feed.LikeResponseData;
import com.dravatro.aktivocore.data.models.schemas.feed.LikeSchema;
import com.dravatro.aktivocore.data.models.schemas.feed.Metadata;
import com.dravatro.aktivocore.data.models.schemas.feed.SocialMediaSchema;
import com.dravatro.aktivocore.data.models.schemas.feed.response.FeedEmbeddedResponse;
import com.dravatro.aktivocore.data.repositories.AktivoApiRepository;
import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.exceptions.FeedException;
import com.dravatro.aktivocore.network.ApiResponse;
import com.dravatro.aktivocore.utils.AppSchedulerProvider;
import com.dravatro.aktivocore.utils.ImageCompression;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.HttpException;

public class FeedController {

    /**
     * Report category texts sent to the server. getReportCategory maps the two
     * ReportUserQuery.ReportCategory values onto these strings.
     */
    private static final String Spam = "Spam";
    private static final String InappropriateContent = "Inappropriate/offensive content";
    /**
     * Media type names matched by getMediaTypeEnum. A switch on strings is exact and
     * case-sensitive, so "image" in lower case does not match MEDIA_TYPE_IMAGE and maps to
     * MediaTypeEnum.Loading.
     */
    private static final String MEDIA_TYPE_STATUS = "Status";
    private static final String MEDIA_TYPE_LINK = "Link";
    private static final String MEDIA_TYPE_IMAGE = "Image";
    private static final String MEDIA_TYPE_VIDEO = "Video";
    private static final String TAG = "FeedController";
    /**
     * Fixed option text that reportUser sends with every report, next to the category, the
     * caller's message and FEEDBACK_TYPE_REPORT.
     */
    private static final String HIDE_THIS_POST = "Hide this post";
    private static final String FEEDBACK_TYPE_REPORT = "Report";

    /**
     * Status strings for the like endpoint. getValueOfFeedStatusEnum returns LIKE only for
     * FeedStatusEnum.Like and UNLIKE for every other value, null included.
     */
    private static final String LIKE = "Like";
    private static final String UNLIKE = "Unlike";
    /**
     * Feedback type strings passed by postCommentToFeed, hideFeed and unFollowUser, so that each
     * of these requests names its action.
     */
    private static final String FEEDBACK_TYPE = "Comment";
    private static final String FEEDBACK_TYPE_HIDE = "Hide";
    private static final String FEEDBACK_TYPE_UNFOLLOW = "Unfollow";
    /**
     * Limits in kilobytes, compared with File.length() / 1024 using integer division. Above the
     * image limit an image is compressed rather than refused. Above the video limit of 1024 * 1024
     * KB, which is 1 GiB, a video is refused outright.
     */
    private static final int THRESHOLD_FILE_SIZE_UPLOAD_IN_KB = 1000;
    private static final int THRESHOLD_FILE_SIZE_VIDEO_UPLOAD_IN_KB = 1024 * 1024;

    /**
     * Collaborators are assigned only in the constructor, so every method of one controller uses
     * the same repositories, context and scheduler provider.
     */
    private LocalRepository localRepository;
    private AktivoApiRepository aktivoApiRepository;
    /**
     * Read only to build an ImageCompression when an image goes over
     * THRESHOLD_FILE_SIZE_UPLOAD_IN_KB.
     */
    private Context context;
    private AppSchedulerProvider appSchedulerProvider;
    /**
     * Status an ApiResponse must carry for a status-checked write to complete. Any other string,
     * such as "0" or an empty string, makes the Completable fail with FeedException code 10000.
     */
    public static final String SUCCESS = "1";

    /**
     * Takes every collaborator from the caller. The context is kept only for image compression,
     * and the scheduler provider decides where each repository call subscribes and delivers.
     */
    public FeedController(Context context, LocalRepository localRepository, AktivoApiRepository aktivoApiRepository, AppSchedulerProvider appSchedulerProvider) {
        this.context = context;
        this.localRepository = localRepository;
        this.aktivoApiRepository = aktivoApiRepository;
        this.appSchedulerProvider = appSchedulerProvider;
    }

    /**
     * Builds a new LocalRepository, AktivoApiRepository and AppSchedulerProvider from the context
     * on every call. Two controllers created this way therefore share no repository instance.
     */
    public FeedController(Context context) {
        this(context, new LocalRepository(context), new AktivoApiRepository(context), new AppSchedulerProvider());
    }

    /**
     * @return list of feed object
     */
    public Single<List<Feed>> getFeedList(SocialFeedQuery socialFeedQuery) {
        // getFeedListEmitter runs inside subscribe, so the request goes out only when the returned
        // Single is subscribed. Each subscription sends its own request for the query's user id
        // and page number.
        return Single.create(new SingleOnSubscribe<List<Feed>>() {
            @Override
            public void subscribe(SingleEmitter<List<Feed>> emitter) throws Exception {
                getFeedListEmitter(socialFeedQuery, emitter);
            }
        });
    }

    public Single<FeedEmbeddedResponse> getCommentsLikesList(final FeedDetailsQuery feedDetailsQuery) {
        // The request starts on subscription. The Single fails with FeedException code 10000 when
        // the repository delivers a null FeedEmbeddedResponse. Any other response object is passed
        // on unchanged.
        return Single.create(new SingleOnSubscribe<FeedEmbeddedResponse>() {
            @Override
            public void subscribe(SingleEmitter<FeedEmbeddedResponse> emitter) throws Exception {
                getCommentsLikesListEmitter(feedDetailsQuery, emitter);
            }
        });
    }

    private String getValueOfFeedStatusEnum(FeedStatusEnum feedStatusEnum) {
        if (feedStatusEnum == FeedStatusEnum.Like) {
            return LIKE;
        }
        return UNLIKE;
    }

    public Completable likeOrUnlikeAFeed(final FeedLikeDisLikeQuery feedLikeDisLikeQuery) {
        // Sends the user id, the feed id, the Like or Unlike string and an empty fourth argument.
        // The map step returns its input unchanged, so the outcome is decided only by the status
        // check in flatMapCompletable.
        return aktivoApiRepository.callPostLikeUnLikeApi(feedLikeDisLikeQuery.getUserId(),
                feedLikeDisLikeQuery.getFeedId(),
                getValueOfFeedStatusEnum(feedLikeDisLikeQuery.getStatus()), "")
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(new Function<ApiResponse, ApiResponse>() {
                    @Override
                    public ApiResponse apply(ApiResponse apiResponse) throws Exception {
                        return apiResponse;
                    }
                }).flatMapCompletable(apiResponse -> {
                    // Completes only when status equals "1". Any other status fails with
                    // FeedException code 10000, and the message reads "Feed data is null" whatever
                    // the server said. Errors from the repository call itself reach the subscriber
                    // unwrapped, not as FeedException, because flatMapCompletable passes upstream
                    // errors through.
                    return Completable.create(emitter -> {
                        if (apiResponse.getStatus().equals(SUCCESS)) {
                            emitter.onComplete();
                        } else {
                            emitter.onError(new FeedException(new Throwable("Feed data is null"),
                                    10000, "Feed data is null"));
                        }
                    });
                });
    }

    public Completable postCommentToFeed(final FeedPostCommentQuery feedPostCommentQuery) {
        // Posts the comment text tagged with FEEDBACK_TYPE ("Comment"). Completion and failure
        // follow the same status rule as likeOrUnlikeAFeed.
        return aktivoApiRepository.callPostComment(feedPostCommentQuery.getUserId(),
                feedPostCommentQuery.getFeedId(),
                FEEDBACK_TYPE,
                feedPostCommentQuery.getComment())
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(new Function<ApiResponse, ApiResponse>() {
                    @Override
                    public ApiResponse apply(ApiResponse apiResponse) throws Exception {
                        return apiResponse;
                    }
                }).flatMapCompletable(apiResponse -> {
                    return Completable.create(emitter -> {
                        if (apiResponse.getStatus().equals(SUCCESS)) {
                            emitter.onComplete();
                        } else {
                            emitter.onError(new FeedException(new Throwable("Feed data is null"),
                                    10000, "Feed data is null"));
                        }
                    });
                });
    }

    public Completable hideFeed(final HideFeedQuery hideFeedQuery) {
        // Hides the post named by the query's social timeline id for that user. The request is
        // tagged FEEDBACK_TYPE_HIDE, and only status "1" completes.
        return aktivoApiRepository.hideFeed(hideFeedQuery.getUserId(), hideFeedQuery.getSocialTimelineId(),
                FEEDBACK_TYPE_HIDE)
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(new Function<ApiResponse, ApiResponse>() {
                    @Override
                    public ApiResponse apply(ApiResponse apiResponse) throws Exception {
                        return apiResponse;
                    }
                }).flatMapCompletable(apiResponse -> {
                    return Completable.create(emitter -> {
                        if (apiResponse.getStatus().equals(SUCCESS)) {
                            emitter.onComplete();
                        } else {
                            emitter.onError(new FeedException(new Throwable("Feed data is null"),
                                    10000, "Feed data is null"));
                        }
                    });
                });
    }

    public Completable unFollowUser(final UnFollowUserQuery unFollowUserQuery) {
        // Argument order matters: the acting member id goes first and the member being unfollowed
        // second, followed by FEEDBACK_TYPE_UNFOLLOW.
        return aktivoApiRepository.unFollowUser(unFollowUserQuery.getActionTakenMemberId(), unFollowUserQuery.getMemberId(),
                FEEDBACK_TYPE_UNFOLLOW)
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(new Function<ApiResponse, ApiResponse>() {
                    @Override
                    public ApiResponse apply(ApiResponse apiResponse) throws Exception {
                        return apiResponse;
                    }
                }).flatMapCompletable(apiResponse -> {
                    return Completable.create(emitter -> {
                        if (apiResponse.getStatus().equals(SUCCESS)) {
                            emitter.onComplete();
                        } else {
                            emitter.onError(new FeedException(new Throwable("Feed data is null"),
                                    10000, "Feed data is null"));
                        }
                    });
                });
    }


    public Completable reportUser(final ReportUserQuery reportUserQuery) {
        // Sends the acting and reported member ids, the category text from getReportCategory, the
        // fixed HIDE_THIS_POST option, the caller's message and FEEDBACK_TYPE_REPORT, in that
        // order.
        return aktivoApiRepository.reportUser(reportUserQuery.getActionTakenMemberId(), reportUserQuery.getMemberId(),
                getReportCategory(reportUserQuery.getReportCategory()), HIDE_THIS_POST, reportUserQuery.getReportMessage(), FEEDBACK_TYPE_REPORT)
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(new Function<ApiResponse, ApiResponse>() {
                    @Override
                    public ApiResponse apply(ApiResponse apiResponse) throws Exception {
                        return apiResponse;
                    }
                }).flatMapCompletable(apiResponse -> {
                    return Completable.create(emitter -> {
                        if (apiResponse.getStatus().equals(SUCCESS)) {
                            emitter.onComplete();
                        } else {
                            emitter.onError(new FeedException(new Throwable("Feed data is null"),
                                    10000, "Feed data is null"));
                        }
                    });
                });
    }

    /**
     * A category other than the two known ones, or a null category, gives an empty string, and
     * that empty string is still sent by reportUser.
     */
    private String getReportCategory(ReportUserQuery.ReportCategory reportCategory) {
        if (reportCategory == ReportUserQuery.ReportCategory.InappropriateContent) {
            return InappropriateContent;
        } else if (reportCategory == ReportUserQuery.ReportCategory.Spam) {
            return Spam;
        }
        return "";
    }

    public Completable deleteFeed(final DeleteFeedQuery deleteFeedQuery) {
        // Only the feed id goes to the repository. No user id is passed from this controller for a
        // delete.
        return aktivoApiRepository.deleteFeed(deleteFeedQuery.getFeedId())
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(new Function<ApiResponse, ApiResponse>() {
                    @Override
                    public ApiResponse apply(ApiResponse apiResponse) throws Exception {
                        return apiResponse;
                    }
                }).flatMapCompletable(apiResponse -> {
                    return Completable.create(emitter -> {
                        if (apiResponse.getStatus().equals(SUCCESS)) {
                            emitter.onComplete();
                        } else {
                            emitter.onError(new FeedException(new Throwable("Feed data is null"),
                                    10000, "Feed data is null"));
                        }
                    });
                });
    }


    /**
     * Exact match on the extension with its dot. ".jpg" passes, while ".JPG", ".webp" and the
     * empty string for a path without a dot all fail.
     */
    private boolean isImageFile(String expectedImageFormat) {
        return (expectedImageFormat.equals(".jpg") ||
                expectedImageFormat.equals(".png") ||
                expectedImageFormat.equals(".jpeg") ||
                expectedImageFormat.equals(".gif"));
    }

    /**
     * Exact, case-sensitive match against seven extensions. ".mp4" passes, while ".MP4" and ".mkv"
     * fail.
     */
    private boolean isVideoFile(String expectedVideoFormat) {
        return (expectedVideoFormat.equals(".3gp") ||
                expectedVideoFormat.equals(".avi") ||
                expectedVideoFormat.equals(".flv") ||
                expectedVideoFormat.equals(".wmv") ||
                expectedVideoFormat.equals(".mov") ||
                expectedVideoFormat.equals(".swf") ||
                expectedVideoFormat.equals(".mp4"));
    }

    /**
     * The null check, optional compression and format check all run when this method is called, on
     * the caller's thread, not when the Completable is subscribed. Only the upload request waits
     * for subscription.
     */
    public Completable postImageFeed(final PostImageFeedQuery postImageFeedQuery) {
        File selectedImageFile = postImageFeedQuery.getFile();
        if (selectedImageFile == null) {
            // A null file gives a Completable that fails on subscription. No exception is thrown
            // from this method and nothing is sent.
            return Completable.create(emitter -> {
                emitter.onError(new FeedException(new Throwable("Image file is null"),
                        10000, "Image file is null"));
            });
        }

        // Starts as the caller's file and is replaced by the compressed copy only when over the
        // limit. From here on the uploaded file and the name-checked file can differ.
        File finalImageFile = selectedImageFile;

        // images above the threshold are compressed before upload
        if (finalImageFile.length() / 1024 > THRESHOLD_FILE_SIZE_UPLOAD_IN_KB) {
            ImageCompression imageCompression = new ImageCompression(context);
            // Example: a file of 1,025,024 bytes gives 1001 KB, which is over 1000, so it is
            // compressed. A file of 1,024,000 bytes gives exactly 1000 and is sent as is.
            // compressImage returns a path, which is wrapped in a new File.
            finalImageFile = new File(imageCompression.compressImage(selectedImageFile.getAbsolutePath()));
        }
        // The extension is read from the path the caller gave, not from the compressed file, so
        // the format check follows the caller's file name. A path with no dot gives an empty
        // extension, which the returned Completable then rejects as an unaccepted format.
        String fileName = selectedImageFile.getAbsolutePath();
        // lastIndexOf finds the last dot anywhere in the path. So "/storage/a.b/photo" yields
        // ".b/photo", which isImageFile rejects.
        String expectedImageFormat = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));

        String userId = postImageFeedQuery.getUserId();
        String text = postImageFeedQuery.getText();

        // Compression has already run at this point. A file over 1000 KB with an unaccepted
        // extension is therefore compressed and then refused.
        if (isImageFile(expectedImageFormat)) {
            // The possibly compressed file is sent as part "image_0", with its absolute path as
            // the filename. User id and caption follow as separate text/plain parts.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), finalImageFile);
            MultipartBody.Part body = MultipartBody.Part
                    .createFormData("image_0", finalImageFile.getAbsolutePath(), requestFile);

            RequestBody userIdVal = RequestBody.create(MediaType.parse("text/plain"), userId);
            RequestBody textVal = RequestBody.create(MediaType.parse("text/plain"), text);
            return aktivoApiRepository.postImageFeed(userIdVal, textVal, body)
                    .subscribeOn(appSchedulerProvider.io())
                    .observeOn(appSchedulerProvider.io())
                    .map(new Function<ApiResponse, ApiResponse>() {
                        @Override
                        public ApiResponse apply(ApiResponse apiResponse) throws Exception {
                            return apiResponse;
                        }
                    }).flatMapCompletable(apiResponse -> {
                        return Completable.create(emitter -> {
                            if (apiResponse.getStatus().equals(SUCCESS)) {
                                emitter.onComplete();
                            } else {
                                emitter.onError(new FeedException(new Throwable("Feed data is null"),
                                        10000, "Feed data is null"));
                            }
                        });
                    });
        } else {
            // Refusal for an extension outside the image list, reported as FeedException code
            // 10000 on subscription. No request is made.
            return Completable.create(emitter -> {
                emitter.onError(new FeedException(new Throwable("Image file format is not accepted"),
                        10000, "Image file format is not accepted"));
            });
        }
    }

    /**
     * Unlike images, videos are never compressed. The size check comes before the format check, so
     * an oversized file gets the size error whatever its extension.
     */
    public Completable postVideoFeed(final PostVideoFeedQuery postVideoFeedQuery) {
        File selectedVideoFile = postVideoFeedQuery.getFile();
        if (selectedVideoFile == null) {
            return Completable.create(emitter -> {
                emitter.onError(new FeedException(new Throwable("Video file is null"),
                        10000, "Video file is null"));
            });
        }

        File finalVideoFile = selectedVideoFile;

        // Example: 1,073,741,824 bytes gives 1,048,576 KB, equal to the limit, so the video is
        // accepted. 1,073,742,848 bytes gives 1,048,577 KB and is refused.
        if (finalVideoFile.length() / 1024 > THRESHOLD_FILE_SIZE_VIDEO_UPLOAD_IN_KB) {
            return Completable.create(emitter -> {
                emitter.onError(new FeedException(new Throwable("Video file size exceeded"),
                        10000, "Video file size exceeded"));
            });
        }

        String fileName = selectedVideoFile.getAbsolutePath();
        // Same extension rule as for images: the text after the last dot in the whole path, or an
        // empty string when there is no dot.
        String expectedVideoFormat = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));

        String userId = postVideoFeedQuery.getUserId();
        String text = postVideoFeedQuery.getText();

        if (isVideoFile(expectedVideoFormat)) {

            // finalVideoFile is never replaced, so it names the same file as selectedVideoFile.
            // That file is sent as part "video_0".
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), finalVideoFile);
            MultipartBody.Part body = MultipartBody.Part
                    .createFormData("video_0", selectedVideoFile.getAbsolutePath(), requestFile);

            RequestBody userIdVal = RequestBody.create(MediaType.parse("text/plain"), userId);
            RequestBody textVal = RequestBody.create(MediaType.parse("text/plain"), text);
            return aktivoApiRepository.postVideoFeed(userIdVal, textVal, body)
                    .subscribeOn(appSchedulerProvider.io())
                    .observeOn(appSchedulerProvider.io())
                    .map(new Function<ApiResponse, ApiResponse>() {
                        @Override
                        public ApiResponse apply(ApiResponse apiResponse) throws Exception {
                            return apiResponse;
                        }
                    }).flatMapCompletable(apiResponse -> {
                        return Completable.create(emitter -> {
                            if (apiResponse.getStatus().equals(SUCCESS)) {
                                emitter.onComplete();
                            } else {
                                emitter.onError(new FeedException(new Throwable("Feed data is null"),
                                        10000, "Feed data is null"));
                            }
                        });
                    });
        } else {
            return Completable.create(emitter -> {
                emitter.onError(new FeedException(new Throwable("Video file format is not accepted"),
                        10000, "Video file format is not accepted"));
            });
        }
    }

    /**
     * Text posts pass plain strings to the repository, not multipart RequestBody parts, and only
     * status "1" completes.
     */
    public Completable postTextFeed(final PostTextFeedQuery postTextFeedQuery) {
        String userId = postTextFeedQuery.getUserId();
        String textVal = postTextFeedQuery.getText();
        return aktivoApiRepository.postTextFeed(userId, textVal)
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(new Function<ApiResponse, ApiResponse>() {
                    @Override
                    public ApiResponse apply(ApiResponse apiResponse) throws Exception {
                        return apiResponse;
                    }
                }).flatMapCompletable(apiResponse -> {
                    return Completable.create(emitter -> {
                        if (apiResponse.getStatus().equals(SUCCESS)) {
                            emitter.onComplete();
                        } else {
                            emitter.onError(new FeedException(new Throwable("Feed data is null"),
                                    10000, "Feed data is null"));
                        }
                    });
                });
    }

    public Completable postLinkFeed(final PostLinkFeedQuery postLinkFeedQuery) {
        // Forwards the link preview fields in the order shown: image, title, host, description,
        // then the link. No preview data is fetched or built here.
        return aktivoApiRepository.postLinkFeed(postLinkFeedQuery.getUserId(), postLinkFeedQuery.getText(),
                postLinkFeedQuery.getLinkImage(), postLinkFeedQuery.getLinkTitle(), postLinkFeedQuery.getLinkHost(),
                postLinkFeedQuery.getLinkDescription(), postLinkFeedQuery.getLink())
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(new Function<ApiResponse, ApiResponse>() {
                    @Override
                    public ApiResponse apply(ApiResponse apiResponse) throws Exception {
                        return apiResponse;
                    }
                }).flatMapCompletable(apiResponse -> {
                    return Completable.create(emitter -> {
                        if (apiResponse.getStatus().equals(SUCCESS)) {
                            emitter.onComplete();
                        } else {
                            emitter.onError(new FeedException(new Throwable("Feed data is null"),
                                    10000, "Feed data is null"));
                        }
                    });
                });
    }

    /**
     * Follows postImageFeed step for step, including compression at call time. The only
     * differences are that the post is named by the query's social id and updateImageFeed is
     * called on the repository.
     */
    public Completable updateImageFeed(final UpdateImageFeedQuery updateImageFeedQuery) {
        File selectedImageFile = updateImageFeedQuery.getFile();
        if (selectedImageFile == null) {
            return Completable.create(emitter -> {
                emitter.onError(new FeedException(new Throwable("Image file is null"),
                        10000, "Image file is null"));
            });
        }

        File finalImageFile = selectedImageFile;

        // images above the threshold are compressed before upload
        if (finalImageFile.length() / 1024 > THRESHOLD_FILE_SIZE_UPLOAD_IN_KB) {
            ImageCompression imageCompression = new ImageCompression(context);
            finalImageFile = new File(imageCompression.compressImage(selectedImageFile.getAbsolutePath()));
        }
        // The extension comes from the caller's path, not from the compressed file. The accepted
        // formats therefore follow the name the caller gave.
        String fileName = selectedImageFile.getAbsolutePath();
        String expectedImageFormat = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));

        String socialId = updateImageFeedQuery.getSocialId();
        String text = updateImageFeedQuery.getText();

        if (isImageFile(expectedImageFormat)) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), finalImageFile);
            MultipartBody.Part body = MultipartBody.Part
                    .createFormData("image_0", finalImageFile.getAbsolutePath(), requestFile);

            RequestBody socialIdVal = RequestBody.create(MediaType.parse("text/plain"), socialId);
            RequestBody textVal = RequestBody.create(MediaType.parse("text/plain"), text);
            return aktivoApiRepository.updateImageFeed(socialIdVal, textVal, body)
                    .subscribeOn(appSchedulerProvider.io())
                    .observeOn(appSchedulerProvider.io())
                    .map(new Function<ApiResponse, ApiResponse>() {
                        @Override
                        public ApiResponse apply(ApiResponse apiResponse) throws Exception {
                            return apiResponse;
                        }
                    }).flatMapCompletable(apiResponse -> {
                        return Completable.create(emitter -> {
                            if (apiResponse.getStatus().equals(SUCCESS)) {
                                emitter.onComplete();
                            } else {
                                emitter.onError(new FeedException(new Throwable("Feed data is null"),
                                        10000, "Feed data is null"));
                            }
                        });
                    });
        } else {
            return Completable.create(emitter -> {
                emitter.onError(new FeedException(new Throwable("Image file format is not accepted"),
                        10000, "Image file format is not accepted"));
            });
        }
    }

    /**
     * Follows postVideoFeed: no compression, size checked before format, and both checks done at
     * call time. The post is named by social id instead of user id.
     */
    public Completable updateVideoFeed(final UpdateVideoFeedQuery updateVideoFeedQuery) {

        File selectedVideoFile = updateVideoFeedQuery.getFile();
        if (selectedVideoFile == null) {
            return Completable.create(emitter -> {
                emitter.onError(new FeedException(new Throwable("Video file is null"),
                        10000, "Video file is null"));
            });
        }

        File finalVideoFile = selectedVideoFile;

        if (finalVideoFile.length() / 1024 > THRESHOLD_FILE_SIZE_VIDEO_UPLOAD_IN_KB) {
            return Completable.create(emitter -> {
                emitter.onError(new FeedException(new Throwable("Video file size exceeded"),
                        10000, "Video file size exceeded"));
            });
        }
        String fileName = selectedVideoFile.getAbsolutePath();
        String expectedVideoFormat = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));

        String socialId = updateVideoFeedQuery.getSocialId();
        String text = updateVideoFeedQuery.getText();

        if (isVideoFile(expectedVideoFormat)) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), finalVideoFile);
            MultipartBody.Part body = MultipartBody.Part
                    .createFormData("video_0", selectedVideoFile.getAbsolutePath(), requestFile);

            RequestBody socialIdVal = RequestBody.create(MediaType.parse("text/plain"), socialId);
            RequestBody textVal = RequestBody.create(MediaType.parse("text/plain"), text);
            return aktivoApiRepository.updateVideoFeed(socialIdVal, textVal, body)
                    .subscribeOn(appSchedulerProvider.io())
                    .observeOn(appSchedulerProvider.io())
                    .map(new Function<ApiResponse, ApiResponse>() {
                        @Override
                        public ApiResponse apply(ApiResponse apiResponse) throws Exception {
                            return apiResponse;
                        }
                    }).flatMapCompletable(apiResponse -> {
                        return Completable.create(emitter -> {
                            if (apiResponse.getStatus().equals(SUCCESS)) {
                                emitter.onComplete();
                            } else {
                                emitter.onError(new FeedException(new Throwable("Feed data is null"),
                                        10000, "Feed data is null"));
                            }
                        });
                    });
        } else {
            return Completable.create(emitter -> {
                emitter.onError(new FeedException(new Throwable("Video file format is not accepted"),
                        10000, "Video file format is not accepted"));
            });
        }
    }

    /**
     * Replaces only the text of the post named by the social id. Success requires status "1", as
     * for every other status-checked write.
     */
    public Completable updateFeedText(final UpdateTextFeedQuery updateTextFeedQuery) {
        String socialId = updateTextFeedQuery.getSocialId();
        String textVal = updateTextFeedQuery.getText();
        return aktivoApiRepository.updateFeedText(socialId, textVal)
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(new Function<ApiResponse, ApiResponse>() {
                    @Override
                    public ApiResponse apply(ApiResponse apiResponse) throws Exception {
                        return apiResponse;
                    }
                }).flatMapCompletable(apiResponse -> {
                    return Completable.create(emitter -> {
                        if (apiResponse.getStatus().equals(SUCCESS)) {
                            emitter.onComplete();
                        } else {
                            emitter.onError(new FeedException(new Throwable("Feed data is null"),
                                    10000, "Feed data is null"));
                        }
                    });
                });
    }

    /**
     * Sends the social id, the new text, an empty string as the third argument and the social
     * media id, in that order.
     */
    public Completable updateFeedWithoutImageOrVideo(final UpdateFeedWithoutImageOrVideoQuery updateFeedWithoutImageOrVideoQuery) {
        return aktivoApiRepository.updateFeedWithoutImageOrVideo(updateFeedWithoutImageOrVideoQuery.getSocialId()
                , updateFeedWithoutImageOrVideoQuery.getText(), "", updateFeedWithoutImageOrVideoQuery.getSocialMediaId())
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(new Function<ApiResponse, ApiResponse>() {
                    @Override
                    public ApiResponse apply(ApiResponse apiResponse) throws Exception {
                        return apiResponse;
                    }
                }).flatMapCompletable(apiResponse -> {
                    return Completable.create(emitter -> {
                        if (apiResponse.getStatus().equals(SUCCESS)) {
                            emitter.onComplete();
                        } else {
                            emitter.onError(new FeedException(new Throwable("Feed data is null"),
                                    10000, "Feed data is null"));
                        }
                    });
                });
    }

    /**
     * Same argument order as postLinkFeed, except that the social id of the existing post replaces
     * the user id.
     */
    public Completable updateFeedLink(final UpdateFeedLinkQuery updateFeedLinkQuery) {
        return aktivoApiRepository.updateFeedLink(updateFeedLinkQuery.getSocialId(), updateFeedLinkQuery.getText(),
                updateFeedLinkQuery.getLinkImage(), updateFeedLinkQuery.getLinkTitle(), updateFeedLinkQuery.getLinkHost(),
                updateFeedLinkQuery.getLinkDescription(), updateFeedLinkQuery.getLink())
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(new Function<ApiResponse, ApiResponse>() {
                    @Override
                    public ApiResponse apply(ApiResponse apiResponse) throws Exception {
                        return apiResponse;
                    }
                }).flatMapCompletable(apiResponse -> {
                    return Completable.create(emitter -> {
                        if (apiResponse.getStatus().equals(SUCCESS)) {
                            emitter.onComplete();
                        } else {
                            emitter.onError(new FeedException(new Throwable("Feed data is null"),
                                    10000, "Feed data is null"));
                        }
                    });
                });
    }

    /**
     * Requests one page of notifications by offset and page size, filtered by the query's read
     * flag. The request starts on subscription.
     */
    public Single<List<FeedNotificationMetadata>> getFeedNotifications(final NotificationsListQuery notificationsListQuery) {
        return Single.create(new SingleOnSubscribe<List<FeedNotificationMetadata>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull SingleEmitter<List<FeedNotificationMetadata>> emitter) throws Exception {
                getFeedNotificationEmitter(notificationsListQuery, emitter);
            }
        });
    }

    /**
     * Same paging as getFeedNotifications, but no read flag is sent, so the request is not
     * narrowed by read state.
     */
    public Single<List<FeedNotificationMetadata>> getAllFeedNotifications(final AllNotificationsListQuery notificationsListQuery) {
        return Single.create(new SingleOnSubscribe<List<FeedNotificationMetadata>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull SingleEmitter<List<FeedNotificationMetadata>> emitter) throws Exception {
                getAllFeedNotificationEmitter(notificationsListQuery, emitter);
            }
        });
    }

    /**
     * Subscribes to the repository itself and forwards the result to the outer emitter. A null
     * list becomes a FeedException, while an empty list is delivered as an empty result.
     */
    private void getAllFeedNotificationEmitter(final AllNotificationsListQuery notificationsListQuery, final SingleEmitter<List<FeedNotificationMetadata>> emitter) {
        aktivoApiRepository.getAllNotifications(notificationsListQuery.getUserId(),
                notificationsListQuery.getOffset(), notificationsListQuery.getPageSize())
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<List<LikeResponseData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onSuccess(List<LikeResponseData> responseDataList) {
                        if (responseDataList != null) {
                            emitter.onSuccess(getFeedNotificationFromSchema(responseDataList));
                        } else {
                            emitter.onError(new FeedException(new Throwable("Feed data is null"),
                                    10000, "Feed data is null"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // HTTP failures keep their status code, for example a 401 response becomes
                        // FeedException code 401 with the HttpException message. Any other
                        // throwable gets code 10000.
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            emitter.onError(new FeedException(e, exception.code(), e.getMessage()));
                        } else {
                            emitter.onError(new FeedException(e, 10000, e.getMessage()));
                        }
                    }
                });
    }


    /**
     * Resolves to the total reported in the server's Metadata. The request runs once per
     * subscription.
     */
    public Single<Integer> getUnreadNotificationCount(final UnreadNotificationCountQuery unreadNotificationCountQuery) {
        return Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull SingleEmitter<Integer> emitter) throws Exception {
                getUnreadNotificationCountEmitter(unreadNotificationCountQuery, emitter);
            }
        });
    }
    /**
     * Unlike the other writes, success here means getData() is non-null, and the status field is
     * not read. Repository errors pass through without being wrapped in FeedException.
     */
    public Completable markNotificationAsRead(final MarkNotificationReadQuery markNotificationReadQuery) {
        return aktivoApiRepository.markNotificationAsRead(markNotificationReadQuery.getUserId(), markNotificationReadQuery.getNotificationId(),
                markNotificationReadQuery.isRead())
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(apiResponse -> apiResponse)
                .flatMapCompletable(apiResponse -> {
                    return Completable.create(emitter -> {
                        if (apiResponse.getData() != null) {
                            emitter.onComplete();
                        } else {
                            emitter.onError(new FeedException(new Throwable("Error in read notification"),
                                    10000, "Error in read notification"));
                        }
                    });
                });
    }

    /**
     * Subscribes to the count request and forwards either the total or a FeedException to the
     * outer emitter, using the same HTTP code mapping as the list emitters.
     */
    private void getUnreadNotificationCountEmitter(final UnreadNotificationCountQuery unreadNotificationCountQuery, final SingleEmitter<Integer> emitter) {
        aktivoApiRepository.getUnreadNotificationCount(unreadNotificationCountQuery.getUserId())
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<Metadata>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onSuccess(Metadata metadata) {
                        if (metadata!=null){
                            emitter.onSuccess(getUnreadNotificationCountFromSchema(metadata));
                        } else {
                            emitter.onError(new FeedException(new Throwable("Feed data is null"),
                                    10000,
                                    "Feed data is null"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            emitter.onError(new FeedException(e, exception.code(), e.getMessage()));
                        } else {
                            emitter.onError(new FeedException(e, 10000, e.getMessage()));
                        }
                    }
                });
    }

    /**
     * Returns getTotal() as it is. No default is applied here when the total is absent.
     */
    private Integer getUnreadNotificationCountFromSchema(Metadata metadata) {
        return metadata.getTotal();

    }

    /**
     * Unlike the other emitter helpers this one is public. It can be called directly with any
     * SingleEmitter, and it sends the read flag that getAllFeedNotificationEmitter leaves out.
     */
    public void getFeedNotificationEmitter(final NotificationsListQuery notificationsListQuery, final SingleEmitter<List<FeedNotificationMetadata>> emitter) {
        aktivoApiRepository.getNotifications(notificationsListQuery.getUserId(),
                notificationsListQuery.getOffset(), notificationsListQuery.getPageSize(), notificationsListQuery.isRead())
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<List<LikeResponseData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onSuccess(List<LikeResponseData> responseDataList) {
                        if (responseDataList != null) {
                            emitter.onSuccess(getFeedNotificationFromSchema(responseDataList));
                        } else {
                            emitter.onError(new FeedException(new Throwable("Feed data is null"),
                                    10000, "Feed data is null"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            emitter.onError(new FeedException(e, exception.code(), e.getMessage()));
                        } else {
                            emitter.onError(new FeedException(e, 10000, e.getMessage()));
                        }
                    }
                });
    }

    /**
     * Builds one FeedNotificationMetadata per entry, keeping the server's order. An empty input
     * gives an empty list.
     */
    private List<FeedNotificationMetadata> getFeedNotificationFromSchema(List<LikeResponseData> likeResponseDataList) {
        List<FeedNotificationMetadata> feedNotificationMetadataList = new ArrayList<>();
        for (LikeResponseData likeResponseData : likeResponseDataList) {
            feedNotificationMetadataList.add(new FeedNotificationMetadata(likeResponseData.getBody(),
                    likeResponseData.get_id(), likeResponseData.getIcon_url(),
                    likeResponseData.getCreated_at(), likeResponseData.getRead_at(), likeResponseData.getPayload(),
                    likeResponseData.getFrom(), likeResponseData.getBody_details()));
        }
        return feedNotificationMetadataList;
    }

    /**
     * Passes the FeedEmbeddedResponse through without mapping it. Only null is turned into an
     * error.
     */
    private void getCommentsLikesListEmitter(FeedDetailsQuery feedDetailsQuery, SingleEmitter<FeedEmbeddedResponse> emitter) {
        aktivoApiRepository.getCommentsLikesList(feedDetailsQuery.getFeedId())
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<FeedEmbeddedResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(FeedEmbeddedResponse feedembeddedResponse) {
                        if (feedembeddedResponse != null) {
                            emitter.onSuccess(feedembeddedResponse);
                        } else {
                            emitter.onError(new FeedException(new Throwable("Feed data is null"),
                                    10000, "Feed data is null"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            emitter.onError(new FeedException(e, exception.code(), e.getMessage()));
                        } else {
                            emitter.onError(new FeedException(e, 10000, e.getMessage()));
                        }
                    }
                });
    }

    /**
     * Fetches one page for the query's user and maps it into Feed models. HTTP codes and other
     * errors are wrapped the same way as in the notification emitters.
     */
    private void getFeedListEmitter(SocialFeedQuery socialFeedQuery, SingleEmitter<List<Feed>> emitter) {
        aktivoApiRepository.getFeedList(socialFeedQuery.getUserId(), socialFeedQuery.getPageNumber())
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<List<FeedSchema>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<FeedSchema> feedSchemaList) {
                        // An empty page, as when paging past the last page, is an empty result,
                        // as in the notification lists of getFeedNotificationEmitter and
                        // getAllFeedNotificationEmitter. Only a null list fails with a
                        // FeedException carrying 10000.
                        if (feedSchemaList != null) {
                            // The current user id is read from localRepository when the response
                            // arrives, on the io scheduler, not when the query was built. That id
                            // decides every feed's liked flag.
                            emitter.onSuccess(getFeedListFromSchema(feedSchemaList, localRepository.getUserId()));
                        } else {
                            emitter.onError(new FeedException(new Throwable("Feed data is null"),
                                    10000, "Feed data is null"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            emitter.onError(new FeedException(e, exception.code(), e.getMessage()));
                        } else {
                            emitter.onError(new FeedException(e, 10000, e.getMessage()));
                        }
                    }
                });
    }

    /**
     * Produces one Feed per schema entry, in server order. Each Feed gets a liked flag for
     * currentUserId, parsed counts, mapped comments and attachments, and a media type.
     */
    private List<Feed> getFeedListFromSchema(List<FeedSchema> feedSchemaList, String currentUserId) {
        List<Feed> feedList = new ArrayList<>();
        for (FeedSchema feedSchema : feedSchemaList) {
            String id = feedSchema.getId();
            String caption = feedSchema.getCaptionTitle();
            String memberId = feedSchema.getMemberId();
            String name = feedSchema.getName();
            String photo = feedSchema.getPhoto();
            String department = feedSchema.getDepartment();
            String createdAt = feedSchema.getCreatedAt();
            // True when any like on this post belongs to currentUserId. A null likes list counts
            // as not liked.
            boolean isCurrentUserAlreadyLiked = getUserLikeStatus(feedSchema.getLikesList(), currentUserId);

            // counts fall back to 0 when missing or not a number
            int totalLikes = 0;
            int totalComments;
            // Likes are parsed before comments, so a failure keeps what was already set. With
            // likes "12" and comments "abc", totalLikes stays 12 and totalComments becomes 0. With
            // likes "x", both end at 0, because the comment parse never runs.
            try {
                totalLikes = (feedSchema.getLikesCount() == null || feedSchema.getLikesCount().isEmpty()) ?
                        0 : Integer.parseInt(feedSchema.getLikesCount());
                totalComments = (feedSchema.getCommentsCount() == null || feedSchema.getCommentsCount().isEmpty()) ?
                        0 : Integer.parseInt(feedSchema.getCommentsCount());
            } catch (Exception e) {
                // Logs the raw count strings so that a non-numeric value from the server shows up
                // in the log. The feed is still built with the fallback counts.
                Log.e(TAG, "error while fetching likes or comment count from feedSchema: getLikesCount: " + feedSchema.getLikesCount() + " commentsCount: " + feedSchema.getCommentsCount(), e);
                totalComments = 0;
            }

            List<Comment> commentList = getCommentsList(feedSchema.getComments());
            List<SocialMedia> socialMediaList = getSocialMediaList(feedSchema.getSocialMedia());
            MediaTypeEnum mediaTypeEnum;
            // A feed's media type comes from its first attachment only. Attachments Image then
            // Link give Image, and a feed with no attachments is treated as a plain Status.
            if (!socialMediaList.isEmpty()) {
                mediaTypeEnum = socialMediaList.get(0).getMediaType();
            } else {
                mediaTypeEnum = MediaTypeEnum.Status;
            }
            Feed feed = new Feed(id, caption, memberId, name, photo, department, createdAt, isCurrentUserAlreadyLiked,
                    totalLikes, totalComments, commentList, socialMediaList, mediaTypeEnum);
            feedList.add(feed);
        }
        return feedList;
    }

    /**
     * Builds one SocialMedia per schema entry, in order. The media type string is converted
     * through getMediaTypeEnum, and the other fields are copied unchanged.
     */
    private List<SocialMedia> getSocialMediaList(ArrayList<SocialMediaSchema> socialMediaSchemas) {
        List<SocialMedia> socialMediaList = new ArrayList<>();
        for (SocialMediaSchema socialMediaSchema : socialMediaSchemas) {
            String id = socialMediaSchema.getId();
            String socialTimelineId = socialMediaSchema.getSocialTimelineId();
            MediaTypeEnum mediaTypeEnum = getMediaTypeEnum(socialMediaSchema.getMediaType());
            String file = socialMediaSchema.getFile();
            String filePath = socialMediaSchema.getFilePath();
            int width = socialMediaSchema.getWidth();
            int height = socialMediaSchema.getHeight();
            String linkUrl = socialMediaSchema.getLinkUrl();
            String linkImage = socialMediaSchema.getLinkImage();
            String linkTitle = socialMediaSchema.getLinkTitle();
            String linkDescription = socialMediaSchema.getLinkDescription();
            String linkHost = socialMediaSchema.getLinkHost();

            SocialMedia socialMedia = new SocialMedia(id, socialTimelineId, mediaTypeEnum, file, filePath, width,
                    height, linkUrl, linkImage, linkTitle, linkDescription, linkHost);
            socialMediaList.add(socialMedia);
        }
        return socialMediaList;
    }

    /**
     * Maps the server's media type name onto the enum. Any string other than the four exact names,
     * for example "video" or "Gif", gives MediaTypeEnum.Loading.
     */
    private MediaTypeEnum getMediaTypeEnum(String mediaType) {
        switch (mediaType) {
            case MEDIA_TYPE_STATUS:
                return MediaTypeEnum.Status;
            case MEDIA_TYPE_LINK:
                return MediaTypeEnum.Link;
            case MEDIA_TYPE_IMAGE:
                return MediaTypeEnum.Image;
            case MEDIA_TYPE_VIDEO:
                return MediaTypeEnum.Video;
            default:
                return MediaTypeEnum.Loading;
        }
    }

    /**
     * Copies each CommentSchema into a Comment field for field, in server order. An empty list
     * gives an empty result.
     */
    private List<Comment> getCommentsList(ArrayList<CommentSchema> commentSchemas) {
        List<Comment> commentList = new ArrayList<>();
        for (CommentSchema commentSchema : commentSchemas) {
            String id = commentSchema.getId();
            String userId = commentSchema.getUserId();
            String name = commentSchema.getName();
            String photo = commentSchema.getPhoto();
            String socialFeedId = commentSchema.getSocialFeedId();
            String feedbackType = commentSchema.getFeedbackType();
            String createdAt = commentSchema.getCreatedAt();
            String comment = commentSchema.getComment();
            commentList.add(new Comment(id, userId, name, photo, socialFeedId, feedbackType, createdAt, comment));
        }
        return commentList;
    }

    /**
     * Returns as soon as a like's member id equals currentUserId. Example: likes from members "7"
     * and "9" with a current user of "9" return true at the second entry. No match gives false.
     */
    private boolean getUserLikeStatus(ArrayList<LikeSchema> likeSchemaList, String currentUserId) {
        if (likeSchemaList != null) {
            for (LikeSchema likeSchema : likeSchemaList) {
                if (currentUserId.equals(likeSchema.getMemberId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
