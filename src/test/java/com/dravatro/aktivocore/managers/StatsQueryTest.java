/*
 * Checks the stats queries and the score insight text. Steps, score, sleep and heart rate are
 * checked alone and in a batch. One helper seeds three fixed days on the test server, and one test
 * syncs yesterday from the app side through Google Fit. Each query gives a map from date to that
 * day's stats, and days without data are left out. Failures come back as errors whose code is an
 * HTTP status or 10000.
 */
package com.dravatro.aktivocore.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravatro.aktivocore.data.models.Stats;
import com.dravatro.aktivocore.data.models.heartrate.HeartRateStats;
import com.dravatro.aktivocore.data.models.queries.HeartRateQuery;
import com.dravatro.aktivocore.data.models.queries.Query;
import com.dravatro.aktivocore.data.models.queries.ScoreLatestQuery;
import com.dravatro.aktivocore.data.models.queries.ScoreQuery;
import com.dravatro.aktivocore.data.models.queries.SleepQuery;
import com.dravatro.aktivocore.data.models.queries.StepsQuery;
import com.dravatro.aktivocore.data.models.score.ScoreStats;
import com.dravatro.aktivocore.data.models.sleep.SleepStats;
import com.dravatro.aktivocore.data.models.steps.StepStats;
import com.dravatro.aktivocore.exceptions.ApiException;
import com.dravatro.aktivocore.exceptions.InvalidQueryException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.threeten.bp.LocalDate;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import host.DeviceRunner;

@RunWith(DeviceRunner.class)
public class StatsQueryTest {
    /**
     * Map keys are threeten dates, so java.time dates used elsewhere are turned into keys by
     * parsing their string.
     */
    private static final LocalDate MAR_2 = LocalDate.parse("2026-03-02");
    private static final LocalDate MAR_3 = LocalDate.parse("2026-03-03");

    /** Mar 2 meets every part of the score (100), Mar 3 half of most (45); Mar 4 lies past most asked ranges. */
    private static AktivoManager memberWithThreeDays(String id) throws Exception {
        AktivoManager aktivo = SyncedMember.signIn(id);
        // Mar 2 has heart rates 60 and 70, read back as their mean, 65. Its time in bed is 420 +
        // 30 = 450 minutes.
        SyncedMember.day(id, "2026-03-02", 9000, 420, 480, 240, 20, 10, 60, 70);
        // Mar 3 has no heart rates, so the heart rate query leaves the day out; its time in bed is
        // 210 + 30 = 240.
        SyncedMember.day(id, "2026-03-03", 4000, 210, 720, 60, 15, 0);
        SyncedMember.day(id, "2026-03-04", 12000, 480, 400, 300, 40, 20, 58);
        return aktivo;
    }

    @Test
    public void aSyncedDayHasItsStepsAndScore() throws Exception {
        AktivoManager aktivo = SyncedMember.syncYesterday("queries-stats-0", 9000, 30);
        String yesterday = java.time.LocalDate.now().minusDays(1).toString();
        assertEquals(9000, (int) aktivo.query(new StepsQuery(yesterday, yesterday)).blockingGet().get(LocalDate.parse(yesterday)).getValue());
        ScoreStats score = aktivo.query(new ScoreQuery(yesterday, yesterday)).blockingGet().get(LocalDate.parse(yesterday));
        // The 30 run minutes come back as the mvpa value, and the day scores 55.
        assertEquals(30, score.getMvpa().getValue().intValue());
        assertEquals(55, (int) score.getScore());
    }

    @Test
    public void scoreStepsSleepAndHeartRateComeFromTheSyncedDays() throws Exception {
        AktivoManager aktivo = memberWithThreeDays("queries-stats-1");

        Map<LocalDate, ScoreStats> score = aktivo.query(new ScoreQuery("2026-03-01", "2026-03-03")).blockingGet();
        // Mar 1 has no data, so only Mar 2 and Mar 3 are in the map.
        assertEquals(2, score.size());
        assertEquals(100, (int) score.get(MAR_2).getScore());
        assertEquals(45, (int) score.get(MAR_3).getScore());
        // 15 moderate plus 0 vigorous minutes.
        assertEquals(15, score.get(MAR_3).getMvpa().getValue().intValue());
        // Each part carries its impact on the score: Mar 3's light minutes count as negative, its
        // sedentary time as positive.
        assertEquals("negative", score.get(MAR_3).getLipa().getImpact());
        assertEquals("positive", score.get(MAR_3).getSb().getImpact());

        Map<LocalDate, StepStats> steps = aktivo.query(new StepsQuery("2026-03-01", "2026-03-03")).blockingGet();
        assertEquals(4000, (int) steps.get(MAR_3).getValue());
        Map<LocalDate, SleepStats> sleep = aktivo.query(new SleepQuery("2026-03-03", "2026-03-03")).blockingGet();
        assertEquals(240f, sleep.get(MAR_3).getTimeInBed(), 0);
        Map<LocalDate, HeartRateStats> heartRate = aktivo.query(new HeartRateQuery("2026-03-01", "2026-03-03")).blockingGet();
        assertEquals(65, (int) heartRate.get(MAR_2).getValue());
        assertFalse(heartRate.containsKey(MAR_3));
    }

