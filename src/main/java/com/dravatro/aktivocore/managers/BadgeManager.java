/*
 * Gives callers the badge queries by forwarding each query object to a BadgeController and
 * returning the controller's Single as is. The manager adds no logic or caching, so results,
 * errors and threading are whatever the controller produces.
 */
package com.dravatro.aktivocore.managers;

import android.content.Context;

import com.dravatro.aktivocore.controllers.BadgeController;
import com.dravatro.aktivocore.data.models.badges.AktivoBadgeType;
import com.dravatro.aktivocore.data.models.badges.BadgeSummary;
import com.dravatro.aktivocore.data.models.badges.DailyBadge;
import com.dravatro.aktivocore.data.models.badges.HistoryBadgeType;
import com.dravatro.aktivocore.data.models.queries.BadgeByDateQuery;
import com.dravatro.aktivocore.data.models.queries.BadgeHistoryQuery;
import com.dravatro.aktivocore.data.models.queries.BadgeSummaryQuery;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import org.threeten.bp.LocalDate;

public class BadgeManager {

    private final Context context;
    private final BadgeController badgeController;

    /**
     * Builds a fresh BadgeController from the context, so each manager made this way has its own
     * controller.
     */
    public BadgeManager(Context context) {
        this(context, new BadgeController(context));
    }

    /**
     * Uses the given controller, letting one be shared or substituted.
     */
    public BadgeManager(Context context, BadgeController badgeController) {
        this.context = context;
        this.badgeController = badgeController;
    }

    public Single<DailyBadge> queryBadgeByDate(BadgeByDateQuery badgeByDateQuery) {
        return badgeController.queryBadgeByDate(badgeByDateQuery);
    }

    public Single<BadgeSummary> queryBadgeSummary(BadgeSummaryQuery badgeSummaryQuery) {
        return badgeController.queryBadgeSummary(badgeSummaryQuery);
    }

    /**
     * Results map each LocalDate to that day's HistoryBadgeType.
     */
    public Single<Map<LocalDate, HistoryBadgeType>> queryBadgeHistory(BadgeHistoryQuery badgeHistoryQuery) {
        return badgeController.queryBadgeHistory(badgeHistoryQuery);
    }

    public Single<List<AktivoBadgeType>> queryBadgeTypes() {
        return badgeController.queryBadgeTypes();
    }
}
