/*
 * Checks the latest mind score call for two signed-in members, whose result comes back at once and
 * is cast to Success or Error: one member has taken a quiz and gets its score, date and risk, the
 * other has not and gets an error.
 */
package com.dravatro.aktivocore.managers;

import static org.junit.Assert.assertEquals;

import com.dravatro.aktivocore.data.models.mind.data.MindScore;
import com.dravatro.aktivocore.network.ApiEnum;
import com.dravatro.aktivocore.network.ErrorData;
import com.dravatro.aktivocore.network.ResultData;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.DeviceRunner;

@RunWith(DeviceRunner.class)
public class MindManagerTest {

    @Test
    public void theLatestQuizGivesTheScoreAndItsRisk() throws Exception {
        AktivoManager aktivo = SignIn.as("social-1");
        MindScore score = ((ResultData.Success<MindScore>) aktivo.getLatestMindScore("social-1")).getData();
        assertEquals(new MindScore(76, "2025-03-02", "low"), score);
    }

    @Test
    public void aMemberWithoutAQuizGetsAnErrorTaggedWithTheCall() throws Exception {
        AktivoManager aktivo = SignIn.as("social-4");
        ErrorData error = ((ResultData.Error) aktivo.getLatestMindScore("social-4")).getErrorData();
        // The error names the API call that failed, so errors from different calls can be told
        // apart.
        assertEquals(ApiEnum.GET_LATEST_MIND_SCORE_API, error.getApiEnum());
        assertEquals("no mind score quiz taken", error.getMessage());
    }
}
