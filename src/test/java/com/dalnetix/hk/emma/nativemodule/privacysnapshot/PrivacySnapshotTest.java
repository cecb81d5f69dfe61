/*
 * Checks that PrivacySnapshot.enable sets FLAG_SECURE on the activity's window and that disable
 * clears it again.
 */
package com.dalnetix.hk.emma.nativemodule.privacysnapshot;

import static org.junit.Assert.assertEquals;

import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.DeviceRunner;
import host.Js;

@RunWith(DeviceRunner.class)
public class PrivacySnapshotTest {

    @Test
    public void enableHidesTheScreenFromSnapshotsAndDisableShowsIt() throws Exception {
        Js js = Js.launch();
        js.call("PrivacySnapshot", "enable");
        // Masking with FLAG_SECURE isolates that one bit, so other window flags do not affect the
        // check. The result is the flag's value when set and 0 when cleared.
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE,
                js.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        js.call("PrivacySnapshot", "disable");
        assertEquals(0, js.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }
}
