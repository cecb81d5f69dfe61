/*
 * Fetches daily step records for the start-to-end window from FitManagerController, turns them
 * into a GraphQL mutation with time, timezone, device and sync-source variables, and posts it for
 * the stored user through GraphQLRepository. The outcome goes to the callback tagged with jobId.
 * Control runs postData, then collectData on the io scheduler, then syncData, which builds the
 * body with getGraphQLRequestBody and sends it. syncData guards the request with the shared
 * isSyncing flag and ConditionVariable. On failure, logMutationErrorData also sends the last
 * stored response text to the ELK logging endpoint.
 */
package com.dravatro.aktivocore.controllers

import android.content.Context
import android.os.ConditionVariable
import android.util.Log

import com.dravatro.aktivocore.data.models.googlefit.FitDailyStep
import com.dravatro.aktivocore.data.repositories.GraphQLRepository
import com.dravatro.aktivocore.data.repositories.LocalRepository
import com.dravatro.aktivocore.exceptions.ApiException
import com.dravatro.aktivocore.managers.AktivoCoreElkManager
import com.dravatro.aktivocore.network.ApiResponse
import com.dravatro.aktivocore.utils.AppSchedulerProvider
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities
import com.dravatro.aktivocore.factories.GsonFactory
import com.dravatro.aktivocore.utils.graphqlconverter.QueryContainerBuilder

import io.reactivex.CompletableObserver
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.text.Charsets

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

import retrofit2.HttpException

