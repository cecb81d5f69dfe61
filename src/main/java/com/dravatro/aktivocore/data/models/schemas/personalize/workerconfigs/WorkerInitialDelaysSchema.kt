/*
 * Holds two nullable integer initial delays: a default one and one for sleepZone.
 */
package com.dravatro.aktivocore.data.models.schemas.personalize.workerconfigs

data class WorkerInitialDelaysSchema(
    val default: Int?,
    val sleepZone: Int?
)
