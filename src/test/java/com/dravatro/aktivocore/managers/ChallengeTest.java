/*
 * Checks the manager's challenge calls: the ongoing and finished lists, a single challenge,
 * enrolment and the leaderboard. The server's challenges are dated from the current day, so
 * expected dates are built from LocalDate.now() rather than fixed strings. An enrolment made in
 * one call is checked by later calls for the same member, so the steps inside each test must run
 * in order.
 */
package com.dravatro.aktivocore.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravatro.aktivocore.data.models.challenge.Challenge;
import com.dravatro.aktivocore.data.models.challenge.CompleteLeaderboard;
import com.dravatro.aktivocore.data.models.challenge.Enroll;
import com.dravatro.aktivocore.data.models.challenge.Participant;
import com.dravatro.aktivocore.data.models.queries.ChallengeEnrollQuery;
import com.dravatro.aktivocore.data.models.queries.ChallengeListQuery;
import com.dravatro.aktivocore.data.models.queries.ChallengeQuery;
import com.dravatro.aktivocore.data.models.queries.LeaderboardQuery;
import com.dravatro.aktivocore.exceptions.ChallengeException;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.LocalDate;
import java.util.List;

import host.DeviceRunner;

@RunWith(DeviceRunner.class)
public class ChallengeTest {

    /**
     * Linear search by id that returns the first match, or null when the list has none, so tests
     * can assert that a challenge is absent.
     */
    private static Challenge find(List<Challenge> challenges, String id) {
        for (Challenge challenge : challenges) if (challenge.getId().equals(id)) return challenge;
        return null;
    }

    @Test
    public void ongoingAndOverListsSplitAtTheEndDate() throws Exception {
        AktivoManager aktivo = SyncedMember.signIn("queries-challenge-1");
        Challenge sprint = find(aktivo.getOngoingChallenges(new ChallengeListQuery("queries-challenge-1", 0, 10)).blockingGet(), "step-sprint");
        assertEquals("Step sprint", sprint.getTitle());
        // The sprint is expected to have started seven days ago and to run 14 days, so today falls
        // inside it.
        assertEquals(LocalDate.now().minusDays(7).toString(), sprint.getStartDate().toString());
        assertEquals("14", sprint.getDays());
        // The ended walk must be missing from the ongoing list and present in the finished list
        // with an end date before now.
        assertNull(find(aktivo.getOngoingChallenges(new ChallengeListQuery("queries-challenge-1", 0, 10)).blockingGet(), "new-year-walk"));
        assertTrue(find(aktivo.getOverChallenges(new ChallengeListQuery("queries-challenge-1", 0, 10)).blockingGet(), "new-year-walk").getEndDate()
                .toDate().before(new java.util.Date()));
        // Asking for the finished list with 1 in place of 0 returns nothing, so every finished
        // challenge came back in the first request.
        assertEquals(0, aktivo.getOverChallenges(new ChallengeListQuery("queries-challenge-1", 1, 10)).blockingGet().size());
    }

    @Test
    public void enrolmentIsKeptForTheMember() throws Exception {
        AktivoManager aktivo = SyncedMember.signIn("queries-challenge-2");
        ChallengeQuery sprint = new ChallengeQuery("queries-challenge-2", "step-sprint");
        // The count is read before enrolling, so the enrol response must report exactly one more
        // participant; the getChallenge call after enrolling shows the server kept the enrolment.
        int before = aktivo.getChallenge(sprint).blockingGet().getNumberOfParticipants();
        assertFalse(aktivo.getChallenge(sprint).blockingGet().isEnrolled());
        Enroll enroll = aktivo.enrollToChallenge(new ChallengeEnrollQuery("queries-challenge-2", "step-sprint")).blockingGet();
        assertTrue(enroll.isEnrolled());
        assertEquals(before + 1, enroll.getNumberOfParticipants());
        assertTrue(aktivo.getChallenge(sprint).blockingGet().isEnrolled());
        // Enrolling in a challenge that has ended is refused with 400, and an unknown challenge id
        // with 404, each carried as the ChallengeException's error code.
        assertEquals(400, ((ChallengeException) SyncedMember.error(
                aktivo.enrollToChallenge(new ChallengeEnrollQuery("queries-challenge-2", "new-year-walk")))).errorCode());
        assertEquals(404, ((ChallengeException) SyncedMember.error(aktivo.getChallenge(new ChallengeQuery("queries-challenge-2", "no-such")))).errorCode());
    }

    @Test
    public void theLeaderboardRanksTheEnrolledByTheirStepsInTheChallenge() throws Exception {
        String today = LocalDate.now().toString();
        SyncedMember.day("queries-challenge-3", today, 5000, 0, 0, 0, 0, 0);
        // This day lies thirty days back, before the sprint began, so member 3's score counts only
        // today's 5000 steps and not these 90000.
        SyncedMember.day("queries-challenge-3", LocalDate.now().minusDays(30).toString(), 90000, 0, 0, 0, 0, 0);
        SyncedMember.signIn("queries-challenge-3").enrollToChallenge(new ChallengeEnrollQuery("queries-challenge-3", "step-sprint")).blockingGet();
        SyncedMember.day("queries-challenge-4", today, 7000, 0, 0, 0, 0, 0);
        AktivoManager aktivo = SyncedMember.signIn("queries-challenge-4");
        // Before this member enrols, the leaderboard has no current participant.
        assertNull(aktivo.getLeaderboard(new LeaderboardQuery("queries-challenge-4", "step-sprint", 0, 50)).blockingGet().getCurrentParticipant());

        aktivo.enrollToChallenge(new ChallengeEnrollQuery("queries-challenge-4", "step-sprint")).blockingGet();
        CompleteLeaderboard board = aktivo.getLeaderboard(new LeaderboardQuery("queries-challenge-4", "step-sprint", 0, 50)).blockingGet();
        assertEquals(7000, board.getCurrentParticipant().getScore(), 0);
        // Asking for 50 fits the whole board on one page, so the list size equals the total the
        // current participant reports.
        assertEquals(board.getParticipantList().size(), board.getCurrentParticipant().getTotalParticipants());
        int rank4 = board.getCurrentParticipant().getRank();
        for (Participant participant : board.getParticipantList()) {
            if (participant.getMemberId().equals("queries-challenge-3")) {
                assertEquals(5000, participant.getScore(), 0);
                // 7000 steps beat 5000, and a better score gives a smaller rank number, so member
                // 3's rank is larger.
                assertTrue(participant.getRank() > rank4);
            }
        }
        // Asking with 1, 1 returns exactly one participant.
        assertEquals(1, aktivo.getLeaderboard(new LeaderboardQuery("queries-challenge-4", "step-sprint", 1, 1)).blockingGet().getParticipantList().size());
    }
}
