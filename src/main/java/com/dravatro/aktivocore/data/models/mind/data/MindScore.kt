package com.dravatro.aktivocore.data.models.mind.data

/**
 * The [MindScore] class represents a Mind score.
 *
 * - The [score] represents the numerical value
 * of the Mind score.
 *
 * - The [refDate] is the reference date (string)
 * of the mind score
 *
 * - The [risk] represents the risk level or severity
 */

data class MindScore (
    val score: Int,
    val refDate: String,
    val risk: String
)
