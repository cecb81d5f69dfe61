// Stand-in for the Salesforce Marketing Cloud SDK's MCLogListener (the SDK is not served). Only what the project
// calls.
package com.salesforce.marketingcloud;

import android.util.Log;

/** Receives the SDK's log lines at or above the level set with MarketingCloudSdk.setLogLevel. */
public interface MCLogListener {
    void out(int level, String tag, String message, Throwable throwable);

    /** Writes the SDK's log lines to the Android log. */
    class AndroidLogListener implements MCLogListener {
        @Override
        public void out(int level, String tag, String message, Throwable throwable) {
            Log.println(level, tag, throwable == null ? message : message + '\n' + Log.getStackTraceString(throwable));
        }
    }
}
