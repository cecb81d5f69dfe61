package com.dravatro.aktivocore.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.services.ExtraSensoryService;
import com.dravatro.aktivocore.utils.AlarmUtils;

/**
 * Restarts the ExtraSensoryService as a foreground service when a user is set
 * and the service is not already running.
 */
public class RestartServiceReceiver extends BroadcastReceiver {
    private final static String TAG = RestartServiceReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        LocalRepository repository = new LocalRepository(context);

        // isEmpty treats a null userId as empty too; with no user the service is not started.
        if (TextUtils.isEmpty(repository.getUserId())) {
            Log.w(TAG, "foreground service cannot service as userId is empty");
            return;
        }

        // Returning here keeps repeated broadcasts from sending another start to a service that is
        // already running.
        if (AlarmUtils.isServiceRunning(context, ExtraSensoryService.class)) {
            //service still running, there is no need to restart
            return;
        }

        Log.i(TAG, "Restarting service...");

        Intent serviceIntent = new Intent(context, ExtraSensoryService.class);
        serviceIntent.putExtra("isForeground", true);

        // Requires API 26 or later; the started service must call startForeground promptly or the
        // system stops it.
        context.startForegroundService(serviceIntent);
    }
}
