/*
 * Checks the rise game calls against members whose synced days the test server holds: the game
 * summary, the rewards and the daily and weekly points. A helper signs a member in and reads the
 * ongoing contest's start date from the game itself. It then seeds days for the member and for a
 * rival whose id adds a suffix, so totals and rank are known in advance. The third test instead
 * writes fixed dates to show how steps turn into points.
 */
package com.dravatro.aktivocore.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravatro.aktivocore.data.models.queries.RiseGameDailyPointsQuery;
import com.dravatro.aktivocore.data.models.queries.RiseGameRewardsQuery;
import com.dravatro.aktivocore.data.models.queries.RiseGameWeeklyPointsQuery;
import com.dravatro.aktivocore.data.models.risegame.RiseGame;
import com.dravatro.aktivocore.data.models.risegame.RiseGameAccount;
import com.dravatro.aktivocore.data.models.risegame.RiseGameMembershipEnum;
import com.dravatro.aktivocore.data.models.risegame.dailypoints.RGPDailyPoints;
import com.dravatro.aktivocore.data.models.risegame.rewards.RGAMembershipEnum;
import com.dravatro.aktivocore.data.models.risegame.rewards.RiseGameReward;
import com.dravatro.aktivocore.data.models.risegame.weeklypoints.RGPWeeklyPoints;
import com.dravatro.aktivocore.exceptions.RiseGameException;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.LocalDate;
import java.util.List;

import host.DeviceRunner;

@RunWith(DeviceRunner.class)
public class RiseGameTest {

    /** Seven capped days (20000 steps, 150 points each) in the ongoing contest besides today, and 8000 steps today (80 points). */
    private static AktivoManager playerWith1130Points(String id) throws Exception {
        AktivoManager aktivo = SyncedMember.signIn(id);
        LocalDate today = LocalDate.now();
        // The start date has to come from the game so that the seeded days fall inside the ongoing
        // contest.
        LocalDate day = LocalDate.parse(aktivo.getRiseGame().blockingGet().getRiseGameAccount().getRgaOngoingContest().getStartDate());
        // The update still runs after continue, so today is skipped without being counted. Seven
        // other days are filled, which reaches past today if the contest began less than a week
        // ago.
        for (int added = 0; added < 7; day = day.plusDays(1)) {
            if (day.equals(today)) continue;
            SyncedMember.day(id, day.toString(), 20000, 0, 0, 0, 0, 0);
            // The rival matches every capped day and gets 9000 steps today against the member's
            // 8000, which the rank check relies on: the member is expected no higher than second.
            SyncedMember.day(id + "-rival", day.toString(), 20000, 0, 0, 0, 0, 0);
            added++;
        }
        SyncedMember.day(id, today.toString(), 8000, 0, 0, 0, 0, 0);
        SyncedMember.day(id + "-rival", today.toString(), 9000, 0, 0, 0, 0, 0);
        return aktivo;
    }

    @Test
    public void theGameShowsTheContestsPointsLevelAndRank() throws Exception {
        RiseGame game = playerWith1130Points("queries-rise-1").getRiseGame().blockingGet();
        RiseGameAccount account = game.getRiseGameAccount();
        // 7 × 150 + 80 = 1130.
        assertEquals(1130, account.getRgaTotalPoints().getTotalPoints());
        assertEquals(80, account.getRgaTodayPoints().getTodayPoints());
        assertEquals(RiseGameMembershipEnum.SILVER, game.getMembershipLevelEnum());
        assertEquals(RiseGameMembershipEnum.SILVER, account.getRgaCurrentLevel().getRgaMembershipEnum());
        assertEquals(4, game.getRiseGameLevelInfo().size());
        assertTrue(account.getRgaRank().getRgaRank() >= 2);
        assertTrue(account.getRgaRank().getRgaTotalParticipants() >= account.getRgaRank().getRgaRank());
    }

    @Test
    public void rewardsGreetThePlayerAtTheirLevel() throws Exception {
        RiseGameReward rewards = playerWith1130Points("queries-rise-2").getRiseGameRewards(new RiseGameRewardsQuery("rise-1")).blockingGet();
        assertEquals("Hi queries-rise-2", rewards.getRgaRewardHeader().getRgaRewardGreetings());
        assertEquals("You are at Silver level with 1130 points in this contest.", rewards.getRgaRewardHeader().getRgaRewardInformation());
        assertEquals(RGAMembershipEnum.GOLD, rewards.getRgaRewardCategories().get(0).getRewards().get(1).getRgaMembershipEnum());
    }

    @Test
    public void dailyAndWeeklyPointsComeFromTheSyncedSteps() throws Exception {
        AktivoManager aktivo = SyncedMember.signIn("queries-rise-3");
        SyncedMember.day("queries-rise-3", "2026-02-01", 4550, 0, 0, 0, 0, 0);
        SyncedMember.day("queries-rise-3", "2026-02-02", 30000, 0, 0, 0, 0, 0);
        SyncedMember.day("queries-rise-3", "2026-02-03", 1200, 0, 0, 0, 0, 0);
        List<RGPDailyPoints> daily = aktivo.getDailyRiseGamePoints(new RiseGameDailyPointsQuery("rise-1", "2026-02-02", "2026-02-08")).blockingGet();
        // Only Feb 2 (30000 steps) and Feb 3 (1200) fall in the asked range; Feb 1 lies before it.
        assertEquals(2, daily.size());
        assertEquals("2026-02-02", daily.get(0).getPointsDate());
        // 30000 steps are capped at 150 points, like the helper's days.
        assertEquals(150, daily.get(0).getTotalPoints());
        List<RGPWeeklyPoints> weekly = aktivo.getWeeklyRiseGamePoints(new RiseGameWeeklyPointsQuery("rise-1", "2026-01-26", "2026-02-08")).blockingGet();
        assertEquals(2, weekly.size());
        // The first week ends on Sunday, Feb 1, and holds only its 4550 steps, which give 45
        // points, so part points are dropped.
        assertEquals("2026-02-01", weekly.get(0).getWeekEndDate());
        assertEquals(45, weekly.get(0).getTotalPoints());
        // 150 for Feb 2 plus 12 for the 1200 steps of Feb 3.
        assertEquals(162, weekly.get(1).getTotalPoints());
        // An unknown contest id fails with a RiseGameException carrying status 404.
        assertEquals(404, ((RiseGameException) SyncedMember.error(aktivo.getRiseGameRewards(new RiseGameRewardsQuery("rise-0")))).errorCode());
    }
}
