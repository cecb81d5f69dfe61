package com.dravatro.aktivocore.factories

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Logs the client app's screens named in AktivoEventManager: a screen view each time such an
 * activity comes to the front, and a device event when one is launched (created without saved
 * state). Activities are named by their simple class name, e.g. "MainActivity".
 */
class AktivoActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (savedInstanceState != null) return
        val screenName = activity.javaClass.simpleName
        AktivoEventManager.deviceEventsMap[screenName]?.let {
            AktivoEventManager.logScreenEvent(screenName, activity.applicationContext, false, it)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        val screenName = activity.javaClass.simpleName
        AktivoEventManager.screenViewMap[screenName]?.let {
            AktivoEventManager.logScreenEvent(screenName, activity.applicationContext, true, it)
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