class SyncDailyStepDataController(
    context: Context, private val startDateTime: LocalDateTime, private val endDateTime: LocalDateTime, private val jobId: String,
    private val isForeground: Boolean,
    private val syncDailyStepDataControllerCallback: SyncDailyStepDataControllerCallback
) {
    /**
     * A syncData call turned away by the isSyncing guard triggers neither method, so a caller may
     * hear nothing back for that jobId.
     */
    interface SyncDailyStepDataControllerCallback {
        fun onSuccess(jobId: String)
        fun onError(jobId: String, throwable: Throwable)
    }

    private val TAG = "SyncDailyStepDataController"
    private val fitManagerController = FitManagerController(context)
    private val graphQLRepository = GraphQLRepository(context)
    private val appSchedulerProvider: AppSchedulerProvider
    private val localRepository: LocalRepository
    private val aktivoCoreElkManager: AktivoCoreElkManager
    /**
     * Set to "ResponseData: " plus the response data on every successful network response.
     * logMutationErrorData sends this value, so on a network error it still holds whatever an
     * earlier response left, or the initial value.
     */
    private var mutationResponseString: String = ""
    private val lock: ConditionVariable
    private val isSyncing: AtomicBoolean

    init {
        appSchedulerProvider = AppSchedulerProvider()
        localRepository = LocalRepository(context)
        aktivoCoreElkManager = AktivoCoreElkManager(context)
        // Starts open. syncData closes it while a request is in flight, and each network outcome
        // opens it again. No code in this class waits on it.
        lock = ConditionVariable(true)
        // Starts false so that the first syncData call passes the compareAndSet guard.
        isSyncing = AtomicBoolean(false)
    }

    /**
     * Returns at once. Fetching and posting run asynchronously on the io scheduler, and the result
     * arrives only through the callback.
     */
    fun postData() {
        collectData()
    }

    private fun collectData() {
        fitManagerController.getCustomDailyStepsData(startDateTime, endDateTime)
            .observeOn(appSchedulerProvider.io())
            .subscribeOn(appSchedulerProvider.io())
            .subscribe(object : SingleObserver<ArrayList<FitDailyStep>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(fitDailyStepList: ArrayList<FitDailyStep>) {
                    syncData(fitDailyStepList)
                }

                override fun onError(e: Throwable) {
                    // A failed step fetch is wrapped with the fixed code 10000, the same code used
                    // below for non-HTTP network failures.
                    syncDailyStepDataControllerCallback.onError(
                        jobId,
                        ApiException(Throwable(e.message), 10000, e.message)
                    )
                }
            })
    }

    /**
     * The query's variable names must match the keys syncData passes to addVariable, or the server
     * receives unset variables. The $ signs are escaped so Kotlin does not treat them as string
     * templates. The container is serialised with the Gson instance that has complex map key
     * serialisation enabled and is sent as a UTF-8 application/json body.
     */
    private fun getGraphQLRequestBody(queryContainerBuilder: QueryContainerBuilder): RequestBody {
        val queryString =
            "mutation updateDailystepsPreMaster(\n" +
                    "  \$dataAnnotations: [MemberAnnotation!]!\n" +
                    "  \$dailySteps: [SerialDayValue!]!\n" +
                    "  \$syncSource: SyncSource!\n" +
                    "  \$aggregationType: String!\n" +
                    "  \$deviceId: String!\n" +
                    "  \$deviceDetails: DeviceDetails\n" +
                    "  \$currTime: DateTimeUtc!\n" +
                    "  \$timezone: String!\n" +
                    ") {\n" +
                    "  updateDailystepsPreMaster(\n" +
                    "    dataAnnotations: \$dataAnnotations\n" +
                    "    dailySteps: \$dailySteps\n" +
                    "    syncSource: \$syncSource\n" +
                    "    aggregationType: \$aggregationType\n" +
                    "    deviceId: \$deviceId\n" +
                    "    deviceDetails: \$deviceDetails\n" +
                    "    currTime: \$currTime\n" +
                    "    timezone: \$timezone\n" +
                    "  ) {\n" +
                    "    ok\n" +
                    "  }\n" +
                    "}"
        val queryContainer = queryContainerBuilder.setQuery(queryString).build()
        val json = GsonFactory.getGsonWithComplexMapKeySerializationEnabled().toJson(queryContainer)
        return RequestBody.create("application/json".toMediaType(), json.toByteArray(Charsets.UTF_8))
    }

    private fun syncData(fitDailyStepList: ArrayList<FitDailyStep>) {
        // Only one sync runs at a time; later calls are ignored while one is in progress
        if (isSyncing.compareAndSet(false, true)) {
            // Closed only after the guard succeeds, so a rejected concurrent call leaves the state
            // of the running sync untouched.
            lock.close()
            // An empty list sends no request and reports success straight away.
            if (!fitDailyStepList.isEmpty()) {
                val queryContainerBuilder = QueryContainerBuilder()
                queryContainerBuilder.addVariable("dailySteps", fitDailyStepList)
                // endDateTime is read in the device's default zone, converted to epoch millis, and
                // passed through getStartOfNextDayInMillis before ISO formatting. For example, an
                // end time in the evening of some day gives the value that helper returns for that
                // day's successor.
                queryContainerBuilder.addVariable(
                    "currTime",
                    DateTimeUtilities.toISOString(DateTimeUtilities.getStartOfNextDayInMillis(endDateTime.atZone(ZoneId.systemDefault())
                        .toInstant().toEpochMilli()))
                )
                queryContainerBuilder.addVariable("timezone", TimeZone.getDefault().id)
                // The empty annotation list fills the non-null dataAnnotations argument the
                // mutation requires.
                queryContainerBuilder.addVariable("dataAnnotations", ArrayList<Any>())
                // The sync source tells the server whether this history sync ran in the foreground
                // or the background.
                queryContainerBuilder.addVariable(
                    "syncSource",
                    if (isForeground) "androidhistfg" else "androidhistbg"
                )
                queryContainerBuilder.addVariable("aggregationType", "daily")
                queryContainerBuilder.addVariable("deviceId", localRepository.deviceId)

                // The request is posted under the userId stored in LocalRepository.
                graphQLRepository.syncDailyStepsData(
                    localRepository.userId,
                    getGraphQLRequestBody(queryContainerBuilder)
                ).subscribeOn(appSchedulerProvider.io())
                    .observeOn(appSchedulerProvider.io())
                    .subscribe(object : SingleObserver<ApiResponse<Void>> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onSuccess(apiResponse: ApiResponse<Void>) {
                            mutationResponseString = "ResponseData: " + apiResponse.data
                            Log.e(
                                "SyncFitnessDataController",
                                "MutationResponseString: $mutationResponseString"
                            )
                            // A response with null data counts as a failure. Both branches reopen
                            // the lock and clear isSyncing before calling back, so the callback
                            // can start another sync at once.
                            if (apiResponse.data != null) {
                                lock.open()
                                isSyncing.set(false)
                                syncDailyStepDataControllerCallback.onSuccess(jobId)
                            } else {
                                lock.open()
                                isSyncing.set(false)
                                logMutationErrorData()
                                syncDailyStepDataControllerCallback.onError(
                                    jobId,
                                    ApiException(
                                        Throwable("Mutaion API response is null"),
                                        10000,
                                        "Mutaion API response is null"
                                    )
                                )
                            }
                        }

                        override fun onError(e: Throwable) {
                            lock.open()
                            isSyncing.set(false)
                            logMutationErrorData()
                            // HTTP failures keep their status code. Any other throwable is
                            // reported with 10000.
                            if (e is HttpException) {
                                syncDailyStepDataControllerCallback.onError(
                                    jobId,
                                    ApiException(Throwable(e.message), e.code(), e.message)
                                )
                            } else {
                                syncDailyStepDataControllerCallback.onError(
                                    jobId,
                                    ApiException(
                                        Throwable(e.message),
                                        10000,
                                        e.message
                                    )
                                )
                            }
                        }
                    })
            } else {
                syncDailyStepDataControllerCallback.onSuccess(jobId)
            }
        }
    }

    /**
     * Does nothing when no ELK base URL is stored. Otherwise it sends a one-entry list with the
     * stored response text, and the upload's result is only written to the log, never passed to
     * the callback.
     */
    private fun logMutationErrorData() {
        val elkBaseUrl = localRepository.elkBaseUrl
        if (elkBaseUrl.isEmpty()) return
        val elkManager = aktivoCoreElkManager.elkManager

        val list = ArrayList<String>()
        list.add(mutationResponseString)

        elkManager.logBulkData(aktivoCoreElkManager.getElkLogList(list))
            .subscribeOn(appSchedulerProvider.io())
            .observeOn(appSchedulerProvider.io())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {
                    Log.e(TAG, "Bulk upload successful")
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }
}
