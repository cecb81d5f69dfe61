// Stand-in for Google Play services' com.google.android.gms.ads.identifier.AdvertisingIdClient (the device's ad
// service, which Robolectric has not). The service keeps one advertising id for the device and the user's
// limit-ad-tracking choice; when tracking is limited it hands out the zeroed id, as Android 12 and later do.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {
    private static final String ZEROED_ID = new UUID(0L, 0L).toString();
    private static String advertisingId;
    private static boolean limitAdTracking;

    public static synchronized Info getAdvertisingIdInfo(Context context) {
        if (advertisingId == null) {
            advertisingId = UUID.randomUUID().toString();
        }
        return new Info(limitAdTracking ? ZEROED_ID : advertisingId, limitAdTracking);
    }

    /** The user's choice in the device's ad settings (stand-in only: set by tests and the start). */
    public static synchronized void setLimitAdTrackingEnabled(boolean enabled) {
        limitAdTracking = enabled;
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
