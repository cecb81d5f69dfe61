/*
 * Turns the challenge endpoints of AktivoApiRepository into Singles of the app's challenge models.
 * Each public method reads the ids and paging values from its query object when it is called. It
 * then chains the repository Single onto the io scheduler for both subscription and downstream
 * work, so callers receive results on an io thread and must switch threads themselves for UI work.
 * The private mappers replace null texts with "" and null numbers with 0. onErrorResumeNext sits
 * last in each chain, so it also catches exceptions thrown while mapping.
 */
package com.dravatro.aktivocore.controllers;

import android.content.Context;

import com.dravatro.aktivocore.data.models.challenge.Challenge;
import com.dravatro.aktivocore.data.models.challenge.CompleteLeaderboard;
import com.dravatro.aktivocore.data.models.challenge.CurrentParticipant;
import com.dravatro.aktivocore.data.models.challenge.Enroll;
import com.dravatro.aktivocore.data.models.challenge.Participant;
import com.dravatro.aktivocore.data.models.queries.ChallengeEnrollQuery;
import com.dravatro.aktivocore.data.models.queries.ChallengeListQuery;
import com.dravatro.aktivocore.data.models.queries.ChallengeQuery;
import com.dravatro.aktivocore.data.models.queries.LeaderboardQuery;
import com.dravatro.aktivocore.data.models.schemas.challenge.ChallengeSchema;
import com.dravatro.aktivocore.data.models.schemas.challenge.LeaderboardSchema;
import com.dravatro.aktivocore.data.repositories.AktivoApiRepository;
import com.dravatro.aktivocore.exceptions.ChallengeException;
import com.dravatro.aktivocore.network.ApiResponse;
import com.dravatro.aktivocore.utils.AppSchedulerProvider;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

/**
 * Challenge calls on AktivoApiRepository: maps ChallengeSchema and LeaderboardSchema to the
 * challenge models and reports failures as ChallengeException (the HTTP status as code, 10000 for
 * anything else, such as no network or a missing payload).
 */
public class ChallengeController {

    /**
     * Status values sent to the server to pick which list of challenges getChallenges returns.
     */
    private static final String ONGOING = "ongoing";
    private static final String OVER = "over";

    /**
     * Built per controller in the constructor rather than passed in.
     */
    private final AktivoApiRepository aktivoApiRepository;
    private final AppSchedulerProvider appSchedulerProvider;

    public ChallengeController(Context context) {
        this.aktivoApiRepository = new AktivoApiRepository(context);
        this.appSchedulerProvider = new AppSchedulerProvider();
    }

    public Single<List<Challenge>> getOngoingChallenges(ChallengeListQuery challengeListQuery) {
        return getChallenges(challengeListQuery, ONGOING);
    }

    public Single<List<Challenge>> getOverChallenges(ChallengeListQuery challengeListQuery) {
        return getChallenges(challengeListQuery, OVER);
    }

    /**
     * Maps the server list one to one and in order; an empty list gives an empty list. Because the
     * error handler comes after map, a failure inside getChallengeFromSchema is reported like a
     * network failure, with code 10000.
     */
    private Single<List<Challenge>> getChallenges(ChallengeListQuery challengeListQuery, String status) {
        return aktivoApiRepository.getChallenges(challengeListQuery.getUserId(), status,
                challengeListQuery.getSkip(), challengeListQuery.getLimit())
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(challengeSchemaList -> {
                    List<Challenge> challengeList = new ArrayList<>();
                    for (ChallengeSchema challengeSchema : challengeSchemaList) {
                        challengeList.add(getChallengeFromSchema(challengeSchema));
                    }
                    return challengeList;
                })
                .onErrorResumeNext((Throwable e) -> Single.error(getChallengeException(e)));
    }

    /**
     * A single challenge goes through the same mapper as the list, so the same null defaults
     * apply.
     */
    public Single<Challenge> getChallenge(ChallengeQuery challengeQuery) {
        return aktivoApiRepository.getChallenge(challengeQuery.getUserId(), challengeQuery.getChallengeId())
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(this::getChallengeFromSchema)
                .onErrorResumeNext((Throwable e) -> Single.error(getChallengeException(e)));
    }

    /**
     * The server answers with the challenge as it stands after the enrolment.
     */
    public Single<Enroll> enrollToChallenge(ChallengeEnrollQuery challengeEnrollQuery) {
        // Only the id, the enrolled flag and the participant count are kept; a null enrolled
        // becomes false and a null count 0.
        return aktivoApiRepository.enrollToChallenge(challengeEnrollQuery.getUserId(),
                challengeEnrollQuery.getChallengeId())
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(challengeSchema -> new Enroll(valueOrEmpty(challengeSchema.getId()),
                        Boolean.TRUE.equals(challengeSchema.getEnrolled()),
                        valueOrZero(challengeSchema.getNumberOfParticipants())))
                .onErrorResumeNext((Throwable e) -> Single.error(getChallengeException(e)));
    }

