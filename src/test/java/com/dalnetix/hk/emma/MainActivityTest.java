/*
 * Checks how MainActivity treats a Firebase Dynamic Link on its launch intent. First-open
 * attribution in the link data is stored under "axaDynamicLink" in the "react-native" preferences
 * file, and nothing is stored without it. openLink builds the intent with serialized
 * DynamicLinkData, starts the activity and returns that preferences file for the assertions.
 */
package com.dalnetix.hk.emma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import host.DeviceRunner;
import host.Js;

@RunWith(DeviceRunner.class)
public class MainActivityTest {

    /** The platform's part: opening a dynamic link starts the app with the link's data on the launch intent. */
    private static SharedPreferences openLink(Bundle extensions) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://emma.page.link/spring"));
        // The data is written with SafeParcelableSerializer under this exact extra name, which is
        // the form the dynamic links library reads back.
        SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData("https://emma.page.link/spring",
                "https://app.example/challenges", 0, 0L, extensions, null), intent,
                "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Js.idle();
        return activity.getSharedPreferences("react-native", Context.MODE_PRIVATE);
    }

    @Test
    public void aDynamicLinkStoresItsFirstOpenAttribution() {
        Bundle firstOpen = new Bundle();
        firstOpen.putString("dynamic_link_link_id", "link-42");
        firstOpen.putString("medium", "email");
        firstOpen.putString("source", "newsletter");
        firstOpen.putString("campaign", "spring");
        // Attribution is nested as extensions, then scionData, then dynamic_link_first_open.
        Bundle scionData = new Bundle();
        scionData.putBundle("dynamic_link_first_open", firstOpen);
        Bundle extensions = new Bundle();
        extensions.putBundle("scionData", scionData);

        // The link id is followed by medium, source and campaign as utm_ parameters in that order.
        // Here "link-42" with "email", "newsletter" and "spring" gives the string shown.
        assertEquals("link-42?utm_medium=email&utm_source=newsletter&utm_campaign=spring",
                openLink(extensions).getString("axaDynamicLink", null));
    }

    @Test
    public void aLaunchWithoutLinkOrFirstOpenDataStoresNothing() throws Exception {
        Js js = Js.launch();
        // Two cases: a plain launch with no link, then a link whose extensions hold no first-open
        // data.
        assertFalse(js.app.getSharedPreferences("react-native", Context.MODE_PRIVATE).contains("axaDynamicLink"));
        assertFalse(openLink(new Bundle()).contains("axaDynamicLink"));
    }
}
