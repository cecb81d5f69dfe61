/*
 * Checks the hydration calls, which return nothing and report through LiveData: each call posts an
 * event carrying its result, a loading flag or an ErrorData. next subscribes, runs the call and
 * spins the main looper until a value arrives, so assertions read what the manager posted. The
 * first test saves three intakes, then reads the history by day and the recommended goals. The
 * second test shows that both a server refusal and a lost connection arrive on the error LiveData.
 */
package com.dravatro.aktivocore.managers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.dravatro.aktivocore.data.models.schemas.hydration.RecommendationsGoalSchema;
import com.dravatro.aktivocore.data.models.schemas.hydration.WaterIntakeHistorySchema;
import com.dravatro.aktivocore.data.models.schemas.hydration.WaterIntakeSchema;
import com.dravatro.aktivocore.network.ErrorData;
import com.dravatro.aktivocore.network.ErrorEnum;
import com.dravatro.aktivocore.utils.LiveDataEventFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.DeviceRunner;

@RunWith(DeviceRunner.class)
public class HydrationManagerTest {
    private static final String TODAY = LocalDate.now().toString();
    private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();

    /** Observes the LiveData, runs the call and the main looper until the observer gets a value, and returns it. */
    private static <T> T next(LiveData<LiveDataEventFactory<T>> liveData, Runnable call) throws InterruptedException {
        List<T> values = new ArrayList<>();
        liveData.observeForever(event -> values.add(event.peekContent()));
        // LiveData hands a new observer its current value at once, so clearing here drops an event
        // left from an earlier call and keeps only the one this call posts.
        values.clear();
        call.run();
        // Each round idles the main looper so anything queued there is delivered, then waits 10
        // ms, for about ten seconds at most; if nothing arrives, get(0) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 1000 && values.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return values.get(0);
    }

    private static WaterIntakeSchema intake(String day, String time, int ml, int total, String unit) {
        return new WaterIntakeSchema(day, time, ml, total, unit, "water");
    }

    @Test
    public void intakesMakeTheHistoryAndTheRecommendations() throws Exception {
        AktivoManager aktivo = SignIn.as("social-7");
        List<Boolean> loading = new ArrayList<>();
        aktivo.getLoadingMutableLiveData().observeForever(event -> loading.add(event.peekContent()));
        // The fourth value is the day's running total in this data: 250 after the first intake
        // today, then 750 after a further 500.
        ArrayList<WaterIntakeSchema> intakes = new ArrayList<>(Arrays.asList(intake(YESTERDAY, "21:00", 300, 300, "ml"),
                intake(TODAY, "08:00", 250, 250, "ml"), intake(TODAY, "12:30", 500, 750, "ml")));
        assertEquals("3 water intakes saved", next(aktivo.getAddWaterIntakeMutableLiveData(), () -> aktivo.addWaterIntake(intakes)).getMessage());
        // Saving intakes is expected to set loading to true and then to false, with nothing else
        // in between.
        assertEquals(Arrays.asList(true, false), loading);

        ArrayList<WaterIntakeHistorySchema> history = next(aktivo.getWaterIntakeHistoryMutableLiveData(),
                () -> aktivo.getWaterIntakeHistory(10, 0, LocalDate.now().minusDays(6).toString(), TODAY));
        // Three intakes over two days give two history days, today first with its 750.
        assertEquals(2, history.size());
        assertEquals(TODAY, history.get(0).getRefDate());
        assertEquals(750, (int) history.get(0).getTotal());
        // With 1, 1 the history holds only yesterday, with its 300.
        history = next(aktivo.getWaterIntakeHistoryMutableLiveData(), () -> aktivo.getWaterIntakeHistory(1, 1, YESTERDAY, TODAY));
        assertEquals(YESTERDAY, history.get(0).getRefDate());
        assertEquals(300, (int) history.get(0).getTotal());

        List<RecommendationsGoalSchema> goals = next(aktivo.getWaterIntakeRecommendationsMutableLiveData(),
                aktivo::getWaterIntakeRecommendations).get(0).getGoalsList();
        assertEquals("daily", goals.get(0).getGoalType());
        assertEquals(2000, (int) goals.get(0).getMinRecomValue());
        assertEquals(750, (int) goals.get(0).getActualValue());
        // The second goal's actual value, 1050, adds both days: 750 today plus 300 yesterday.
        assertEquals(1050, (int) goals.get(1).getActualValue());
    }

    @Test
    public void refusedAndOfflineCallsPostTheirErrors() throws Exception {
        AktivoManager aktivo = SignIn.as("social-8");
        ArrayList<WaterIntakeSchema> ounces = new ArrayList<>(Arrays.asList(intake(TODAY, "09:00", 8, 8, "oz")));
        // An intake in ounces is refused by the server, and its message is passed through tagged
        // HTTP_CONNECTION_ERROR.
        ErrorData refused = next(aktivo.getErrorMutableLiveData(), () -> aktivo.addWaterIntake(ounces));
        assertEquals(ErrorEnum.HTTP_CONNECTION_ERROR, refused.getErrorEnum());
        assertEquals("water intake unit must be ml", refused.getMessage());

        Context app = RuntimeEnvironment.getApplication();
        // Marks the device's network inactive through Robolectric's shadow, so the next call
        // reports NO_INTERNET_ERROR with a fixed message.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        ErrorData offline = next(aktivo.getErrorMutableLiveData(), aktivo::getWaterIntakeRecommendations);
        assertEquals(ErrorEnum.NO_INTERNET_ERROR, offline.getErrorEnum());
        assertEquals("Please connect to the internet to continue.", offline.getMessage());
    }
}
