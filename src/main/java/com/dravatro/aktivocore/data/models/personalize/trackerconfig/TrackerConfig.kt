/*
 * Wraps a mutable list of SupportedTracker entries, empty by default.
 */
package com.dravatro.aktivocore.data.models.personalize.trackerconfig

data class TrackerConfig(

    var supportedTrackerList: ArrayList<SupportedTracker> = ArrayList()
)
