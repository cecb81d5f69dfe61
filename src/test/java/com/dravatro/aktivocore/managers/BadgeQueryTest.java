/*
 * Checks the manager's badge queries for members whose days were synced through SyncedMember,
 * reading each Rx result with blockingGet. memberWithBadges signs a member in and syncs three
 * April days, so each test that uses it starts from one challenger day, one contender day and one
 * day with no badge. Each test signs in under its own member id, which keeps one test's synced
 * days out of another's totals.
 */
package com.dravatro.aktivocore.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravatro.aktivocore.data.models.badges.AktivoBadgeType;
import com.dravatro.aktivocore.data.models.badges.AktivoGoalType;
import com.dravatro.aktivocore.data.models.badges.BadgeSummary;
import com.dravatro.aktivocore.data.models.badges.BadgeTypeEnum;
import com.dravatro.aktivocore.data.models.badges.DailyBadge;
import com.dravatro.aktivocore.data.models.badges.Goal;
import com.dravatro.aktivocore.data.models.badges.HistoryBadgeType;
import com.dravatro.aktivocore.data.models.queries.BadgeByDateQuery;
import com.dravatro.aktivocore.data.models.queries.BadgeHistoryQuery;
import com.dravatro.aktivocore.data.models.queries.BadgeSummaryQuery;
import com.dravatro.aktivocore.exceptions.BadgeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.threeten.bp.LocalDate;

import java.util.List;
import java.util.Map;

import host.DeviceRunner;

@RunWith(DeviceRunner.class)
public class BadgeQueryTest {

    /** Apr 6 meets all four goals (challenger), Apr 7 two (contender), Apr 8 none. */
    private static AktivoManager memberWithBadges(String id) throws Exception {
        AktivoManager aktivo = SyncedMember.signIn(id);
        SyncedMember.day(id, "2026-04-06", 9000, 450, 480, 240, 20, 10);
        SyncedMember.day(id, "2026-04-07", 6000, 420, 700, 150, 15, 0);
        SyncedMember.day(id, "2026-04-08", 2000, 300, 800, 60, 0, 0);
        return aktivo;
    }

    @Test
    public void aDaysBadgeIsTheHighestItsGoalsReach() throws Exception {
        AktivoManager aktivo = memberWithBadges("queries-badges-1");
        // The challenger day's badge type and its full list of four goals come from the same
        // DailyBadge.
        DailyBadge apr6 = aktivo.queryBadgeByDate(new BadgeByDateQuery("2026-04-06")).blockingGet();
        assertEquals(BadgeTypeEnum.CHALLENGER, apr6.getBadgeType().getBadgeTypeEnum());
        assertEquals(4, apr6.getGoalList().size());
        DailyBadge apr7 = aktivo.queryBadgeByDate(new BadgeByDateQuery("2026-04-07")).blockingGet();
        assertEquals("2026-04-07", apr7.getRefDate());
        assertEquals(BadgeTypeEnum.CONTENDER, apr7.getBadgeType().getBadgeTypeEnum());
        // Goals are read by position, so the sedentary goal must stay third; on the contender day
        // it is not completed and reports 42000 seconds.
        Goal sedentary = apr7.getGoalList().get(2);
        assertEquals(AktivoGoalType.SEDENTARY, sedentary.getGoalType());
        assertFalse(sedentary.isCompletedStatus());
        assertEquals(42000, (int) sedentary.getDurationInSec());
        // A day with no badge still resolves to a DailyBadge rather than failing, with a null
        // badge type and an empty reference date.
        DailyBadge apr8 = aktivo.queryBadgeByDate(new BadgeByDateQuery("2026-04-08")).blockingGet();
        assertEquals("", apr8.getRefDate());
        assertNull(apr8.getBadgeType());
    }

    @Test
    public void historyHasTheDaysThatEarnedABadge() throws Exception {
        AktivoManager aktivo = memberWithBadges("queries-badges-2");
        // History maps each date that earned a badge to its type, so April holds two keys, the
        // sixth and seventh, and the eighth is left out.
        Map<LocalDate, HistoryBadgeType> history = aktivo.queryBadgeHistory(new BadgeHistoryQuery("2026-04-01", "2026-04-30")).blockingGet();
        assertEquals(2, history.size());
        assertEquals("Challenger", history.get(LocalDate.parse("2026-04-06")).getTitle());
        // A month with no synced days resolves to an empty map, not an error.
        assertTrue(aktivo.queryBadgeHistory(new BadgeHistoryQuery("2026-05-01", "2026-05-31")).blockingGet().isEmpty());
    }

    @Test
    public void summaryCountsThePeriodAndAllTime() throws Exception {
        AktivoManager aktivo = memberWithBadges("queries-badges-3");
        // The period covers only the seventh and eighth, and only the seventh earned a badge, so
        // the period total is 1; the all-time total of 2 also counts the sixth.
        BadgeSummary summary = aktivo.queryBadgeSummary(new BadgeSummaryQuery("2026-04-07", "2026-04-08")).blockingGet();
        assertEquals(2, (int) summary.getAllTimeTotal());
        assertEquals(1, (int) summary.getPeriodTotal());
        assertEquals("2026-04-07", summary.getLastEarnedBadge().getRefDate());
        // The per-type list is read by index: entry 0 is the contender type, earned once in all,
        // and entry 2 was last earned on the sixth.
        assertEquals(BadgeTypeEnum.CONTENDER, summary.getSummaryBadgeTypeList().get(0).getBadgeTypeEnum());
        assertEquals(1, (int) summary.getSummaryBadgeTypeList().get(0).getAllTimeTotal());
        assertEquals("2026-04-06", summary.getSummaryBadgeTypeList().get(2).getLastEarned());
    }

    @Test
    public void allBadgesAreTheServersBadgeTypes() throws Exception {
        List<AktivoBadgeType> types = SyncedMember.signIn("queries-badges-4").queryAllBadges().blockingGet();
        assertEquals(3, types.size());
        assertEquals(BadgeTypeEnum.ACHIEVER, types.get(1).getBadgeTypeEnum());
    }

    @Test
    public void noBadgeYetGivesASummaryWithoutALastBadgeAndHttpErrorsKeepTheirStatus() throws Exception {
        AktivoManager aktivo = SyncedMember.signIn("queries-badges-5");
        BadgeSummary summary = aktivo.queryBadgeSummary(new BadgeSummaryQuery("2026-04-01", "2026-04-30")).blockingGet();
        // A member with no synced days gets a zero summary with no last earned badge instead of an
        // error.
        assertEquals(0, (int) summary.getAllTimeTotal());
        assertNull(summary.getLastEarnedBadge());
        // Revoking the account makes the next call fail, and the HTTP status 401 reaches the
        // caller as the BadgeException's error code.
        SyncedMember.SERVER.accounts.revoke("queries-badges-5");
        assertEquals(401, ((BadgeException) SyncedMember.error(aktivo.queryBadgeByDate(new BadgeByDateQuery("2026-04-06")))).errorCode());
    }
}
