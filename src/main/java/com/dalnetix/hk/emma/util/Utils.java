package com.dalnetix.hk.emma.util;

import android.content.pm.PackageManager;

/**
 * Small helpers for the native modules.
 */
public class Utils {
    /**
     * True when a package with this name is installed on the device.
     */
    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
