/*
 * Immutable impression and click counters for pre-roll, mid-roll and feed ads; every count
 * defaults to zero and id to 1.
 */
package com.example.data.model

data class AdAnalytics(
    val id: Int = 1,
    val inStreamPreRollImpressions: Int = 0,
    val inStreamPreRollClicks: Int = 0,
    val inStreamMidRollImpressions: Int = 0,
    val inStreamMidRollClicks: Int = 0,
    val feedAdImpressions: Int = 0,
    val feedAdClicks: Int = 0
)
