/*
 * Writes the process lifecycle state into the shared DiscreteData.currentAppState string, which
 * AktivoEventManager.getDeviceState later turns into "fg", "bg" or "inactive" for each logged
 * event.
 */
package com.dravatro.aktivocore.factories

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.dravatro.aktivocore.data.models.motionsensors.DiscreteData

class AktivoClientAppLifecycleCallbacks : LifecycleObserver {
    /**
     * AktivoEventManager.start registers this on the process lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onEnterForeground() {
        DiscreteData.currentAppState = "ACTIVE"
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onEnterBackground() {
        DiscreteData.currentAppState = "BACKGROUND"
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        DiscreteData.currentAppState = "INACTIVE"
    }
}
