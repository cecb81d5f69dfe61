/*
 * Checks that AdvertisingId.requestIFDAPermission resolves with the same id AdvertisingIdClient
 * gives for the app, and with an empty string when limit ad tracking is on.
 */
package com.dalnetix.hk.emma.nativemodule.advertisingId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.DeviceRunner;
import host.Js;

@RunWith(DeviceRunner.class)
public class AdvertisingIdTest {

    @Test
    public void resolvesTheDevicesAdvertisingId() throws Exception {
        Js js = Js.launch();
        Object id = js.call("AdvertisingId", "requestIFDAPermission").value;
        // Rules out an empty id, which would make the equality check below pass with no real id.
        assertFalse("".equals(id));
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(js.app).getId(), id);
    }

    @Test
    public void resolvesEmptyWhenAdTrackingIsLimited() throws Exception {
        Js js = Js.launch();
        // This is a static switch, so the finally block turns it off again before later tests run.
        AdvertisingIdClient.setLimitAdTrackingEnabled(true);
        try {
            Js.Outcome outcome = js.call("AdvertisingId", "requestIFDAPermission");
            assertEquals(outcome.toString(), "", outcome.value);
        } finally {
            AdvertisingIdClient.setLimitAdTrackingEnabled(false);
        }
    }
}
