package com.example

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.data.model.AdAnalytics
import com.example.data.model.AdConfig
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AdminScreenTest {
    @get:Rule(order = 0) val fresh = FreshDatabaseRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val dao get() = appDao()
    private fun channels() = runBlocking { dao.getAllChannelsFlow().first() }
    private fun matches() = runBlocking { dao.getAllWorldCupMatchesFlow().first() }

    // Home is up once the seeded and the generated channels stand.
    @Before fun home() {
        rule.waitForText(SOMOY)
        rule.waitUntil(15_000) { channels().size == 20 }
    }

    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()
    private fun type(label: String, text: String) = rule.onNodeWithText(label).performScrollTo().performTextReplacement(text)
    private fun openAdmin() = rule.onNodeWithText("Admin").performClick()

    @Test fun addChannelListsItInAdminAndFeedAndDeleteRemovesIt() {
        openAdmin()
        type("Stream URL", "https://streams.example.com/padma.m3u8")
        rule.onNodeWithText("Add channel").performScrollTo().assertIsNotEnabled()
        type("Title", "Padma Test TV")
        type("Category", "Regional")
        click("Add channel")
        rule.waitForText("Padma Test TV")
        val added = channels().single { it.title == "Padma Test TV" }
        assertEquals("https://streams.example.com/padma.m3u8", added.streamUrl)
        assertEquals("Regional", added.category)

        click("Back")
        rule.onNodeWithTag("home_list").performScrollToNode(hasText("Padma Test TV"))
        openAdmin()
        rule.onNodeWithTag("delete_channel_${added.id}").performScrollTo().performClick()
        rule.waitUntil { channels().none { it.id == added.id } }
        assertEquals("Channel deleted", ShadowToast.getTextOfLatestToast())
        rule.waitUntil { rule.onAllNodes(hasText("Padma Test TV")).fetchSemanticsNodes().isEmpty() }
    }

    @Test fun addMatchListsItAndDeleteRemovesIt() {
        openAdmin()
        type("Team A", "Bangladesh")
        type("Team B", "Nepal")
        type("Group", "Group C")
        type("Stadium", "Mirpur")
        type("Kick-off in minutes", "30")
        type("Match stream URL", "https://streams.example.com/ban-nep.m3u8")
        val before = System.currentTimeMillis()
        click("Add match")
        rule.waitForText("Bangladesh VS Nepal")
        val added = matches().single { it.teamA == "Bangladesh" }
        assertTrue(added.startUtcTimestamp - before in 30 * 60_000L..31 * 60_000L)

        click("Back")
        rule.onNodeWithText("Bangladesh VS Nepal").assertExists()
        openAdmin()
        rule.onNodeWithTag("delete_wc_match_${added.id}").performScrollTo().performClick()
        rule.waitUntil { matches().none { it.id == added.id } }
        assertEquals("Match card deleted", ShadowToast.getTextOfLatestToast())
    }

    @Test fun savedAdSettingsAreStoredAndFillTheFormAgain() {
        openAdmin()
        type("Mid-roll timer (minutes)", "5")
        type("In-stream ad video URL", "https://ads.example.com/spot.mp4")
        type("Feed ad title", "Fresh Tea")
        type("Feed ad link", "https://ads.example.com/landing")
        click("Save")
        rule.waitUntil { runBlocking { dao.getAdConfig() }?.feedAdLink == "https://ads.example.com/landing" }
        assertEquals(
            AdConfig(inStreamAdTimerMinutes = 5, inStreamAdVideoUrl = "https://ads.example.com/spot.mp4", feedAdTitle = "Fresh Tea", feedAdLink = "https://ads.example.com/landing"),
            runBlocking { dao.getAdConfig() }
        )
        click("Back")
        openAdmin()
        rule.onNodeWithText("https://ads.example.com/landing").performScrollTo()
        rule.onNodeWithText("Fresh Tea").assertExists()
        type("Mid-roll timer (minutes)", "five")
        rule.onNodeWithText("Save").performScrollTo().assertIsNotEnabled()
    }

    @Test fun analyticsShowTheCountersAndResetZeroesThem() {
        runBlocking { dao.insertAdAnalytics(AdAnalytics(1, 3, 2, 4, 1, 7, 5)) }
        openAdmin()
        rule.waitForText("Pre-roll impressions: 3")
        rule.onNodeWithText("Pre-roll impressions: 3").performScrollTo()
        listOf("Pre-roll clicks: 2", "Mid-roll impressions: 4", "Mid-roll clicks: 1", "Feed ad impressions: 7", "Feed ad clicks: 5")
            .forEach { rule.onNodeWithText(it).assertExists() }
        click("Reset stats")
        rule.waitForText("Feed ad impressions: 0")
        assertEquals(AdAnalytics(), runBlocking { dao.getAdAnalytics() })
    }

    // A URL line without its own #EXTINF is dropped: 2 parsed + 15 generated.
    @Test fun importParsesAServedPlaylistAndA404ImportsOnlyTheGeneratedChannels() {
        val playlist = """
            #EXTM3U
            #EXTINF:-1 tvg-id="dn" tvg-logo="https://logos.example.com/dn.png" group-title="News",Dhaka News 24 (Bangladesh)
            https://streams.example.com/dhaka.m3u8
            https://streams.example.com/no-extinf.m3u8
            #EXTINF:-1 group-title="Sports",Padma Sports
            https://streams.example.com/padma-sports.m3u8
        """.trimIndent().toByteArray()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/bd.m3u") { it.sendResponseHeaders(200, playlist.size.toLong()); it.responseBody.use { body -> body.write(playlist) } }
            createContext("/missing.m3u") { it.sendResponseHeaders(404, -1); it.close() }
            start()
        }
        try {
            openAdmin()
            type("Playlist URL", "http://127.0.0.1:${server.address.port}/bd.m3u")
            click("Import")
            rule.waitForText("17 channels imported")
            val dhaka = channels().single { it.title == "Dhaka News 24" }
            assertEquals("https://logos.example.com/dn.png", dhaka.channelLogoUrl)
            click("Dismiss")
            rule.onNodeWithText("17 channels imported").assertDoesNotExist()

            type("Playlist URL", "http://127.0.0.1:${server.address.port}/missing.m3u")
            click("Import")
            rule.waitForText("15 channels imported")

            click("Back")
            rule.onNodeWithTag("home_list").performScrollToNode(hasText("Padma Sports"))
        } finally {
            server.stop(0)
        }
    }
}
