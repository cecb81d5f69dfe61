/*
 * Keeps a bed time and a wake-up time, which default to 22:30 and 6:00, and passes them as worker
 * input to SyncCurrentDataWorker.reschedule. setSleepTime only affects workers started after it is
 * called.
 */
package com.dravatro.aktivocore.managers

import android.content.Context

import androidx.work.Data
import androidx.work.WorkManager

import com.dravatro.aktivocore.workers.SyncCurrentDataWorker

class SyncCurrentDataManager(private val context: Context) {
    private var bedTime: String = "22:30"
    private var wakeUpTime: String = "6:00"
    fun setSleepTime(bedTime: String, wakeUpTime: String) {
        this.bedTime = bedTime
        this.wakeUpTime = wakeUpTime
    }

    fun startWorker() {
        val dataBuilder = Data.Builder()
        dataBuilder.putString("bedTime", bedTime)
        dataBuilder.putString("wakeUpTime", wakeUpTime)
        SyncCurrentDataWorker.reschedule(context, dataBuilder.build())
    }

    fun cancelWorker() {
        // Cancels by this unique work name, so it only stops the worker if the worker was enqueued
        // under the same name.
        WorkManager.getInstance(context).cancelUniqueWork("SYNC_CURRENT_DATA_WORKER")
    }
}
