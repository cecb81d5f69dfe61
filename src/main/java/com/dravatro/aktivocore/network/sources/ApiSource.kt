/*
 * Retrofit service whose annotations set each call's HTTP verb, relative path and argument
 * encoding: path segment, query, JSON body, form field or multipart part. Through the RxJava
 * adapter, each call becomes a cold Single that sends its request on subscription. Paths have no
 * leading slash, so they resolve against the client's base URL. No method declares headers of its
 * own, so headers can only be added further along the client. AktivoApiRepository calls these
 * methods and either unwraps the envelope or passes it on.
 */
package com.dravatro.aktivocore.network.sources

import com.dravatro.aktivocore.data.models.schemas.challenge.ChallengeSchema
import com.dravatro.aktivocore.data.models.schemas.challenge.LeaderboardSchema
import com.dravatro.aktivocore.data.models.schemas.feed.FeedSchema
import com.dravatro.aktivocore.data.models.schemas.feed.LikeResponseData
import com.dravatro.aktivocore.data.models.schemas.feed.response.FeedEmbeddedResponse
import com.dravatro.aktivocore.data.models.schemas.fitnesstrackers.ConnectedDeviceDataSchema
import com.dravatro.aktivocore.data.models.schemas.fitnesstrackers.CreateValidicUserSchema
import com.dravatro.aktivocore.data.models.schemas.personalize.PersonalizeSchema
import com.dravatro.aktivocore.data.models.userprofile.schemas.UserProfileSchema
import com.dravatro.aktivocore.data.models.vademecum.schemas.VadeMecumJobListSchema
import com.dravatro.aktivocore.data.models.vademecum.schemas.VadeMecumJobSchema
import com.dravatro.aktivocore.network.ApiResponse
import com.dravatro.aktivocore.network.SuccessResponse
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

/**
 *
 * Interface for the SDK's REST endpoints (RxJava), one method per AktivoApiRepository call. Apart
 * from the events upload, every answer is the ApiResponse envelope {"status","data","metadata"}.
 */
interface ApiSource {

    /*
     * User, personalization and connected devices
     * */

    @POST("api/users/{userId}/invalidate")
    fun invalidateUser(@Path("userId") userId: String): Single<ApiResponse<Any>>

    /**
     * The JsonObject is written out as the JSON body exactly as built.
     */
    @POST("api/personalize")
    fun personalize(@Body body: JsonObject): Single<ApiResponse<PersonalizeSchema>>

    /**
     * Shares ConnectedDeviceDataSchema with the fitness-trackers read below.
     */
    @GET("api/users/{userId}/connecteddevices")
    fun getConnectedDevices(@Path("userId") userId: String): Single<ApiResponse<ConnectedDeviceDataSchema>>

    /**
     * PATCH whose JSON body holds only the map's entries.
     */
    @PATCH("api/users/{userId}/connecteddevices")
    fun patchConnectedDevices(
        @Path("userId") userId: String, @Body body: HashMap<String, Any>
    ): Single<ApiResponse<ConnectedDeviceDataSchema>>

    @GET("api/users/{userId}/fitnesstrackers")
    fun getFitnessTrackers(@Path("userId") userId: String): Single<ApiResponse<ConnectedDeviceDataSchema>>

    /**
     * Fitbit and Garmin set-ups are keyed by the user id in the path; the Oura Ring and Google Fit
     * cloud calls below carry no id.
     */
    @POST("api/users/{userId}/fitnesstrackers/fitbit")
    fun createFitbitUser(@Path("userId") userId: String): Single<ApiResponse<CreateValidicUserSchema>>

    @POST("api/users/{userId}/fitnesstrackers/garmin")
    fun createGarminUser(@Path("userId") userId: String): Single<ApiResponse<CreateValidicUserSchema>>

    @POST("api/fitnesstrackers/ouraring")
    fun createOuraRingUser(): Single<ApiResponse<CreateValidicUserSchema>>

    @POST("api/fitnesstrackers/gfitcloud")
    fun createGFitCloudUser(): Single<ApiResponse<CreateValidicUserSchema>>

