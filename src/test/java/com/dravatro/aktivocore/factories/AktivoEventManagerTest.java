/*
 * Checks that the event manager logs the client app's launch and its dashboard screen into the
 * local events table. It starts the manager, names MainActivity for both, launches that activity
 * under Robolectric, and polls the stored events stamped since the test began.
 */
package com.dravatro.aktivocore.factories;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalnetix.hk.emma.MainActivity;
import com.dravatro.aktivocore.controllers.DatabaseController;
import com.dravatro.aktivocore.data.local.entity.EventsEntity;
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import host.DeviceRunner;

@RunWith(DeviceRunner.class)
public class AktivoEventManagerTest {

    @Test
    public void theClientAppsNamedScreenIsLoggedWithTheAppStateWhenLaunchedAndWhenShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String since = DateTimeUtilities.getCurrentDate_yyyy_MM_dd_T_HH_mm_ss_sss_Z();
        AktivoEventManager.Companion.start(app);
        AktivoEventManager.Companion.setAppLaunchDeviceEvent("MainActivity");
        AktivoEventManager.Companion.setDashboardScreen("MainActivity");

        Robolectric.buildActivity(MainActivity.class).setup();
        List<EventsEntity> logged = null;
        // Polls up to 100 times, 20 ms apart (about two seconds), stopping once two events are
        // stored.
        for (int i = 0; i < 100 && (logged == null || logged.size() < 2); i++, Thread.sleep(20)) {
            logged = new DatabaseController(app).getAllEvents(DateTimeUtilities.getCurrentDate_yyyy_MM_dd_T_HH_mm_ss_sss_Z())
                    .blockingGet().stream().filter(e -> e.getDeviceTime().compareTo(since) >= 0).collect(Collectors.toList());
        }
        assertEquals(Arrays.asList("deviceevent AppLaunch MainActivity", "screenview CompositeDashboard MainActivity"), logged.stream()
                .map(e -> e.getEventType() + " " + e.getEventSubType() + " " + e.getScreenName()).collect(Collectors.toList()));
        // Both events belong to one app-open session, and the screen view records that the app was
        // in the foreground.
        assertEquals(logged.get(0).getAppOpenSessionId(), logged.get(1).getAppOpenSessionId());
        assertEquals("fg", logged.get(1).getDeviceState());
    }
}
