/*
 * Gives each REST call of ApiSource a same-named method that returns an RxJava Single, so callers
 * never touch the Retrofit interface. Each method either maps the envelope to its data or
 * metadata, or passes the ApiResponse through so callers can read the status or a possibly missing
 * payload. No method subscribes or picks a scheduler. The returned Single sends nothing until
 * someone subscribes, and the caller chooses the threads. The one ApiSource every method uses is
 * obtained once, in the constructor.
 */
package com.dravatro.aktivocore.data.repositories;

import android.content.Context;

import com.dravatro.aktivocore.data.models.schemas.challenge.ChallengeSchema;
import com.dravatro.aktivocore.data.models.schemas.challenge.LeaderboardSchema;
import com.dravatro.aktivocore.data.models.schemas.feed.FeedSchema;
import com.dravatro.aktivocore.data.models.schemas.feed.LikeResponseData;
import com.dravatro.aktivocore.data.models.schemas.feed.Metadata;
import com.dravatro.aktivocore.data.models.schemas.feed.response.FeedEmbeddedResponse;
import com.dravatro.aktivocore.data.models.schemas.fitnesstrackers.ConnectedDeviceDataSchema;
import com.dravatro.aktivocore.data.models.schemas.fitnesstrackers.CreateValidicUserSchema;
import com.dravatro.aktivocore.data.models.schemas.personalize.PersonalizeSchema;
import com.dravatro.aktivocore.data.models.userprofile.schemas.UserProfileSchema;
import com.dravatro.aktivocore.data.models.vademecum.schemas.VadeMecumJobListSchema;
import com.dravatro.aktivocore.data.models.vademecum.schemas.VadeMecumJobSchema;
import com.dravatro.aktivocore.network.AktivoApiClient;
import com.dravatro.aktivocore.network.ApiResponse;
import com.dravatro.aktivocore.network.SuccessResponse;
import com.dravatro.aktivocore.network.sources.ApiSource;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * REST facade over ApiSource. Calls whose callers want the payload unwrap the ApiResponse to its
 * data (a null payload then fails the Single, as in GraphQLRepository); calls whose callers read
 * the status or metadata, or whose payload may be absent, hand back the whole ApiResponse.
 */
public class AktivoApiRepository {

  /**
   * The Retrofit-made client behind every method; it is final, so a repository keeps the same
   * client for its whole life.
   */
  private final ApiSource apiSource;

  /**
   * Each new repository calls AktivoApiClient.newInstance again, so building repositories
   * repeatedly repeats that setup.
   */
  public AktivoApiRepository(Context context) {
    apiSource = AktivoApiClient.newInstance(context).getApiSourceClient();
  }

  /**
   * The envelope is returned untouched; the data is untyped, so callers judge the outcome from
   * status.
   */
  public Single<ApiResponse<Object>> invalidateUser(String userId) {
    return apiSource.invalidateUser(userId);
  }

  /**
   * If the server sends no data, the mapper returns null and RxJava fails the Single with a
   * NullPointerException instead of emitting.
   */
  public Single<PersonalizeSchema> personalize(JsonObject body) {
    return apiSource.personalize(body).map(ApiResponse::getData);
  }

  /**
   * The connected-devices and fitness-trackers reads hit different paths but decode into the same
   * ConnectedDeviceDataSchema.
   */
  public Single<ConnectedDeviceDataSchema> getConnectedDevices(String userId) {
    return apiSource.getConnectedDevices(userId).map(ApiResponse::getData);
  }

  /**
   * PATCH with a map body; only the keys the caller puts in the map appear in the JSON.
   */
  public Single<ConnectedDeviceDataSchema> patchConnectedDevices(String userId, HashMap<String, Object> body) {
    return apiSource.patchConnectedDevices(userId, body).map(ApiResponse::getData);
  }

  public Single<ConnectedDeviceDataSchema> getFitnessTrackers(String userId) {
    return apiSource.getFitnessTrackers(userId).map(ApiResponse::getData);
  }

  /**
   * The four create-user calls share CreateValidicUserSchema. Fitbit and Garmin put the user id in
   * the path, while Oura Ring and Google Fit cloud take no id argument.
   */
  public Single<CreateValidicUserSchema> createFitbitUser(String userId) {
    return apiSource.createFitbitUser(userId).map(ApiResponse::getData);
  }

  public Single<CreateValidicUserSchema> createGarminUser(String userId) {
    return apiSource.createGarminUser(userId).map(ApiResponse::getData);
  }

  public Single<CreateValidicUserSchema> createOuraRingUser() {
    return apiSource.createOuraRingUser().map(ApiResponse::getData);
  }

  public Single<CreateValidicUserSchema> createGFitCloudUser() {
    return apiSource.createGFitCloudUser().map(ApiResponse::getData);
  }

  /**
   * Kept as the envelope so a caller can handle a missing profile itself rather than getting a
   * NullPointerException from map.
   */
  public Single<ApiResponse<UserProfileSchema>> getUserProfile(String userId) {
    return apiSource.getUserProfile(userId);
  }

