/*
 * Tells another app, by an explicit broadcast, that a background sync has started. doWork returns
 * early when stopped or when no user id is stored, then reads the broadcast target from the stored
 * analytics JSON. With no JSON stored, nothing is sent. The action, package, receiver class and
 * required permission all come from that FirebaseAnalyticsParams object, and the state extra
 * carries WorkUtils.BG_SYNC_STATE_START. Any exception while reading or sending is logged, and the
 * run still returns success.
 */
package com.dravatro.aktivocore.workers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dravatro.aktivocore.data.models.analytics.FirebaseAnalyticsParams;
import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.factories.GsonFactory;
import com.google.gson.Gson;

/**
 *
 * The <code>SyncFitnessDataWorker</code> broadcasts the background sync start state
 *
 */
public class SyncFitnessDataWorker extends Worker {

    public static final String TAG = "SyncFitnessDataWorker";
    private final Gson gson;
    /**
     * Holds the last parsed broadcast target; it is replaced on each run that finds stored JSON.
     */
    private FirebaseAnalyticsParams firebaseAnalyticsParams;

    public SyncFitnessDataWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        gson = GsonFactory.getGson();
    }

    @NonNull
    @Override
    public Result doWork() {
        if(isStopped()) return Result.success();
        Log.d(TAG, "SyncFitnessDataWorker, doWork()");
        LocalRepository localRepository = new LocalRepository(getApplicationContext());
        if(TextUtils.isEmpty(localRepository.getUserId())) {
            return Result.success();
        }
        Context context = getApplicationContext();
        try {
            String analyticsEventString = new LocalRepository(context).getFirebaseParamsInJson();
            // An empty or missing JSON string skips parsing and sending, so no broadcast goes out
            // until the analytics params have been stored.
            if(!TextUtils.isEmpty(analyticsEventString)) {
                firebaseAnalyticsParams = gson.fromJson(analyticsEventString, FirebaseAnalyticsParams.class);
                sendDebugBroadcastMessageSyncStart(firebaseAnalyticsParams);
            }
        } catch (Exception e) {
            Log.e(TAG, "error while syncing fitData with server", e);
        }
        return Result.success();
    }

    private void sendDebugBroadcastMessageSyncStart(FirebaseAnalyticsParams firebaseAnalyticsParams) {
        Intent debugBroadcastIntent = new Intent();
        debugBroadcastIntent.setAction(firebaseAnalyticsParams.getActionName());
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the target app even while it is
        // in the stopped state, such as after a force stop or before its first launch.
        debugBroadcastIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        debugBroadcastIntent.putExtra(WorkUtils.ARG_BG_SYNC_STATE, WorkUtils.BG_SYNC_STATE_START);
        debugBroadcastIntent.setPackage(firebaseAnalyticsParams.getPackageName());
        // Setting both package and class makes the intent explicit, so only the named receiver
        // gets it. When a custom permission is given, sendBroadcast also requires the receiving
        // app to hold it.
        debugBroadcastIntent.setClassName(firebaseAnalyticsParams.getPackageName(), firebaseAnalyticsParams.getReceiverName());
        getApplicationContext().sendBroadcast(debugBroadcastIntent, firebaseAnalyticsParams.getCustomPermission());
    }
    
    /**
     * Same explicit broadcast as the start message, but the state extra carries
     * WorkUtils.BG_SYNC_STATE_SUCCESS.
     */
    private void sendDebugBroadcastMessageSyncSuccess(FirebaseAnalyticsParams firebaseAnalyticsParams) {
        Intent debugBroadcastIntent = new Intent();
        debugBroadcastIntent.setAction(firebaseAnalyticsParams.getActionName());
        debugBroadcastIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        debugBroadcastIntent.putExtra(WorkUtils.ARG_BG_SYNC_STATE, WorkUtils.BG_SYNC_STATE_SUCCESS);
        debugBroadcastIntent.setPackage(firebaseAnalyticsParams.getPackageName());
        debugBroadcastIntent.setClassName(firebaseAnalyticsParams.getPackageName(), firebaseAnalyticsParams.getReceiverName());
        getApplicationContext().sendBroadcast(debugBroadcastIntent, firebaseAnalyticsParams.getCustomPermission());
    }
}
