/*
 * Holds the worker settings: enabled by default, with nested initial delays.
 */
package com.dravatro.aktivocore.data.models.personalize.workerconfigs

data class MutationWorkerConfigs(

    var isWorkerEnabled: Boolean = true,
    var workerInitialDelays: WorkerInitialDelays = WorkerInitialDelays()
)