    @GET("api/users/{userId}/profile")
    fun getUserProfile(@Path("userId") userId: String): Single<ApiResponse<UserProfileSchema>>

    /**
     * Multipart POST: each PartMap entry becomes a part named by its key, next to the photo part.
     */
    @Multipart
    @POST("api/users/profile")
    fun updateProfileWithPic(
        @PartMap parts: HashMap<String, RequestBody>, @Part photo: MultipartBody.Part?
    ): Single<ApiResponse<Any>>

    /**
     * Form-encoded PATCH. A null key or value in the map fails the call with
     * IllegalArgumentException when Retrofit builds the request.
     */
    @FormUrlEncoded
    @PATCH("api/users/profile")
    fun updateUserProfileWithoutPic(@FieldMap fields: HashMap<String, Any>): Single<ApiResponse<Any>>

    /*
     * Reminders, events, supplementary data and vade-mecum jobs
     * */

    @GET("api/reminders")
    fun getReminderList(): Single<ApiResponse<Any>>

    /**
     * The only method here answered with SuccessResponse, so success is judged by that type's
     * fields.
     */
    @POST("api/events")
    fun syncEvents(@Body body: JsonObject): Single<SuccessResponse>

    /**
     * Declared with Void, so callers get no payload, only status and metadata.
     */
    @POST("api/fitnessdata/supplementary")
    fun syncSupplementaryFitnessData(@Body body: JsonObject): Single<ApiResponse<Void>>

    /**
     * GET with no parameters, so nothing in the URL narrows the list.
     */
    @GET("api/vademecum/jobs")
    fun getVadeMecumJobList(): Single<ApiResponse<VadeMecumJobListSchema>>

    /**
     * PATCH on one job whose id is the path segment; the caller decides the body's shape.
     */
    @PATCH("api/vademecum/jobs/{jobId}")
    fun updateVadeMecumJobStatus(
        @Path("jobId") jobId: String, @Body body: JsonObject
    ): Single<ApiResponse<VadeMecumJobSchema>>

    /*
     * Social feed: feedback on posts and members, posts, updates
     * */

    @FormUrlEncoded
    @POST("api/socialfeed/feedback")
    fun callPostLikeUnLikeApi(
        @Field("member_id") userId: String, @Field("social_id") feedId: String,
        @Field("feedbacktype") status: String, @Field("comment") comment: String?
    ): Single<ApiResponse<Any>>

    /**
     * Same endpoint and form fields as callPostLikeUnLikeApi; only the parameter names differ.
     */
    @FormUrlEncoded
    @POST("api/socialfeed/feedback")
    fun callPostComment(
        @Field("member_id") userId: String, @Field("social_id") feedId: String,
        @Field("feedbacktype") feedbackType: String, @Field("comment") comment: String?
    ): Single<ApiResponse<Any>>

    /**
     * Feedback on a post without the comment field.
     */
    @FormUrlEncoded
    @POST("api/socialfeed/feedback")
    fun hideFeed(
        @Field("member_id") userId: String, @Field("social_id") socialTimelineId: String,
        @Field("feedbacktype") feedbackType: String
    ): Single<ApiResponse<Any>>

    /**
     * member_id is the acting member and target_member_id the one acted on.
     */
    @FormUrlEncoded
    @POST("api/socialfeed/memberfeedback")
    fun unFollowUser(
        @Field("member_id") actionTakenMemberId: String, @Field("target_member_id") memberId: String,
        @Field("feedbacktype") feedbackType: String
    ): Single<ApiResponse<Any>>

    /**
     * Same endpoint as unFollowUser plus three optional report fields; Retrofit leaves any null
     * field out of the form.
     */
    @FormUrlEncoded
    @POST("api/socialfeed/memberfeedback")
    fun reportUser(
        @Field("member_id") actionTakenMemberId: String, @Field("target_member_id") memberId: String,
        @Field("report_category") reportCategory: String?, @Field("report_action") reportAction: String?,
        @Field("report_message") reportMessage: String?, @Field("feedbacktype") feedbackType: String
    ): Single<ApiResponse<Any>>

