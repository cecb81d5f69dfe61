/*
 * Checks a cold start: the application is MainApplication, the activity is MainActivity, and the
 * first child of the content view has the launch image as its background. It then calls
 * "initialize" on the "Aktivo" module with "dev" and expects the literal "initialize Successful".
 */
package com.dalnetix.hk.emma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.DeviceRunner;
import host.Js;

@RunWith(DeviceRunner.class)
public class AppStartTest {

    @Test
    public void launchShowsTheSplashAndInitializeResolvesThroughTheModuleLookup() throws Exception {
        Js js = Js.launch();
        assertTrue(js.app instanceof MainApplication);
        assertTrue(js.activity instanceof MainActivity);
        ViewGroup content = js.activity.findViewById(android.R.id.content);
        // getCreatedFromResId returns the drawable resource the background was built from, so this
        // checks which splash image was set without comparing pixels.
        assertEquals(R.drawable.ic_launch_image, shadowOf(content.getChildAt(0).getBackground()).getCreatedFromResId());

        Js.Outcome outcome = js.call("Aktivo", "initialize", "dev");
        // The outcome's text is the failure message, so a rejected call shows its details in the
        // test report.
        assertTrue(outcome.toString(), outcome.resolved);
        assertEquals("initialize Successful", outcome.value);
    }
}
