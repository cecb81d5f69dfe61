/*
 * Forwards challenge requests to a ChallengeController and returns its Single unchanged: the
 * ongoing and finished lists, a single challenge, enrolment and the leaderboard. Each method takes
 * one query object and adds no checks, so any validation or error comes from the controller.
 */
package com.dravatro.aktivocore.managers;

import android.content.Context;

import com.dravatro.aktivocore.controllers.ChallengeController;
import com.dravatro.aktivocore.data.models.challenge.Challenge;
import com.dravatro.aktivocore.data.models.challenge.CompleteLeaderboard;
import com.dravatro.aktivocore.data.models.challenge.Enroll;
import com.dravatro.aktivocore.data.models.queries.ChallengeEnrollQuery;
import com.dravatro.aktivocore.data.models.queries.ChallengeListQuery;
import com.dravatro.aktivocore.data.models.queries.ChallengeQuery;
import com.dravatro.aktivocore.data.models.queries.LeaderboardQuery;

import io.reactivex.Single;

import java.util.List;

public class ChallengeManager {

    private Context context;
    private ChallengeController challengeController;

    /**
     * Uses the supplied controller as is; the context is only stored.
     */
    public ChallengeManager(Context context, ChallengeController challengeController) {
        this.context = context;
        this.challengeController = challengeController;
    }

    /**
     * Creates a ChallengeController from the context and delegates to the two-argument
     * constructor.
     */
    public ChallengeManager(Context context) {
        this(context, new ChallengeController(context));
    }

    public Single<List<Challenge>> getOngoingChallenges(ChallengeListQuery challengeListQuery) {
        return this.challengeController.getOngoingChallenges(challengeListQuery);
    }

    /**
     * Takes the same ChallengeListQuery type as getOngoingChallenges; which challenges come back
     * is decided by the controller method called.
     */
    public Single<List<Challenge>> getOverChallenges(ChallengeListQuery challengeListQuery) {
        return this.challengeController.getOverChallenges(challengeListQuery);
    }

    public Single<Challenge> getChallenge(ChallengeQuery challengeQuery) {
        return this.challengeController.getChallenge(challengeQuery);
    }

    public Single<Enroll> enrollToChallenge(ChallengeEnrollQuery challengeEnrollQuery) {
        return this.challengeController.enrollToChallenge(challengeEnrollQuery);
    }

    public Single<CompleteLeaderboard> getLeaderboard(LeaderboardQuery leaderboardQuery) {
        return this.challengeController.getLeaderboard(leaderboardQuery);
    }
}
