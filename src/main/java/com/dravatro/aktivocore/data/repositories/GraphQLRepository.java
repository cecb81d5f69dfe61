/*
 * Wraps the GraphQL network source so callers get RxJava Singles keyed by a user id and a request
 * body the caller builds. The constructor fetches the source once from the API client. Every
 * method passes its two arguments through unchanged. Query methods unwrap the response with
 * ApiResponse.getData, so subscribers receive only the payload, while the two sync methods return
 * the whole ApiResponse<Void>.
 */
package com.dravatro.aktivocore.data.repositories;

import android.content.Context;

import com.dravatro.aktivocore.data.models.schemas.badges.date.DailyBadgeData;
import com.dravatro.aktivocore.data.models.schemas.badges.history.BadgeHistoryData;
import com.dravatro.aktivocore.data.models.schemas.badges.summary.BadgeSummaryData;
import com.dravatro.aktivocore.data.models.schemas.badges.types.BadgeTypeListData;
import com.dravatro.aktivocore.data.models.schemas.heartrate.HeartRateStatsData;
import com.dravatro.aktivocore.data.models.schemas.score.ScoreStatsData;
import com.dravatro.aktivocore.data.models.schemas.score.ScoreStatsLatestData;
import com.dravatro.aktivocore.data.models.schemas.sleep.SleepStatsData;
import com.dravatro.aktivocore.data.models.schemas.steps.StepStatsData;
import com.dravatro.aktivocore.network.AktivoApiClient;
import com.dravatro.aktivocore.network.ApiResponse;
import com.dravatro.aktivocore.network.sources.GraphQLSource;

import io.reactivex.Single;

import okhttp3.RequestBody;

public class GraphQLRepository {

  /**
   * Set once in the constructor and shared by every request method, so all calls from one
   * repository go through the same source client.
   */
  private GraphQLSource graphQLSource;

  public GraphQLRepository(Context context) {
    graphQLSource = AktivoApiClient.newInstance(context).getGraphQLSourceClient();
  }

  /**
   * Keeps the full ApiResponse wrapper instead of mapping to a payload, since a Void response
   * carries no data to unwrap.
   */
  public Single<ApiResponse<Void>> syncFitnessData(String userId,
                                                   RequestBody requestBody) {
    return graphQLSource.syncFitnessData(userId, requestBody);
  }

  public Single<ScoreStatsData> getScoreStats(String userId, RequestBody body) {
    // The map runs only on success. RxJava 2 rejects a null result from a mapper, so a response
    // whose getData returns null ends the Single with a NullPointerException instead of emitting
    // null. The same holds for every unwrapping method below.
    return graphQLSource.getScoreStats(userId, body).map(ApiResponse::getData);
  }

  public Single<SleepStatsData> getSleepStats(String userId, RequestBody body) {
    return graphQLSource.getSleepStats(userId, body).map(ApiResponse::getData);
  }

  public Single<StepStatsData> getStepStats(String userId, RequestBody body) {
    return graphQLSource.getStepsStats(userId, body).map(ApiResponse::getData);
  }

  public Single<HeartRateStatsData> getHeartRateStats(String userId,
                                                      RequestBody body) {
    return graphQLSource.getHeartRateStats(userId, body).map(ApiResponse::getData);
  }

  public Single<ScoreStatsLatestData> getScoreStatsLatest(String userId,
                                                          RequestBody body) {
    return graphQLSource.getScoreStatsLatest(userId, body).map(ApiResponse::getData);
  }

  public Single<DailyBadgeData> getBadgeByDate(String userId, RequestBody requestBody) {
    return graphQLSource.getBadgeByDate(userId, requestBody)
            .map(ApiResponse::getData);
  }

  public Single<BadgeSummaryData> getBadgeSummary(String userId, RequestBody requestBody) {
    return graphQLSource.getBadgeSummary(userId, requestBody)
            .map(ApiResponse::getData);
  }

  public Single<BadgeHistoryData> getBadgeHistory(String userId, RequestBody requestBody) {
    return graphQLSource.getBadgeHistory(userId, requestBody)
            .map(ApiResponse::getData);
  }

  public Single<BadgeTypeListData> getBadgeTypes(String userId, RequestBody requestBody) {
    return graphQLSource.getBadgeTypes(userId, requestBody)
            .map(ApiResponse::getData);
  }

  /**
   * The payload type is left as Object, so callers must cast or inspect the result themselves.
   */
  public Single<Object> getBatchStats(String userId, RequestBody requestBody) {
    return graphQLSource.getBatchStats(userId, requestBody)
            .map(ApiResponse::getData);
  }

  /**
   * Like syncFitnessData, this returns the ApiResponse wrapper itself rather than a payload.
   */
  public Single<ApiResponse<Void>> syncDailyStepsData(String userId, RequestBody requestBody) {
    return graphQLSource.syncDailyStepsData(userId,requestBody);
  }
}