  /**
   * A null photo part is left out of the multipart body.
   */
  public Single<ApiResponse<Object>> updateProfileWithPic(HashMap<String, RequestBody> parts, MultipartBody.Part photo) {
    return apiSource.updateProfileWithPic(parts, photo);
  }

  /**
   * Values are sent as form fields through their toString (a LocalDate as ISO text).
   */
  public Single<ApiResponse<Object>> updateUserProfileWithoutPic(HashMap<String, Object> body) {
    return apiSource.updateUserProfileWithoutPic(body);
  }

  /**
   * The data is left untyped (a Gson LinkedTreeMap); the metadata carries the reminders' hash.
   */
  public Single<ApiResponse<Object>> getReminderList() {
    return apiSource.getReminderList();
  }

  /**
   * Answered with SuccessResponse rather than the envelope, so there is nothing to unwrap.
   */
  public Single<SuccessResponse> syncEvents(JsonObject eventsJson) {
    return apiSource.syncEvents(eventsJson);
  }

  /**
   * The payload is declared Void, so mapping to getData would fail whenever data is null; callers
   * read only status and metadata.
   */
  public Single<ApiResponse<Void>> syncSupplementaryFitnessData(JsonObject body) {
    return apiSource.syncSupplementaryFitnessData(body);
  }

  /**
   * This call and callPostComment post the same four fields to the same feedback endpoint; they
   * differ only in the value the caller passes as the feedback type.
   */
  public Single<ApiResponse<Object>> callPostLikeUnLikeApi(String userId, String feedId, String status, String comment) {
    return apiSource.callPostLikeUnLikeApi(userId, feedId, status, comment);
  }

  public Single<ApiResponse<Object>> callPostComment(String userId, String feedId, String feedbackType, String comment) {
    return apiSource.callPostComment(userId, feedId, feedbackType, comment);
  }

  /**
   * Same feedback endpoint, sent without a comment field.
   */
  public Single<ApiResponse<Object>> hideFeed(String userId, String socialTimelineId, String feedbackType) {
    return apiSource.hideFeed(userId, socialTimelineId, feedbackType);
  }

  public Single<ApiResponse<Object>> unFollowUser(String actionTakenMemberId, String memberId, String feedbackType) {
    return apiSource.unFollowUser(actionTakenMemberId, memberId, feedbackType);
  }

  /**
   * A null report category, action or message is dropped from the form, because Retrofit omits
   * null fields.
   */
  public Single<ApiResponse<Object>> reportUser(String actionTakenMemberId, String memberId, String reportCategory,
                                                String reportAction, String reportMessage, String feedbackType) {
    return apiSource.reportUser(actionTakenMemberId, memberId, reportCategory, reportAction, reportMessage, feedbackType);
  }

  public Single<ApiResponse<Object>> deleteFeed(String feedId) {
    return apiSource.deleteFeed(feedId);
  }

  /**
   * The caller builds the RequestBody and MultipartBody.Part values, including the media type and
   * file name.
   */
  public Single<ApiResponse<Object>> postImageFeed(RequestBody userId, RequestBody text, MultipartBody.Part image) {
    return apiSource.postImageFeed(userId, text, image);
  }

  public Single<ApiResponse<Object>> postVideoFeed(RequestBody userId, RequestBody text, MultipartBody.Part video) {
    return apiSource.postVideoFeed(userId, text, video);
  }

  public Single<ApiResponse<Object>> postTextFeed(String userId, String text) {
    return apiSource.postTextFeed(userId, text);
  }

  public Single<ApiResponse<Object>> postLinkFeed(String userId, String text, String linkImage, String linkTitle,
                                                  String linkHost, String linkDescription, String link) {
    return apiSource.postLinkFeed(userId, text, linkImage, linkTitle, linkHost, linkDescription, link);
  }

  /**
   * The update variants name an existing post by socialId instead of a member id, and they use
   * PUT.
   */
  public Single<ApiResponse<Object>> updateImageFeed(RequestBody socialId, RequestBody text, MultipartBody.Part image) {
    return apiSource.updateImageFeed(socialId, text, image);
  }

  public Single<ApiResponse<Object>> updateVideoFeed(RequestBody socialId, RequestBody text, MultipartBody.Part video) {
    return apiSource.updateVideoFeed(socialId, text, video);
  }

  public Single<ApiResponse<Object>> updateFeedText(String socialId, String text) {
    return apiSource.updateFeedText(socialId, text);
  }

  public Single<ApiResponse<Object>> updateFeedWithoutImageOrVideo(String socialId, String text, String file,
                                                                   String socialMediaId) {
    // file and socialMediaId travel as plain form text, so nothing is uploaded.
    return apiSource.updateFeedWithoutImageOrVideo(socialId, text, file, socialMediaId);
  }

