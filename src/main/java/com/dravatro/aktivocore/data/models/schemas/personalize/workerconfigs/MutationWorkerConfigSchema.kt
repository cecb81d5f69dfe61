/*
 * Holds a nullable enabled flag and nullable initial-delay settings for a mutation worker.
 */
package com.dravatro.aktivocore.data.models.schemas.personalize.workerconfigs

data class MutationWorkerConfigSchema(
    val workerEnabled: Boolean?,
    val workerInitialDelaysSchema: WorkerInitialDelaysSchema?
)
