/*
 * Declares Retrofit calls that all POST to the same relative path "graphql", with the user id as a
 * query parameter and the query in the body. Which query runs is set only by the body, and the
 * calls differ only in the type the answer's data is read into. Each returns an RxJava Single that
 * emits one ApiResponse or an error.
 */
package com.dravatro.aktivocore.network.sources

import com.dravatro.aktivocore.data.models.schemas.badges.date.DailyBadgeData
import com.dravatro.aktivocore.data.models.schemas.badges.history.BadgeHistoryData
import com.dravatro.aktivocore.data.models.schemas.badges.summary.BadgeSummaryData
import com.dravatro.aktivocore.data.models.schemas.badges.types.BadgeTypeListData
import com.dravatro.aktivocore.data.models.schemas.heartrate.HeartRateStatsData
import com.dravatro.aktivocore.data.models.schemas.score.ScoreStatsData
import com.dravatro.aktivocore.data.models.schemas.score.ScoreStatsLatestData
import com.dravatro.aktivocore.data.models.schemas.sleep.SleepStatsData
import com.dravatro.aktivocore.data.models.schemas.steps.StepStatsData
import com.dravatro.aktivocore.network.ApiResponse
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 *
 * Interface for the GraphQL endpoint. Every call posts a {"query","variables"} body built with
 * QueryContainerBuilder; GraphQLConverter turns the {"data": ...} answer into an ApiResponse.
 */
interface GraphQLSource {

    /**
     * Typed as Void, so the caller learns only whether the mutation succeeded, and no data model
     * is read from the answer.
     */
    @POST("graphql")
    fun syncFitnessData(@Query("userId") userId: String, @Body body: RequestBody): Single<ApiResponse<Void>>

    /**
     * The declared type must match the shape of the data that the body's query returns, because
     * nothing in the request itself ties the two together.
     */
    @POST("graphql")
    fun getScoreStats(@Query("userId") userId: String, @Body body: RequestBody): Single<ApiResponse<ScoreStatsData>>

    @POST("graphql")
    fun getSleepStats(@Query("userId") userId: String, @Body body: RequestBody): Single<ApiResponse<SleepStatsData>>

    @POST("graphql")
    fun getStepsStats(@Query("userId") userId: String, @Body body: RequestBody): Single<ApiResponse<StepStatsData>>

    @POST("graphql")
    fun getHeartRateStats(@Query("userId") userId: String, @Body body: RequestBody): Single<ApiResponse<HeartRateStatsData>>

    @POST("graphql")
    fun getScoreStatsLatest(@Query("userId") userId: String, @Body body: RequestBody): Single<ApiResponse<ScoreStatsLatestData>>

    /**
     * Only userId reaches the URL, so any other input, such as the date, has to travel in the
     * body's variables.
     */
    @POST("graphql")
    fun getBadgeByDate(@Query("userId") userId: String, @Body body: RequestBody): Single<ApiResponse<DailyBadgeData>>

    @POST("graphql")
    fun getBadgeSummary(@Query("userId") userId: String, @Body body: RequestBody): Single<ApiResponse<BadgeSummaryData>>

    @POST("graphql")
    fun getBadgeHistory(@Query("userId") userId: String, @Body body: RequestBody): Single<ApiResponse<BadgeHistoryData>>

    @POST("graphql")
    fun getBadgeTypes(@Query("userId") userId: String, @Body body: RequestBody): Single<ApiResponse<BadgeTypeListData>>

    /**
     * The aliased batch has no fixed shape; its data comes back as a Gson JsonElement.
     */
    @POST("graphql")
    fun getBatchStats(@Query("userId") userId: String, @Body body: RequestBody): Single<ApiResponse<Any>>

    /**
     * Like syncFitnessData, only success or failure comes back.
     */
    @POST("graphql")
    fun syncDailyStepsData(@Query("userId") userId: String, @Body body: RequestBody): Single<ApiResponse<Void>>
}
