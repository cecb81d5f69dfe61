package com.dravatro.aktivocore.data.models.personalize.aktivolite

/**
 * Whether AktivoLite is on, its PWA screens (cards) in server order, and the company namespace
 * the web pages get as a cookie.
 */
data class AktivoLiteConfigCards(
    var isAktivoLiteEnabled: Boolean = false,
    var cards: ArrayList<AktivoLiteConfigCardItemData> = ArrayList(),
    var companyNamespace: String = ""
)