  public Single<ApiResponse<Object>> updateFeedLink(String socialId, String text, String linkImage, String linkTitle,
                                                    String linkHost, String linkDescription, String link) {
    return apiSource.updateFeedLink(socialId, text, linkImage, linkTitle, linkHost, linkDescription, link);
  }

  /**
   * Paged by offset and page size, with no read query parameter added.
   */
  public Single<List<LikeResponseData>> getAllNotifications(String userId, int offset, int pageSize) {
    return apiSource.getAllNotifications(userId, offset, pageSize).map(ApiResponse::getData);
  }

  /**
   * isRead becomes the read query; for example, offset 0, size 20 and false give
   * ?offset=0&limit=20&read=false.
   */
  public Single<List<LikeResponseData>> getNotifications(String userId, int offset, int pageSize, boolean isRead) {
    return apiSource.getNotifications(userId, offset, pageSize, isRead).map(ApiResponse::getData);
  }

  /**
   * The envelope is kept, so callers can check status even when no notification comes back.
   */
  public Single<ApiResponse<LikeResponseData>> markNotificationAsRead(String userId, String notificationId, boolean isRead) {
    return apiSource.markNotificationAsRead(userId, notificationId, isRead);
  }

  /**
   * The count travels as the metadata's total.
   */
  public Single<Metadata> getUnreadNotificationCount(String userId) {
    // The Single maps to metadata, not data, so a response without metadata fails it with a
    // NullPointerException.
    return apiSource.getUnreadNotificationCount(userId).map(ApiResponse::getMetadata);
  }

  public Single<FeedEmbeddedResponse> getCommentsLikesList(String feedId) {
    return apiSource.getCommentsLikesList(feedId).map(ApiResponse::getData);
  }

  /**
   * Paged by page number, not by offset as the notification calls are.
   */
  public Single<List<FeedSchema>> getFeedList(String userId, int pageNumber) {
    return apiSource.getFeedList(userId, pageNumber).map(ApiResponse::getData);
  }

  /**
   * The unwrapped schema can still hold a null jobs list.
   */
  public Single<VadeMecumJobListSchema> getVadeMecumJobList() {
    return apiSource.getVadeMecumJobList().map(ApiResponse::getData);
  }

  /**
   * The caller builds the JsonObject body; the answer decodes as one VadeMecumJobSchema.
   */
  public Single<VadeMecumJobSchema> updateVadeMecumJobStatus(String jobId, JsonObject body) {
    return apiSource.updateVadeMecumJobStatus(jobId, body).map(ApiResponse::getData);
  }

  /**
   * status is "ongoing" or "over".
   */
  public Single<List<ChallengeSchema>> getChallenges(String userId, String status, int skip, int limit) {
    // skip and limit page the list; for example, skip=20 with limit=10 asks for the third page of
    // ten.
    return apiSource.getChallenges(userId, status, skip, limit).map(ApiResponse::getData);
  }

  public Single<ChallengeSchema> getChallenge(String userId, String challengeId) {
    return apiSource.getChallenge(userId, challengeId).map(ApiResponse::getData);
  }

  /**
   * Enrollment is a POST with no body and returns one ChallengeSchema, as getChallenge does.
   */
  public Single<ChallengeSchema> enrollToChallenge(String userId, String challengeId) {
    return apiSource.enrollToChallenge(userId, challengeId).map(ApiResponse::getData);
  }

  /**
   * The metadata's total is the number of participants.
   */
  public Single<ApiResponse<List<LeaderboardSchema>>> getLeaderboard(String challengeId, int skip, int limit) {
    return apiSource.getLeaderboard(challengeId, skip, limit);
  }

  /**
   * The data is null when the user takes no part in the challenge.
   */
  public Single<ApiResponse<LeaderboardSchema>> getLeaderboardParticipant(String challengeId, String userId) {
    return apiSource.getLeaderboardParticipant(challengeId, userId);
  }

  /**
   * The rise game calls return raw Gson trees, so field names are checked only where callers read
   * them.
   */
  public Single<JsonObject> getRiseGame(String userId) {
    return apiSource.getRiseGame(userId).map(ApiResponse::getData);
  }

  public Single<JsonObject> getRiseGameRewards(String userId, String gameId) {
    return apiSource.getRiseGameRewards(userId, gameId).map(ApiResponse::getData);
  }

  /**
   * The daily and weekly point calls pass fromDate and toDate unchanged as the from and to
   * queries, so the caller must match the server's date format.
   */
  public Single<JsonArray> getDailyRiseGamePoints(String userId, String gameId, String fromDate, String toDate) {
    return apiSource.getDailyRiseGamePoints(userId, gameId, fromDate, toDate).map(ApiResponse::getData);
  }

  public Single<JsonArray> getWeeklyRiseGamePoints(String userId, String gameId, String fromDate, String toDate) {
    return apiSource.getWeeklyRiseGamePoints(userId, gameId, fromDate, toDate).map(ApiResponse::getData);
  }
}
