package com.dravatro.aktivocore.data.models.personalize.aktivolite

/**
 * The stored AktivoLite personalization. Defaults describe AktivoLite switched off with no cards.
 */
data class AktivoLiteConfig(
    var data: AktivoLiteConfigCards = AktivoLiteConfigCards()
)
