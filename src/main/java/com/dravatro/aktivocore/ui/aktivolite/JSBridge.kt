/*
 * Acts as the JavaScript-facing end of a WebView: the page calls postMessage with a message name
 * and a JSON payload, and parsePayload maps each name to native work such as fitness or reminder
 * sync, re-authentication, logout, SDK events, toolbar changes, a Chrome custom tab or a report
 * download. Results go back to the page through respondBackToPwa, which runs
 * window.aktivoSendMessageToPWA on the UI thread with a request key, status and payload. The
 * report download is split between the WebView download listener and the onComplete receiver,
 * which share payloadJsonString, reportDownloadId and isDownloadReceiverRegistered.
 * setJSBridgeInterface must be called before any message that reaches jsBridgeInterface, or the
 * lateinit access throws.
 */
package com.dravatro.aktivocore.ui.aktivolite

import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent

import com.dravatro.aktivocore.controllers.Logger
import com.dravatro.aktivocore.data.models.User
import com.dravatro.aktivocore.data.models.events.Event
import com.dravatro.aktivocore.data.models.reminder.Reminder
import com.dravatro.aktivocore.data.repositories.LocalRepository
import com.dravatro.aktivocore.databinding.ToolbarAktivoLiteBinding
import com.dravatro.aktivocore.factories.AktivoReminder
import com.dravatro.aktivocore.managers.AktivoManager
import com.dravatro.aktivocore.utils.AppSchedulerProvider
import com.dravatro.aktivocore.utils.MediaPickerUtil
import com.dravatro.aktivocore.utils.PwaPermissionEnum

import io.reactivex.CompletableObserver
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/*
* DEFINED MESSAGES BY AKTIVOLITE TO HANDLE ACTIONS*/
const val MSG_SYNC_HEALTH_DATA = "SYNC_HEALTH_DATA"
const val MSG_LOGOUT_USER = "LOGOUT_USER"
const val MSG_SDK_EVENT = "SDK_EVENT"
const val MSG_DOWNLOAD_GOOD_BIOME_REPORT = "DOWNLOAD_GOODBIOME_REPORT"
const val MSG_DOWNLOAD_GOOD_BIOME_REPORT_STATUS = "DOWNLOAD_GOODBIOME_REPORT_STATUS"

const val JS_BRIDGE_NAME = "JSBridge"

const val CHROME_CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome"

// constants for specific actions
const val MSG_CHECK_CAMERA_PERMISSION = "CHECK_CAMERA_PERMISSION"
const val MSG_OPEN_CONNECTED_URL = "OPEN_CONNECTED_URL"
const val MSG_AUTH_TOKEN_EXPIRED = "AUTH_TOKEN_EXPIRED"
const val MSG_SYNC_REMINDERS = "SYNC_REMINDERS"
const val MSG_BACK_BUTTON_STATE = "BACK_BUTTON_STATE"

// json keys
const val JSON_KEY_CONFIRM_URL = "confirmUrl"
const val JSON_KEY_EVENT_TYPE = "eventType"
const val JSON_KEY_EVENT_SUB_TYPE = "eventSubType"
const val JSON_KEY_URL = "url"
const val JSON_KEY_PAYLOAD = "payload"

private const val KEY_REPORT = "report"
const val payloadEmptyStr = "[]"
// status callbacks for PWA
private const val STATUS_READY = "ready"
private const val STATUS_SUCCESS = "success"
const val STATUS_FAILED = "failed"
private const val KEY_SHOULD_HIDE = "shouldHide"

const val CONNECT_TRACKER_AUTH_URL_SUCCESS_CALLBACK = "wearableAuthenticationComplete()"

