package com.dravatro.aktivocore.network

/**
 * Data class Loading
 *
 * @property status Whether Loading or not
 * @property apiEnum Which Api Request is performing
 * @property showShimmer Whether want to show Shimmer Effect
 * @property showPaginationProgressBar Whether want to show Loading at the end of List
 */
data class Loading(
    val status: Boolean,
    val apiEnum: ApiEnum,
    val showShimmer: Boolean = false,
    val showPaginationProgressBar: Boolean = false
)
