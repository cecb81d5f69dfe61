/*
 * Holds the initial delays, defaulting to 900 and 600 (15*60, 10*60).
 */
package com.dravatro.aktivocore.data.models.personalize.workerconfigs

data class WorkerInitialDelays(

    var default: Int = 15 * 60,
    var sleepZone: Int = 10 * 60
)
