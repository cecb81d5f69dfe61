/*
 * Tests for the permission screen that launchPWA starts when its sync flag is on. Setup starts the
 * app through AktivoLiteWebActivityTest, launches the "Sleep" card for pwa-3, builds
 * PermissionActivity from the started intent and waits for its activity-recognition request. Each
 * test answers that request with the shared answer helper and checks whether the web screen is
 * started next and whether this screen finishes.
 */
package com.dravatro.aktivocore.ui.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.dravatro.aktivocore.Launch;
import com.dravatro.aktivocore.data.models.User;
import com.dravatro.aktivocore.data.models.personalize.aktivolite.AktivoLiteConfigCardItemData;
import com.dravatro.aktivocore.managers.AktivoManager;
import com.dravatro.aktivocore.ui.aktivolite.AktivoLiteWebActivity;
import com.dravatro.aktivocore.ui.aktivolite.AktivoLiteWebActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import host.DeviceRunner;
import host.Js;

/** launchPWA with the mobile data sync on: the permission screen, then the PWA. */
@RunWith(DeviceRunner.class)
public class PermissionActivityTest {
    /**
     * The running permission screen; each test answers its pending request.
     */
    private PermissionActivity screen;

    /** Opens the screen launchPWA started and runs it to its activity-recognition request (Google Fit consent given). */
    @Before
    public void launchPwaWithTheSync() throws Exception {
        Js js = AktivoLiteWebActivityTest.startApp();
        Launch.signIn(js, "pwa-3");
        AktivoManager aktivo = new AktivoManager(js.activity);
        // The true argument here is what sends the launch to the permission screen instead of the
        // web screen.
        AktivoLiteWebActivityTest.await(aktivo.launchPWA(new User("pwa-3"), "en", "Sleep", true, js.activity, null, false));
        Intent started = shadowOf(js.activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
        screen = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        // The request is made asynchronously after setup, so the test polls until it shows up.
        Js.await(() -> shadowOf(screen).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.ACTIVITY_RECOGNITION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void allowedPermissionsAreFollowedByASyncAndThePwa() throws Exception {
        AktivoLiteWebActivityTest.answer(screen, Manifest.permission.ACTIVITY_RECOGNITION);
        Intent[] pwa = new Intent[1];
        // The array lets the lambda keep the intent it found; polling is needed because the sync
        // runs first.
        Js.await(() -> (pwa[0] = nextScreen()) != null);
        assertEquals(AktivoLiteWebActivity.class.getName(), pwa[0].getComponent().getClassName());
        AktivoLiteConfigCardItemData card = pwa[0].getParcelableExtra("aktivoLiteConfigCardItemData");
        // The card extra carries the full page URL for the "Sleep" card.
        assertEquals("https://pwa.fitplatform.example/emma/sleep", card.getScreenUrl());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusedPermissionClosesTheScreenWithoutThePwa() throws Exception {
        // No permission allowed: the request is answered as refused.
        AktivoLiteWebActivityTest.answer(screen);
        Js.idle();
        assertTrue(screen.isFinishing());
        // Nothing with a component was started, so the web screen never opened.
        assertNull(nextScreen());
    }

    /** The next screen this one started (the system's permission dialogs left out). */
    private Intent nextScreen() {
        // Drains the queue of started intents, skipping those with no component, and returns null
        // once the queue is empty.
        for (Intent intent; (intent = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) return intent;
        }
        return null;
    }
}
