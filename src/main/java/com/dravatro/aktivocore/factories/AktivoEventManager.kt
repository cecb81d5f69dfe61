/*
 * Records screen-view and device events for the host app. The host maps its screen names to event
 * labels through the set* methods, and start hooks up the activity and process lifecycle
 * callbacks. logScreenEvent then builds one EventsEntity from a timestamp, the time zone, the
 * event type and subtype, the device state, ids, versions and language, and stores it with
 * DatabaseController. The session id is fixed once per process and shared by every event.
 */
package com.dravatro.aktivocore.factories

import android.app.Application
import android.content.Context

import androidx.lifecycle.ProcessLifecycleOwner

import com.dravatro.aktivocore.controllers.DatabaseController
import com.dravatro.aktivocore.data.local.entity.EventsEntity
import com.dravatro.aktivocore.data.models.motionsensors.DiscreteData
import com.dravatro.aktivocore.data.repositories.LocalRepository
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities

import java.util.Random
import java.util.TimeZone
import java.util.UUID

class AktivoEventManager {

    companion object {

        const val EVENT_TYPE_DEVICE_EVENT = "deviceevent"
        const val EVENT_TYPE_SCREEN_VIEW = "screenview"

        /**
         * Keys are screen names and values are event labels; calling a setter again for the same
         * name overwrites the earlier label.
         */
        internal val screenViewMap: HashMap<String, String> = hashMapOf()
        internal val deviceEventsMap: HashMap<String, String> = hashMapOf()

        /**
         * Computed once when the companion is first used, so it stays the same until the process
         * restarts.
         */
        private val sessionId = getSessionId()
        private val activityCallback = AktivoActivityLifecycleCallbacks()

        fun start(application: Application) {
            application.registerActivityLifecycleCallbacks(activityCallback)
            ProcessLifecycleOwner.get().lifecycle.addObserver(AktivoClientAppLifecycleCallbacks())
        }

        fun setAktivoScoreScreen(screenName: String) {
            screenViewMap[screenName] = "PhyLifeHomepage"
        }

        fun setMindHomeScreen(screenName: String) {
            screenViewMap[screenName] = "MindModuleHomepage"
        }

        fun setLauncherScreen(screenName: String) {
            screenViewMap[screenName] = "AppLaunch"
        }

        fun setAppLaunchDeviceEvent(launcherScreen: String) {
            deviceEventsMap[launcherScreen] = "AppLaunch"
        }

        fun setDashboardScreen(screenName: String) {
            screenViewMap[screenName] = "CompositeDashboard"
        }

        internal fun logScreenEvent(screenName: String, context: Context, screenViewEvent: Boolean, eventSubType: String) {
            // A true flag gives "screenview" and false gives "deviceevent"; the subtype passes
            // through unchanged.
            val eventType = if (screenViewEvent) EVENT_TYPE_SCREEN_VIEW else EVENT_TYPE_DEVICE_EVENT
            val repository = LocalRepository(context)
            val controller = DatabaseController(context)
            val appState = DiscreteData.currentAppState
            val deviceStatus = getDeviceState(appState)
            val deviceId = repository.deviceId
            // When no device id is stored yet, a random UUID is saved first. The entity below
            // reads repository.deviceId again rather than this local value, so it gets the saved
            // id.
            if (deviceId.isEmpty()) {
                val uuid = UUID.randomUUID().toString()
                repository.putDeviceId(uuid)
            }
            val eventDetails = EventsEntity(
                DateTimeUtilities.getCurrentDate_yyyy_MM_dd_T_HH_mm_ss_sss_Z(),
                TimeZone.getDefault().id,
                eventType,
                eventSubType,
                screenName,
                repository.deviceId,
                deviceStatus,
                sessionId,
                repository.clientSdkVersion,
                repository.clientAppVersion,
                repository.userLanguage
            )
            controller.addEvent(eventDetails)
        }

        /**
         * For example, "BACKGROUND" maps to "bg", while any unrecognised state falls back to "fg".
         */
        fun getDeviceState(appState: String) = when (appState) {
            "ACTIVE" -> "fg"
            "BACKGROUND" -> "bg"
            "INACTIVE" -> "inactive"
            else -> "fg"
        }

        /**
         * nextInt(99999) gives 0 to 99998, appended directly to the timestamp with no separator or
         * padding, so the suffix length varies.
         */
        fun getSessionId() = DateTimeUtilities.getCurrentDate_yyyy_MM_dd_T_HH_mm_ss() + Random().nextInt(99999)

        /**
         * Stored values are read back by logScreenEvent for every event.
         */
        fun setClientAppVersion(context: Context, clientAppVersion: String) = LocalRepository(context).putClientAppVersion(clientAppVersion)

        fun setClientSdkVersion(context: Context, clientSdkVersion: String) = LocalRepository(context).putClientSdkVersion(clientSdkVersion)
    }
}
