/*
 * Provides a Flipper setup hook whose body is empty, so calling it has no effect.
 */
package com.dalnetix.hk.emma;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

public class ReactNativeFlipper {
    public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
        // Empty method body intentionally
    }
}