class JSBridge (
    private val context: Context,
    val aktivoManager: AktivoManager,
    private val webView: WebView,
    private val toolbarAktivoLiteBinding: ToolbarAktivoLiteBinding,
    private val localRepository: LocalRepository,
    private val companyNameSpace: String,
    private val showHeader: Boolean,
    private val mediaPickerUtil: MediaPickerUtil
) {
    private val logger = Logger(context)
    /**
     * Raw payload of the most recent report download request, echoed back unchanged in both the
     * failure and success status replies; empty until a download message arrives.
     */
    private var payloadJsonString: String = ""
    /**
     * DownloadManager id of the latest enqueued report, -1 until one is enqueued; onComplete
     * ignores completion broadcasts for any other id, and a newer download overwrites it.
     */
    private var reportDownloadId: Long = -1L
    /**
     * Keeps onComplete from being registered twice; the receiver clears it when it unregisters
     * itself.
     */
    private var isDownloadReceiverRegistered = false
    /**
     * Supplied by the host through setJSBridgeInterface; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var jsBridgeInterface: JSBridgeInterface

    /**
     * Receives messages from web application running in JavaScript
     * @param message what this message do, as defined by web application
     * @param payload is supposed to contain message parameters (can be empty, depending on the task)
     */
    @JavascriptInterface
    fun postMessage(msgId: String, message: String, payload: String) {
        // Methods marked with JavascriptInterface are called on the WebView's own bridge thread,
        // not the main thread, which is why every view change and reply below goes through
        // webView.post.
        Log.e("AktivoLiteWebActivity", "postMessage message: $message")
        Log.e("AktivoLiteWebActivity", "postMessage payload: $payload")
        parsePayload(message, payload)
    }

    /**
     * Must be called before the page sends the OPEN_* messages or a reminder sync without
     * exact-alarm permission.
     */
    fun setJSBridgeInterface(listener: JSBridgeInterface) {
        jsBridgeInterface = listener
    }

    /** Method parses body from web application and decides what to do next */
    private fun parsePayload(message: String, payload: String) {
        // Starts as an empty object so a payload that fails to parse still reaches the dispatch;
        // branches that then read a key with getString, getJSONObject or getBoolean throw
        // JSONException for the missing key.
        var payloadJson = JSONObject("{}")

        try {
            // Only object text parses here: an empty string or "[]" throws and leaves payloadJson
            // empty.
            payloadJson = JSONObject(payload)
        } catch (e: JSONException) {
            e.printStackTrace()
            Log.e("AktivoLiteWebActivity", "PWA payload json is undefined")
            logger.addLog(logger.createLog("PWA payload json is undefined"))
        }

        // A message name that matches no branch is ignored and gets no reply.
        when (message) {
            MSG_SYNC_HEALTH_DATA -> {
                Log.i("syncData", "inside Sync health data, payLoadJson: $payload")
                // READY goes out before the sync starts, so the page knows the request was taken;
                // SUCCESS or FAILED follows on the main thread when the Completable ends.
                respondBackToPwa(MSG_SYNC_HEALTH_DATA, STATUS_READY, "")
                aktivoManager
                    .syncFitnessData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableCompletableObserver() {
                        override fun onComplete() {
                            Log.i("AktivoLiteWebActivity", "Data synced")
                            respondBackToPwa(MSG_SYNC_HEALTH_DATA, STATUS_SUCCESS, "")
                        }

                        override fun onError(e: Throwable) {
                            Log.e("AktivoLiteWebActivity", "Data sync error")
                            respondBackToPwa(MSG_SYNC_HEALTH_DATA, STATUS_FAILED, "data mutation error")
                        }
                    })
            }
            MSG_DOWNLOAD_GOOD_BIOME_REPORT -> {
                // Keeps the whole raw payload, not just the URL, so the later status replies can
                // echo it.
                payloadJsonString = payload

                // set download callbacks
                val downloadReportUrl = payloadJson.getString(KEY_REPORT)
                Log.e("AktivoLiteWebActivity", "download URL for goodBiome report, $downloadReportUrl , message: ${message}" )

                // isNetworkUrl accepts only http and https URLs, so a value like a file URL fails
                // here with FAILED and the echoed payload, and nothing is downloaded.
                if (!URLUtil.isNetworkUrl(downloadReportUrl)) {
                    Log.e("AktivoLiteWebActivity", "unsupported download URL for goodBiome report")
                    respondBackToPwa(MSG_DOWNLOAD_GOOD_BIOME_REPORT_STATUS, STATUS_FAILED, payloadJsonString)
                    return
                }

                webView.post{
                    // Loading the URL and setting the listener happen in the same UI-thread
                    // runnable, so the listener is in place before the WebView reports the
                    // response as a download.
                    webView.loadUrl(downloadReportUrl)

                    // The listener stays on the WebView afterwards, so a later download started by
                    // the page also goes through it and replaces reportDownloadId.
                    webView.setDownloadListener{ url, userAgent, contentDisposition, mimeType, contentLength ->
                        val request = DownloadManager.Request(Uri.parse(url))
                        request.allowScanningByMediaScanner()
                        request.setNotificationVisibility(
                            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        // The file lands in the public Downloads folder under a name guessed from
                        // the URL, the Content-Disposition header and the MIME type.
                        request.setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS,
                            URLUtil.guessFileName(url, contentDisposition, mimeType));

                        val dl: DownloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE)
                            as (DownloadManager)

                        // The id returned here is what onComplete compares against to pick out
                        // this report's completion broadcast.
                        reportDownloadId = dl.enqueue(request)
                        Toast.makeText(context, "Downloading File", Toast.LENGTH_LONG).show()

                        // register the broadcast receiver to get the callback once the download completes
                        if (!isDownloadReceiverRegistered) {
                            context.registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                            isDownloadReceiverRegistered = true
                        }
                    }
                }
            }
            MSG_SDK_EVENT -> {
                // send PWA events to sdk
                val payloadObj = payloadJson
                    .getJSONObject(JSON_KEY_PAYLOAD)
                // Expects the event fields nested one level down, as {"payload": {"eventType":
                // ..., "eventSubType": ...}}.
                val eventType = payloadObj.getString(JSON_KEY_EVENT_TYPE)
                val eventSubType = payloadObj.getString(JSON_KEY_EVENT_SUB_TYPE)
                val activityClassName = "AktivoLiteWebActivity"
                // Every event from the page is recorded under the same fixed screen name.
                aktivoManager.addScreenEvent(Event(eventType, eventSubType, activityClassName))
            }
            MSG_LOGOUT_USER -> {
                // The try only catches errors thrown while casting the context and subscribing,
                // such as ClassCastException from a non-Activity context, not failures reported by
                // the Completable.
                try {
                    Log.d("logoutUser", "ready to logout user through PWA")
                    // The context is the hosting activity: this SDK's screen, or the client app's
                    // activity holding an AktivoLiteFragment.
                    aktivoManager.invalidateUser(context as Activity)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : CompletableObserver {
                            override fun onSubscribe(d: Disposable) {}

                            override fun onError(e: Throwable) {
                                Log.e("AktivoLiteWebActivity", "error while logging out user", e)
                            }

                            override fun onComplete() {
                                // The closed flag is stored before the activity finishes, and only
                                // after invalidation succeeds; on error the screen stays open.
                                localRepository.putAktivoLiteClosed(true)
                                Log.d("AktivoLiteWebActivity", "logout successful, closing pwa")
                                (context as Activity).finish()
                            }
                        })
                } catch (e: Exception) {
                    Log.e("AktivoLiteWebActivity", "failed to parse payload in logout state", e)
                }
            }

            MSG_SYNC_REMINDERS -> {
                Log.e("synReminders", "sync reminders, payload:$payload")

                // Subscribes on the provider's io scheduler and delivers the reminder list on its
                // ui scheduler.
                val schedulerProvider = AppSchedulerProvider()
                aktivoManager
                    .syncReminders()
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(object : SingleObserver<ArrayList<Reminder>> {
                        override fun onSubscribe(d: Disposable) { }

                        override fun onSuccess(reminderList: ArrayList<Reminder>) {
                            val aktivoReminder = AktivoReminder(
                                context,
                                "PWA reminder_channel",
                                "PWA Reminder Channel",
                                "com.dravatro.aktivocore.ui.aktivolite.AktivoLiteWebActivity"
                            )
                            // With exact-alarm permission, all existing reminders are cancelled
                            // before the new list is scheduled, so the scheduled set matches the
                            // fetched list; without it, permission is requested and the list goes
                            // to the host through getReminderList, with no reply sent to the page
                            // in that branch.
                            if (aktivoReminder.isScheduleExactAlarmPermissionsGranted()) {
                                aktivoReminder.cancelAllReminders()
                                aktivoReminder.setReminderList(reminderList)
                                respondBackToPwa(MSG_SYNC_REMINDERS, STATUS_SUCCESS, "Reminders synced successfully")
                            } else {
                                aktivoReminder.requestScheduleExactAlarmPermissions()
                                jsBridgeInterface.getReminderList(reminderList)
                            }
                        }

                        override fun onError(e: Throwable) {
                            Log.e("syncReminders","error while syncing reminders",e)
                            // The error message is appended to the payload so the page can show
                            // why the sync failed.
                            respondBackToPwa(MSG_SYNC_REMINDERS, STATUS_FAILED, "Reminders failed to sync with msg: ${e.message}")
                        }
                    })
            }
            MSG_BACK_BUTTON_STATE -> {
                // Read outside the try below, so a missing "shouldHide" key throws before that
                // catch is reached; the Android JSONObject also accepts the strings "true" and
                // "false" here.
                val shouldHide: Boolean = payloadJson.getBoolean(KEY_SHOULD_HIDE)
                try {
                    // The toolbar view is changed on the UI thread, hiding the second back icon
                    // when shouldHide is true and showing it otherwise.
                    webView.post{
                        if(shouldHide) toolbarAktivoLiteBinding.tbSecondBackIV.visibility = View.GONE
                        else toolbarAktivoLiteBinding.tbSecondBackIV.visibility = View.VISIBLE
                    }
                }catch(e: Exception){
                    Log.e("backBtnState","failed to parse payload in back button state",e)
                    respondBackToPwa(MSG_BACK_BUTTON_STATE, STATUS_FAILED, "error in parsing payload for back button")
                }
            }
            MSG_CHECK_CAMERA_PERMISSION -> {
                // Only the permanently denied state answers FAILED; every other stored value,
                // including one never set, answers SUCCESS.
                if (localRepository.pwaCameraPermission == PwaPermissionEnum.CAMERA_PERMISSION_PERMANENTLY_DENIED.value) {
                    respondBackToPwa(MSG_CHECK_CAMERA_PERMISSION, STATUS_FAILED, "")
                } else {
                    respondBackToPwa(MSG_CHECK_CAMERA_PERMISSION, STATUS_SUCCESS, "")
                }
            }
            MSG_OPEN_CONNECTED_URL -> {
                //put link and start new tab
                val connectedUrl = payloadJson.getJSONObject(JSON_KEY_URL).getString(JSON_KEY_CONFIRM_URL)
                openInCustomTab(connectedUrl)
            }
            MSG_AUTH_TOKEN_EXPIRED -> {
                try {
                    // READY goes out first, then SUCCESS or FAILED once re-authentication ends.
                    // The surrounding try only catches errors thrown while building and
                    // subscribing, not errors from the sync itself.
                    respondBackToPwa(MSG_AUTH_TOKEN_EXPIRED, STATUS_READY, "")
                    Log.d("AktivoLiteWebActivity", "auth token expired")
                    aktivoManager
                        .authenticateUser(User(localRepository.userId), context as Activity)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : CompletableObserver {
                            override fun onSubscribe(d: Disposable) {}

                            override fun onComplete() {
                                Log.d("AktivoLiteWebActivity", "successfully got new tokens")
                                // Rebuilds the WebView client from the values now held in
                                // localRepository, so later page loads pick up the refreshed
                                // access token; SUCCESS is sent only after this swap.
                                webView.webViewClient = AktivoLiteWebviewClient(
                                    localRepository.userId,
                                    localRepository.accessToken,
                                    companyNameSpace,
                                    localRepository.userLanguage,
                                    showHeader
                                )

                                respondBackToPwa(MSG_AUTH_TOKEN_EXPIRED, STATUS_SUCCESS, "")
                            }

                            override fun onError(e: Throwable) {
                                Log.e("AktivoLiteWebActivity","error while trying to get new access tokens",e)
                                // Any re-authentication failure yields FAILED with an empty
                                // payload, leaving the page to decide what to do next.
                                respondBackToPwa(MSG_AUTH_TOKEN_EXPIRED, STATUS_FAILED, "")
                            }
                        })
                } catch (e: Exception) {
                    Log.e("AktivoLiteWebActivity","failed to parse payload when auth token expired")
                }
            }
            //callback to open mind article list
            "OPEN_MIND_ARTICLE_LIST" -> {
                Log.e("AktivoLiteWebActivity", "OPEN_MIND_ARTICLE_LIST callbacks")
                // These three messages carry no payload data and simply hand control to the host
                // through jsBridgeInterface.
                jsBridgeInterface.openMindArticleList()
            }

            //callback to open meditation list
            "OPEN_MEDITATION_LIST" -> {
                Log.e("AktivoLiteWebActivity", "OPEN_MEDITATION_LIST callbacks")
                jsBridgeInterface.openMeditationList()
            }

            //callback to open fibre score assessment
            "OPEN_FIBRE_SCORE_ASSESSMENT" -> {
                Log.e("AktivoLiteWebActivity", "OPEN_FIBRE_SCORE_ASSESSMENT callbacks")
                jsBridgeInterface.openFibreScoreAssessment()
            }
        }
    }

    // respond back to PWA with the request key, status and payload
    private fun respondBackToPwa(
        requestKey: String,
        status: String,
        payload: String
    ) {
        // Posted because evaluateJavascript must run on the UI thread while callers include the
        // bridge thread and the download receiver.
        webView.post {
            // Each value is escaped so it stays inside its single-quoted literal; for example a
            // status of it's is written as it\'s, and backslashes are doubled first so the escapes
            // added afterwards are not doubled again.
            webView.evaluateJavascript("window.aktivoSendMessageToPWA({'requestKey' : '${escapeJsString(requestKey)}', 'status' : '${escapeJsString(status)}', 'payload' : '${escapeJsString(payload)}' })") {
                Log.d("AktivoLiteWebActivity", "responded back, status $status state")
            }
        }
    }

    // escapes a value so it stays inside a single-quoted JavaScript string literal
    private fun escapeJsString(value: String): String =
        value.replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")

    private fun openInCustomTab(url: String) {
        // Uses a default custom tab with no toolbar colour or other options set.
        openCustomTab(CustomTabsIntent.Builder().build(), url)
    }

    private fun openCustomTab(customTabsIntent: CustomTabsIntent, url: String) {
        // Pins the intent to Chrome's package so the tab opens there rather than in whichever
        // browser would otherwise resolve it.
        customTabsIntent.intent.setPackage(CHROME_CUSTOM_TAB_PACKAGE_NAME)
        customTabsIntent.launchUrl(context, Uri.parse(url))
        // Set after launch so the hosting activity's shared flag records that a custom tab was
        // opened.
        AktivoLiteWebActivity.isCustomTabsOpened = true
    }

    private val onComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            if (intent.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
                val bundle = intent.extras
                if (bundle != null) {
                    val downloadId: Long =
                        bundle.getLong(DownloadManager.EXTRA_DOWNLOAD_ID)
                    // Broadcasts for other downloads return early and leave the receiver
                    // registered, waiting for the report's own completion.
                    if (downloadId != reportDownloadId) return
                    // Unregisters itself on the matching broadcast and clears the flag, so the
                    // next report download registers it again.
                    context.unregisterReceiver(this)
                    isDownloadReceiverRegistered = false

                    val downloadManager: DownloadManager = ctx.getSystemService(Context.DOWNLOAD_SERVICE)
                        as (DownloadManager)
                    // Null means the download did not produce a readable file, for example because
                    // it failed, so the page gets FAILED with its payload echoed.
                    val fileUri: Uri? = downloadManager.getUriForDownloadedFile(downloadId)
                    if (fileUri == null) {
                        respondBackToPwa(
                            MSG_DOWNLOAD_GOOD_BIOME_REPORT_STATUS, STATUS_FAILED, payloadJsonString
                        )
                        return
                    }

                    // SUCCESS is sent before trying to open the file, so a missing viewer app
                    // still reports success to the page.
                    respondBackToPwa(
                        MSG_DOWNLOAD_GOOD_BIOME_REPORT_STATUS, STATUS_SUCCESS, payloadJsonString
                    )

                    try{
                         val viewFileIntent = Intent(Intent.ACTION_VIEW,fileUri)
                            .apply{
                                // Grants the viewing app temporary read access to the download's
                                // content URI, which it otherwise could not open.
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            }
                        ctx.startActivity(viewFileIntent)
                    }catch(e: ActivityNotFoundException){
                        Log.e("AktivoLiteWebActivity","pdf viewer not available in the device", e)
                        // Reached when no installed app handles viewing this file type, so the
                        // user is asked to install a viewer.
                        Toast.makeText(ctx, "Install PDF viewer and try again", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Implemented by the host screen to take over actions the bridge cannot finish itself: opening
     * native lists and screens, and receiving reminders when exact alarms are not yet allowed.
     */
    interface JSBridgeInterface {
        fun getReminderList(reminderList: ArrayList<Reminder>)

        fun openMindArticleList()
        fun openMeditationList()
        fun openFibreScoreAssessment()
    }
}
