/*
 * Pairs a worker name, which has a fixed default, with a bed-time string.
 */
package com.dravatro.aktivocore.data.models.workers

data class SyncCurrentData(

    var workerName: String = "SYNC_CURRENT_DATA_WORKER",

    var bedTime: String

)
