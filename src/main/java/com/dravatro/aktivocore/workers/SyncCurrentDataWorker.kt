/*
 * Keeps a background fitness sync running as a chain of one-time WorkManager jobs, each of which
 * enqueues the next. doWork starts the FitManagerController sync and, in its finally block, has
 * reschedule enqueue the next run about one second later, whether or not starting the sync threw.
 * reschedule reads bedTime and wakeUpTime from the worker's input data and uses isWithinSleepZone
 * to choose between the sleepZone and default delays from the personalization JSON in
 * LocalRepository. It then enqueues a new request that carries the same input data forward and
 * needs battery not low.
 */
package com.dravatro.aktivocore.workers

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dravatro.aktivocore.controllers.FitManagerController
import com.dravatro.aktivocore.data.models.personalize.Personalizations
import com.dravatro.aktivocore.data.repositories.LocalRepository
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities
import com.dravatro.aktivocore.factories.GsonFactory
import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.threeten.bp.LocalTime

class SyncCurrentDataWorker(val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        return try {
            val fitManagerController = FitManagerController(context)
            // The sync runs on the io scheduler and reports on the main thread, and doWork does
            // not wait for it, so its outcome is only logged and never changes the returned
            // Result.
            fitManagerController.syncFitnessData(false).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) = Unit

                override fun onComplete() {
                    Log.e(TAG, "Data synced")
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    Log.e(TAG, "Data sync error")
                }
            })
            // Success is returned as soon as the subscription is made; only an exception thrown
            // while building or subscribing reaches the catch below.
            Result.success()
        } catch (err: Exception) {
            Log.e(TAG, "Mutation worker has failed: ${err.message}")
            Result.failure()
        } finally {
            // Chain the next run regardless of the outcome of this one
            val executor = Executors.newSingleThreadScheduledExecutor()
            // The one-second delay lets doWork return first; shutdown still lets this
            // already-scheduled task run, since a scheduled executor by default keeps delayed
            // tasks after shutdown.
            executor.schedule({ reschedule(context, inputData) }, 1, TimeUnit.SECONDS)
            executor.shutdown()
        }
    }

    companion object {
        const val TAG = "SyncCurrentDataWorker"
        private const val maxSleepZoneRange = 1140 // 19hr sleep time
        private const val sleepZoneRangeMinutes = 150 // 2.30 hr

        fun reschedule(context: Context, data: Data) {
            // Both keys need times that LocalTime.parse accepts, such as 23:00; the first request
            // in the chain has to supply them, since later requests only copy this data forward.
            val bedTimeString = data.getString("bedTime")
            val wakeUpTimeString = data.getString("wakeUpTime")

            val bedTime = LocalTime.parse(bedTimeString)
            val wakeUpTime = LocalTime.parse(wakeUpTimeString)

            val localRepository = LocalRepository(context)
            val sharedPrefPersonalizationString = localRepository.personalizations
            val sharedPrefPersonalization = getPersonalization(sharedPrefPersonalizationString)

            val defaultDelay = sharedPrefPersonalization.androidFilter.workerConfigs.mutationWorkerConfigs.workerInitialDelays.default
            // Both configured delays are used as seconds, matching the TimeUnit.SECONDS passed
            // when the request is built.
            val initialDelay: Long = if (isWithinSleepZone(bedTime, wakeUpTime)) sharedPrefPersonalization.androidFilter.workerConfigs.mutationWorkerConfigs.workerInitialDelays.sleepZone.toLong() else defaultDelay.toLong()

            val resolvedInputData = Data.Builder()
            // Copying the incoming data keeps bedTime and wakeUpTime available to the next run's
            // reschedule call.
            resolvedInputData.putAll(data)

            val reSyncConstraints = Constraints.Builder().setRequiresBatteryNotLow(true).build()

            val continuousSyncCurrentDataRequest = OneTimeWorkRequest.Builder(SyncCurrentDataWorker::class.java).setInitialDelay(initialDelay, TimeUnit.SECONDS).setInputData(resolvedInputData.build()).build()

            // With KEEP under one unique name, this request is dropped while an unfinished request
            // already holds that name, so two chains cannot run side by side.
            WorkManager.getInstance(context).enqueueUniqueWork("SYNC_CURRENT_DATA_WORKER", ExistingWorkPolicy.KEEP, continuousSyncCurrentDataRequest)
        }

        /**
         * With bedTime 23:00 and wakeUpTime 07:00 the window runs from zoneStart 20:30 to
         * zoneEnd 09:30. A diffTime of 1140 minutes or more returns true without checking the
         * clock.
         */
        private fun isWithinSleepZone(bedTime: LocalTime, wakeUpTime: LocalTime): Boolean {
            // The span from diffTime is compared directly with maxSleepZoneRange, so it is
            // expected in minutes.
            val timeDifference = DateTimeUtilities.diffTime(bedTime, wakeUpTime)

            if (timeDifference >= maxSleepZoneRange) return true

            // LocalTime arithmetic wraps past midnight, so zoneStart can land on the previous
            // evening and the window can cross midnight.
            val zoneStart = bedTime.minusMinutes(sleepZoneRangeMinutes.toLong())
            val zoneEnd = wakeUpTime.plusMinutes(sleepZoneRangeMinutes.toLong())

            val calendar = Calendar.getInstance()
            // Seconds are dropped, so the check works at minute precision in the device's default
            // time zone.
            val currentTime = LocalTime.of(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
            return DateTimeUtilities.isTimeBetweenTwoTime(zoneStart, zoneEnd, currentTime)
        }

        /**
         * A null result from Gson is replaced by a default Personalizations, so callers can read
         * its nested configs directly.
         */
        private fun getPersonalization(personalizationString: String) =
            GsonFactory.getGson().fromJson(personalizationString, Personalizations::class.java)
                ?: Personalizations()
    }
}
