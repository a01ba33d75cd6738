/*
 * Unit-tests homeFeedFilter, which orders channels, applies the search text and category chip, and
 * places the feed ad's AdConfig between channels.
 */
package com.example.ui

import com.example.data.model.AdConfig
import com.example.data.model.Channel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class HomeFeedFilterTest {
    private fun channel(id: Int, live: Boolean = true, viewers: Int = 100, category: String = "News") =
        Channel(id = id, title = "Channel $id", streamUrl = "", thumbnailUrl = "", category = category, isLive = live, channelLogoUrl = "", currentViewerCount = viewers)

    private fun feed(channels: List<Channel>, query: String = "", category: String = "All", config: AdConfig = AdConfig()) =
        runBlocking { homeFeedFilter(channels, query, category, config) }

    @Test fun liveChannelsComeFirstThenTheMostWatched() {
        // Channel 1 has the most viewers but is offline, so the order is 3 (live, 500), then 2
        // (live, 10), then 1.
        val ordered = feed(listOf(channel(1, live = false, viewers = 900), channel(2, viewers = 10), channel(3, viewers = 500)))
        assertEquals(listOf(3, 2, 1), ordered.map { (it as Channel).id })
    }

    @Test fun theFeedAdFollowsEveryFifthChannelOnlyWhenItsLinkIsSet() {
        val twelve = (1..12).map { channel(it, viewers = 100 - it) }
        val ad = AdConfig(feedAdLink = "https://ads.example.com")
        val withAds = feed(twelve, config = ad)
        // Viewers 99 down to 88 keep ids 1 to 12 in order. An ad after channels 5 and 10 lands at
        // indices 5 and 11, giving 14 items. With no link set, no ad is added.
        assertEquals(listOf(5, 11), withAds.indices.filter { withAds[it] is AdConfig })
        assertEquals(14, withAds.size)
        assertEquals(12, feed(twelve, config = AdConfig(feedAdTitle = "No link")).size)
    }

    @Test fun searchMatchesTitleOrCategoryAndTheCategoryChipMatchesExactly() {
        val channels = listOf(channel(1, category = "Sports ⚽"), channel(2, category = "Sports"), channel(3, category = "News"))
        assertEquals(listOf(1, 2), feed(channels, query = "sports").map { (it as Channel).id })
        assertEquals(listOf(3), feed(channels, query = "CHANNEL 3").map { (it as Channel).id })
        // Search ignores case and matches inside titles and categories, but the chip Sports leaves
        // out Sports ⚽.
        assertEquals(listOf(2), feed(channels, category = "Sports").map { (it as Channel).id })
    }
}