    /**
     * DELETE with the post id percent-encoded as a path segment.
     */
    @DELETE("api/socialfeed/{feedId}")
    fun deleteFeed(@Path("feedId") feedId: String): Single<ApiResponse<Any>>

    @Multipart
    @POST("api/socialfeed/image")
    fun postImageFeed(
        @Part("member_id") userId: RequestBody, @Part("caption_title") text: RequestBody,
        @Part image: MultipartBody.Part
    ): Single<ApiResponse<Any>>

    /**
     * Same shape as the image post, for video.
     */
    @Multipart
    @POST("api/socialfeed/video")
    fun postVideoFeed(
        @Part("member_id") userId: RequestBody, @Part("caption_title") text: RequestBody,
        @Part video: MultipartBody.Part
    ): Single<ApiResponse<Any>>

    /**
     * A null caption is left out of the form.
     */
    @FormUrlEncoded
    @POST("api/socialfeed/text")
    fun postTextFeed(@Field("member_id") userId: String, @Field("caption_title") text: String?): Single<ApiResponse<Any>>

    /**
     * Every field except member_id may be null, and each null one is omitted.
     */
    @FormUrlEncoded
    @POST("api/socialfeed/link")
    fun postLinkFeed(
        @Field("member_id") userId: String, @Field("caption_title") text: String?,
        @Field("link_image") linkImage: String?, @Field("link_title") linkTitle: String?,
        @Field("link_host") linkHost: String?, @Field("link_description") linkDescription: String?,
        @Field("link_url") link: String?
    ): Single<ApiResponse<Any>>

    /**
     * PUT variant keyed by social_id instead of member_id.
     */
    @Multipart
    @PUT("api/socialfeed/image")
    fun updateImageFeed(
        @Part("social_id") socialId: RequestBody, @Part("caption_title") text: RequestBody,
        @Part image: MultipartBody.Part
    ): Single<ApiResponse<Any>>

    /**
     * PUT variant of the video post, keyed by social_id.
     */
    @Multipart
    @PUT("api/socialfeed/video")
    fun updateVideoFeed(
        @Part("social_id") socialId: RequestBody, @Part("caption_title") text: RequestBody,
        @Part video: MultipartBody.Part
    ): Single<ApiResponse<Any>>

    /**
     * Replaces only the caption text of a post.
     */
    @FormUrlEncoded
    @PUT("api/socialfeed/text")
    fun updateFeedText(@Field("social_id") socialId: String, @Field("caption_title") text: String?): Single<ApiResponse<Any>>

    /**
     * file and social_media_id are form text, not uploads.
     */
    @FormUrlEncoded
    @PUT("api/socialfeed/media")
    fun updateFeedWithoutImageOrVideo(
        @Field("social_id") socialId: String, @Field("caption_title") text: String?,
        @Field("file") file: String?, @Field("social_media_id") socialMediaId: String?
    ): Single<ApiResponse<Any>>

    /**
     * PUT variant of the link post, keyed by social_id, with the same nullable link fields.
     */
    @FormUrlEncoded
    @PUT("api/socialfeed/link")
    fun updateFeedLink(
        @Field("social_id") socialId: String, @Field("caption_title") text: String?,
        @Field("link_image") linkImage: String?, @Field("link_title") linkTitle: String?,
        @Field("link_host") linkHost: String?, @Field("link_description") linkDescription: String?,
        @Field("link_url") link: String?
    ): Single<ApiResponse<Any>>

    /**
     * Returns the feedback of one post as a FeedEmbeddedResponse.
     */
    @GET("api/socialfeed/{feedId}/feedback")
    fun getCommentsLikesList(@Path("feedId") feedId: String): Single<ApiResponse<FeedEmbeddedResponse>>

    /**
     * The page number goes out as the page query.
     */
    @GET("api/users/{userId}/socialfeed")
    fun getFeedList(@Path("userId") userId: String, @Query("page") pageNumber: Int): Single<ApiResponse<List<FeedSchema>>>

    /*
     * Feed notifications
     * */

