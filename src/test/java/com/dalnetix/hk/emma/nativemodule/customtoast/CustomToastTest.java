/*
 * Checks that CustomToast.show resolves true and shows its text as a toast with LENGTH_SHORT
 * duration, read back through Robolectric's ShadowToast.
 */
package com.dalnetix.hk.emma.nativemodule.customtoast;

import static org.junit.Assert.assertEquals;

import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import host.DeviceRunner;
import host.Js;

@RunWith(DeviceRunner.class)
public class CustomToastTest {

    @Test
    public void showsAShortToastWithTheText() throws Exception {
        Js js = Js.launch();
        assertEquals(true, js.call("CustomToast", "show", "Welcome to emma").value);
        assertEquals("Welcome to emma", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
