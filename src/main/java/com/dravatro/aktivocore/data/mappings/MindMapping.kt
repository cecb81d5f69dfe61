/*
 * Maps a nullable mind score schema to a MindScore whose fields are never null.
 */
package com.dravatro.aktivocore.data.mappings

import com.dravatro.aktivocore.data.models.mind.data.MindScore
import com.dravatro.aktivocore.data.models.mind.schemas.MindScoreSchema

class MindMapping {

    fun getLatestMindScore(mindScoreSchema: MindScoreSchema?): MindScore {
        // Each field falls back on its own when missing or when the schema is null: score to 0,
        // refDate and risk to empty strings.
        val score = mindScoreSchema?.score ?: 0
        val refDate = mindScoreSchema?.refDate ?: ""
        val riskLevel = mindScoreSchema?.risk ?: ""
        return MindScore(
            score = score,
            refDate = refDate,
            risk = riskLevel
        )
    }
}