    /**
     * Fetches the requested page and the user's own line together. The user's line is null when
     * the user takes no part in the challenge; its rank is out of the metadata's total.
     */
    public Single<CompleteLeaderboard> getLeaderboard(LeaderboardQuery leaderboardQuery) {
        // Both requests must succeed: if either fails, zip fails and the caller gets one
        // ChallengeException, never a partial leaderboard. The combiner runs only once both
        // answers are in.
        return Single.zip(
                aktivoApiRepository.getLeaderboard(leaderboardQuery.getChallengeId(),
                        leaderboardQuery.getSkip(), leaderboardQuery.getLimit()),
                aktivoApiRepository.getLeaderboardParticipant(leaderboardQuery.getChallengeId(),
                        leaderboardQuery.getUserId()),
                this::getCompleteLeaderboardFromSchema)
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .onErrorResumeNext((Throwable e) -> Single.error(getChallengeException(e)));
    }

    /**
     * Builds the page list and the user's line from the two responses. A page with null data gives
     * an empty participant list rather than an error.
     */
    private CompleteLeaderboard getCompleteLeaderboardFromSchema(ApiResponse<List<LeaderboardSchema>> page,
                                                                 ApiResponse<LeaderboardSchema> own) {
        List<Participant> participantList = new ArrayList<>();
        if (page.getData() != null) {
            for (LeaderboardSchema leaderboardSchema : page.getData()) {
                participantList.add(new Participant(valueOrEmpty(leaderboardSchema.getMemberId()),
                        valueOrEmpty(leaderboardSchema.getName()), valueOrEmpty(leaderboardSchema.getPhoto()),
                        valueOrZero(leaderboardSchema.getRank()), valueOrZero(leaderboardSchema.getScore())));
            }
        }
        CurrentParticipant currentParticipant = null;
        LeaderboardSchema ownSchema = own.getData();
        if (ownSchema != null) {
            // Example: a metadata total of 250 with a page of 20 gives 250. With no metadata or a
            // null total it falls back to 20, the size of the page just read.
            Integer total = page.getMetadata() != null ? page.getMetadata().getTotal() : null;
            currentParticipant = new CurrentParticipant(valueOrEmpty(ownSchema.getMemberId()),
                    valueOrEmpty(ownSchema.getName()), valueOrEmpty(ownSchema.getPhoto()),
                    valueOrZero(ownSchema.getRank()), valueOrZero(ownSchema.getScore()),
                    total != null ? total : participantList.size());
        }
        return new CompleteLeaderboard(currentParticipant, participantList);
    }

    /**
     * Start and end dates pass through unchanged and may be null; every other text falls back to
     * "", enrolled to false and the participant count to 0.
     */
    private Challenge getChallengeFromSchema(ChallengeSchema challengeSchema) {
        return new Challenge(valueOrEmpty(challengeSchema.getId()),
                valueOrEmpty(challengeSchema.getTitle()),
                valueOrEmpty(challengeSchema.getChallengeType()),
                valueOrEmpty(challengeSchema.getDescription()),
                challengeSchema.getStartDate(),
                challengeSchema.getEndDate(),
                Boolean.TRUE.equals(challengeSchema.getEnrolled()),
                valueOrZero(challengeSchema.getNumberOfParticipants()),
                valueOrEmpty(challengeSchema.getImageUrl()),
                valueOrEmpty(challengeSchema.getDays()),
                valueOrEmpty(challengeSchema.getScoredBy()),
                valueOrEmpty(challengeSchema.getCategoryName()),
                valueOrEmpty(challengeSchema.getTarget()));
    }

    private static String valueOrEmpty(String value) {
        return value != null ? value : "";
    }

    /**
     * Two overloads let the mappers default both boxed Integer and boxed Double fields; the
     * compiler picks one by the getter's type.
     */
    private static int valueOrZero(Integer value) {
        return value != null ? value : 0;
    }

    private static double valueOrZero(Double value) {
        return value != null ? value : 0;
    }

    /**
     * Example: a 404 from the server gives code 404, while a timeout, an unreadable body or a
     * NullPointerException from mapping gives 10000. The original Throwable is kept as the cause.
     */
    private static ChallengeException getChallengeException(Throwable e) {
        if (e instanceof HttpException) {
            return new ChallengeException(e, ((HttpException) e).code(), e.getMessage());
        }
        return new ChallengeException(e, 10000, e.getMessage());
    }
}
