// Stand-in for the PackageList that React Native's CLI autolinking generates into the app's build. Only what the
// project calls.
package com.facebook.react;

import java.util.ArrayList;

/**
 * The autolinked npm packages. The generated class keeps the host to hand its application to the packages it
 * lists; the stand-in host links no npm package natively (their native parts need the JS engine), so the list
 * starts empty: a new mutable list each time, for the app to add its own packages to.
 */
public class PackageList {
    private final ReactNativeHost reactNativeHost;

    public PackageList(ReactNativeHost reactNativeHost) {
        this.reactNativeHost = reactNativeHost;
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
