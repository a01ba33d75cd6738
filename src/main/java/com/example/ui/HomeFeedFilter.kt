/*
 * Builds the home feed from matching channels, ordered live first and then by viewer count, with
 * the ad config inserted after every fifth channel.
 */
package com.example.ui

import com.example.data.model.AdConfig
import com.example.data.model.Channel

suspend fun homeFeedFilter(channels: List<Channel>, query: String, category: String, config: AdConfig): List<Any> {
    val filtered = channels.filter { channel ->
        val matchesSearch = channel.title.contains(query, ignoreCase = true) || channel.category.contains(query, ignoreCase = true)
        // "All" skips the category check, while other categories must match exactly and
        // case-sensitively.
        val matchesCategory = category == "All" || channel.category == category
        matchesSearch && matchesCategory
    }.sortedWith(compareByDescending<Channel> { it.isLive }.thenByDescending { it.currentViewerCount })
    
    val displayed = mutableListOf<Any>()
    // Eleven channels with an ad link give 13 items, with ads after the 5th and 10th channels.
    filtered.forEachIndexed { index, channel ->
        displayed.add(channel)
        // Insert the feed ad after every fifth channel when an ad link is set
        if (config.feedAdLink.isNotBlank() && (index + 1) % 5 == 0) {
            displayed.add(config)
        }
    }
    return displayed
}
