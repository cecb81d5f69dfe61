/*
 * Exposes a React Native module named "AdvertisingId" whose one method reads the device
 * advertising ID through Google Play services and hands it to JavaScript as a promise result.
 */
package com.dalnetix.hk.emma.nativemodule.advertisingId;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingId extends ReactContextBaseJavaModule {
    public AdvertisingId(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "AdvertisingId";
    }

    @ReactMethod
    public void requestIFDAPermission(Promise promise) {
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getReactApplicationContext());
            // An empty string, not a rejection, signals that no info came back or that ad tracking
            // is limited; only an exception thrown during the lookup rejects the promise.
            if(adInfo != null && !adInfo.isLimitAdTrackingEnabled()) {
                promise.resolve(adInfo.getId());
            } else {
                promise.resolve("");
            }
        } catch (Exception e) {
            promise.reject(e);
        }
    }
}