    @Test
    public void scoreLatestIsTheLastScoredDayUpToTheDate() throws Exception {
        AktivoManager aktivo = memberWithThreeDays("queries-stats-2");
        // Mar 4 lies after the given date, so Mar 3, the last scored day on or before it, is the
        // only entry.
        Map<LocalDate, ScoreStats> latest = aktivo.query(new ScoreLatestQuery("2026-03-03")).blockingGet();
        assertEquals(1, latest.size());
        assertEquals(45, (int) latest.get(MAR_3).getScore());
    }

    @Test
    public void batchAnswersEachQueryInItsPlace() throws Exception {
        AktivoManager aktivo = memberWithThreeDays("queries-stats-3");
        List<Query> queries = Arrays.asList(new StepsQuery("2026-03-03", "2026-03-04"), new ScoreQuery("2026-03-02", "2026-03-02"),
                new SleepQuery("2026-03-02", "2026-03-02"), new HeartRateQuery("2026-03-04", "2026-03-04"));
        // The answers keep the order of the queries, and each is cast to its own stats type.
        List<Map<LocalDate, Stats>> answers = aktivo.query(queries).blockingGet();
        assertEquals(4, answers.size());
        // The steps range covers Mar 3 and Mar 4; this reads Mar 4's 12000.
        assertEquals(12000, (int) ((StepStats) answers.get(0).get(LocalDate.parse("2026-03-04"))).getValue());
        assertEquals(100, (int) ((ScoreStats) answers.get(1).get(MAR_2)).getScore());
        assertEquals(450f, ((SleepStats) answers.get(2).get(MAR_2)).getTimeInBed(), 0);
        assertEquals(58, (int) ((HeartRateStats) answers.get(3).get(LocalDate.parse("2026-03-04"))).getValue());
    }

    @Test
    public void failuresBecomeApiExceptionsWithTheHttpStatusOr10000() throws Exception {
        AktivoManager aktivo = memberWithThreeDays("queries-stats-4");
        // A query with no start date fails with code 10000, not an HTTP status.
        ApiException badQuery = (ApiException) SyncedMember.error(aktivo.query(new StepsQuery(null, "2026-03-03")));
        assertEquals(10000, badQuery.errorCode());
        // Once the member's tokens are revoked on the server, the next call answers 401.
        SyncedMember.SERVER.accounts.revoke("queries-stats-4");
        ApiException signedOut = (ApiException) SyncedMember.error(aktivo.query(new ScoreQuery("2026-03-01", "2026-03-03")));
        assertEquals(401, signedOut.errorCode());
    }

    @Test
    public void insightTextTellsTheDaysScoreBand() throws Exception {
        AktivoManager aktivo = memberWithThreeDays("queries-stats-5");
        ScoreStats mar3 = aktivo.query(new ScoreQuery("2026-03-03", "2026-03-03")).blockingGet().get(MAR_3);
        // Mar 3 scored 45, in the low band. The given name stands where the score's name would be,
        // and the date is written as 3rd March.
        assertEquals("Your Mei on the 3rd March was low. Short walks and a good night's sleep will lift it.",
                aktivo.getAktivoScoreInsightText("Mei", mar3).blockingGet());
    }

    @Test
    public void insightBandsMeetAt80And70And60AndTodayLeavesOutTheDate() throws Exception {
        AktivoManager aktivo = SyncedMember.signIn("queries-stats-6");
        String today = java.time.LocalDate.now().toString();
        // 80 is the lowest excellent score, and a score dated today says "today" instead of a
        // date.
        assertEquals("Your Aktivo Score today is excellent. Keep up your mix of activity, rest and sleep.",
                aktivo.getAktivoScoreInsightText(new ScoreStats(80, null, null, null, today)).blockingGet());
        // Each entry is a score and its expected band, split on the space: 79 and 70 are good, 69
        // and 60 fair, 59 and 0 low.
        for (String band : new String[]{"79 good", "70 good", "69 fair", "60 fair", "59 low", "0 low"}) {
            String text = aktivo.getAktivoScoreInsightText(new ScoreStats(Integer.parseInt(band.split(" ")[0]), null, null, null, today)).blockingGet();
            assertTrue(band + ": " + text, text.contains(" today is " + band.split(" ")[1] + "."));
        }
        ScoreStats mar21 = new ScoreStats(85, null, null, null, "2026-03-21");
        assertEquals("Your <b>Mei</b> on the <b>21st March</b> was <b>excellent</b>. Keep up your mix of activity, rest and sleep.",
                aktivo.getAktivoScoreInsightText("Mei", mar21, null, null, true).blockingGet());
        assertEquals(10000, ((InvalidQueryException) SyncedMember.error(aktivo.getAktivoScoreInsightText(null))).errorCode());
        // A sleep entry dated Mar 20 given with a Mar 21 score is refused with the same code.
        assertEquals(10000, ((InvalidQueryException) SyncedMember.error(aktivo.getAktivoScoreInsightText("Mei", mar21,
                new SleepStats(450f, "positive", "2026-03-20"), null, false))).errorCode());
    }
}
