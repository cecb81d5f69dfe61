// Stand-in for React Native's com.facebook.react.bridge.ActivityEventListener (react-android). Only what the
// project calls.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

/** Receives the results of activities started for a result, through the React context. */
public interface ActivityEventListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