    @GET("api/users/{userId}/notifications")
    fun getAllNotifications(
        @Path("userId") userId: String, @Query("offset") offset: Int, @Query("limit") pageSize: Int
    ): Single<ApiResponse<List<LikeResponseData>>>

    /**
     * Same path as getAllNotifications plus a read filter; Retrofit writes the Boolean as "true"
     * or "false".
     */
    @GET("api/users/{userId}/notifications")
    fun getNotifications(
        @Path("userId") userId: String, @Query("offset") offset: Int, @Query("limit") pageSize: Int,
        @Query("read") isRead: Boolean
    ): Single<ApiResponse<List<LikeResponseData>>>

    /**
     * The ids are path segments, while read travels in the form body.
     */
    @FormUrlEncoded
    @PATCH("api/users/{userId}/notifications/{notificationId}")
    fun markNotificationAsRead(
        @Path("userId") userId: String, @Path("notificationId") notificationId: String,
        @Field("read") isRead: Boolean
    ): Single<ApiResponse<LikeResponseData>>

    /**
     * The data stays untyped because the repository reads only the metadata.
     */
    @GET("api/users/{userId}/notifications/unreadcount")
    fun getUnreadNotificationCount(@Path("userId") userId: String): Single<ApiResponse<Any>>

    /*
     * Challenges
     * */

    @GET("api/users/{userId}/challenges")
    fun getChallenges(
        @Path("userId") userId: String, @Query("status") status: String, @Query("skip") skip: Int,
        @Query("limit") limit: Int
    ): Single<ApiResponse<List<ChallengeSchema>>>

    /**
     * One challenge for one user, both ids as path segments.
     */
    @GET("api/users/{userId}/challenges/{challengeId}")
    fun getChallenge(
        @Path("userId") userId: String, @Path("challengeId") challengeId: String
    ): Single<ApiResponse<ChallengeSchema>>

    /**
     * Enrollment POST with no body.
     */
    @POST("api/users/{userId}/challenges/{challengeId}/enrollment")
    fun enrollToChallenge(
        @Path("userId") userId: String, @Path("challengeId") challengeId: String
    ): Single<ApiResponse<ChallengeSchema>>

    /**
     * Paged with skip and limit queries, as the challenge list is.
     */
    @GET("api/challenges/{challengeId}/leaderboard")
    fun getLeaderboard(
        @Path("challengeId") challengeId: String, @Query("skip") skip: Int, @Query("limit") limit: Int
    ): Single<ApiResponse<List<LeaderboardSchema>>>

    /**
     * One participant's row, addressed by challenge and user ids.
     */
    @GET("api/challenges/{challengeId}/leaderboard/{userId}")
    fun getLeaderboardParticipant(
        @Path("challengeId") challengeId: String, @Path("userId") userId: String
    ): Single<ApiResponse<LeaderboardSchema>>

    /*
     * Rise game (read field by field by RiseGameController)
     * */

    @GET("api/users/{userId}/risegame")
    fun getRiseGame(@Path("userId") userId: String): Single<ApiResponse<JsonObject>>

    /**
     * Rewards for one game, returned as a raw JsonObject.
     */
    @GET("api/users/{userId}/risegame/{gameId}/rewards")
    fun getRiseGameRewards(
        @Path("userId") userId: String, @Path("gameId") gameId: String
    ): Single<ApiResponse<JsonObject>>

    /**
     * The from and to dates go out as query strings without any formatting here.
     */
    @GET("api/users/{userId}/risegame/{gameId}/dailypoints")
    fun getDailyRiseGamePoints(
        @Path("userId") userId: String, @Path("gameId") gameId: String,
        @Query("from") fromDate: String, @Query("to") toDate: String
    ): Single<ApiResponse<JsonArray>>

    /**
     * Same parameters as the daily points call, at a weekly path.
     */
    @GET("api/users/{userId}/risegame/{gameId}/weeklypoints")
    fun getWeeklyRiseGamePoints(
        @Path("userId") userId: String, @Path("gameId") gameId: String,
        @Query("from") fromDate: String, @Query("to") toDate: String
    ): Single<ApiResponse<JsonArray>>
}
