/*
 * Serializable channel record; id defaults to 0, isLive to true, currentViewerCount to 1205 and
 * uploaderEmail to null.
 */
package com.example.data.model

data class Channel(
    val id: Int = 0,
    val title: String,
    val streamUrl: String,
    val thumbnailUrl: String,
    val category: String,
    val isLive: Boolean = true,
    val channelLogoUrl: String,
    val currentViewerCount: Int = 1205,
    val uploaderEmail: String? = null
) : java.io.Serializable
