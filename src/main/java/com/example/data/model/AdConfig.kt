/*
 * Immutable ad settings: an in-stream ad timer defaulting to 15 minutes, in-stream video and VAST
 * URLs, and feed-ad text, image and link.
 */
package com.example.data.model

data class AdConfig(
    val id: Int = 1,
    val inStreamAdTimerMinutes: Int = 15,
    val inStreamAdVideoUrl: String = "",
    val inStreamAdVastUrl: String = "",
    val feedAdTitle: String = "",
    val feedAdDesc: String = "",
    val feedAdImageUrl: String = "",
    val feedAdLink: String = "",
    val feedAdButtonText: String = ""
)
