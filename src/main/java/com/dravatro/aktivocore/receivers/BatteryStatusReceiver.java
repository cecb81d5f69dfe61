/*
 * Builds one info log line from a battery broadcast with charge status, power source and level,
 * and logs an error instead if reading or formatting the extras throws.
 */
package com.dravatro.aktivocore.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

import com.dravatro.aktivocore.utils.DiscreteDataUtils;

/**
 * Receiver responsible for logging battery stats such as
 *  1. plugged: USB, DC(WALL) etc...
 *  2. level
 *  3. status (charging, full etc...)
 */
public class BatteryStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Each missing extra becomes -1, which goes to the formatters and is printed as is.
            int batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

            String batteryLog = "Battery: " + DiscreteDataUtils.getBatteryStatusString(batteryStatus) + " | " +
                    DiscreteDataUtils.getPowerSourceString(chargePlug) + " | " + String.valueOf(batteryLevel);
            // The level appears twice, e.g. level 80 ends with "| 80 batteryLevel: 80".
            batteryLog = batteryLog + " batteryLevel: " + batteryLevel;

            Log.i("BatteryStatusReceiver", batteryLog);

        } catch (Exception e) {
            // This tag differs from the info tag, so filtering logs by one tag hides the other.
            Log.e("BatteryStatReceiver", "error while fetching battery stats:", e);
        }
    }
}
