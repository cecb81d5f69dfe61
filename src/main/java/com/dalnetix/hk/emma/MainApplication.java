/*
 * Supplies the app's React Native host: the autolinked package list plus five app-specific
 * packages, and "index" as the JavaScript entry module. Developer support, Hermes and the new
 * architecture are switched on or off by values read from BuildConfig. onCreate starts SoLoader,
 * then calls the Flipper hook with the host's instance manager.
 */
package com.dalnetix.hk.emma;

import com.dalnetix.hk.emma.nativemodule.advertisingId.AdvertisingIdPackage;
import com.dalnetix.hk.emma.nativemodule.aktivo.AktivoPackage;
import com.dalnetix.hk.emma.nativemodule.customtoast.CustomToastPackage;
import com.dalnetix.hk.emma.nativemodule.privacysnapshot.PrivacySnapshotPackage;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.reactnativenavigation.NavigationApplication;
import com.reactnativenavigation.react.NavigationReactNativeHost;

import java.util.List;

public class MainApplication extends NavigationApplication implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new NavigationReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            @SuppressWarnings("UnnecessaryLocalVariable")
            List<ReactPackage> packages = new PackageList(this).getPackages();
            packages.add(new SFMCPushPackage());
            packages.add(new PrivacySnapshotPackage());
            packages.add(new AdvertisingIdPackage());
            packages.add(new CustomToastPackage());
            packages.add(new AktivoPackage());
            return packages;
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }

        @Override
        public boolean getUseDeveloperSupport() {
            // BuildConfig.DEBUG is Boolean.parseBoolean(null), which is false, so developer
            // support is off. By the same parsing, isNewArchEnabled returns false and
            // isHermesEnabled returns true.
            return BuildConfig.DEBUG;
        }

        @Override
        protected Boolean isHermesEnabled() {
            return BuildConfig.IS_HERMES_ENABLED;
        }

        @Override
        protected boolean isNewArchEnabled() {return BuildConfig.IS_NEW_ARCHITECTURE_ENABLED;}
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The native library loader is set up before the Flipper call, which fetches the React
        // instance manager from the host.
        SoLoader.init(this, false);
        ReactNativeFlipper.initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
    }
}
