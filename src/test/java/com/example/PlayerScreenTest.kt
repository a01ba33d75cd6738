/*
 * Checks the player screen reached from the home feed. A channel plays its stream in a VideoView,
 * and a YouTube item loads an embed page in a WebView. Pre-roll and timed mid-roll ads play and
 * are counted, and the player survives activity recreation. Ad settings come from the AdConfig row
 * in the app database. The tests write that row through the DAO and read impression and click
 * counts back from the analytics row.
 */
package com.example

import android.content.Intent
import android.webkit.WebView
import android.widget.VideoView
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.example.data.model.AdConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerScreenTest {
    @get:Rule(order = 0) val fresh = FreshDatabaseRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Every test starts once the home feed shows the SOMOY text, so seeding has reached the UI.
     */
    @Before fun home() = rule.waitForText(SOMOY)

    // Views hosted by AndroidView are attached on the next frame.
    private fun videoUris(): List<String> {
        rule.waitForIdle()
        return viewsOf(rule.activity.window.decorView, VideoView::class.java).map { shadowOf(it).videoURIString }
    }
    /**
     * The non-null assertion relies on the analytics row existing after seeding.
     */
    private fun analytics() = runBlocking { appDao().getAdAnalytics()!! }

    @Test fun channelPlaysItsStreamYouTubeLinksPlayEmbeddedAndBackReturnsHome() {
        rule.onNodeWithText(SOMOY).performClick()
        rule.onNodeWithText(SOMOY).assertIsDisplayed()
        // With the seeded ad settings no pre-roll starts, so the channel's live stream is the only
        // video.
        rule.onNodeWithText("Skip ad").assertDoesNotExist()
        assertEquals(listOf("https://somoytv-ebound.amg-el.akamaized.net/somoytv-ebound/somoytv_live/chunks.m3u8"), videoUris())
        rule.onNodeWithText("Back").performClick()

        val bunny = hasText("Big Buck Bunny Adventure (S1 Ep1)", substring = true)
        rule.onNodeWithTag("home_list").performScrollToNode(bunny)
        rule.onNode(bunny).performClick()
        rule.waitForIdle()
        val web = viewsOf(rule.activity.window.decorView, WebView::class.java).single()
        assertEquals("https://www.youtube.com/embed/aqz-KE-bpKQ?autoplay=1", shadowOf(web).lastLoadedUrl)
        rule.onNodeWithText("Back").performClick()
        rule.onNodeWithText("Admin").assertIsDisplayed()
    }

    @Test fun preRollPlaysFirstAndMidRollFollowsTheTimer() {
        val ad = "https://ads.example.com/spot.mp4"
        runBlocking { appDao().insertAdConfig(AdConfig(inStreamAdTimerMinutes = 2, inStreamAdVideoUrl = ad, feedAdLink = "https://ads.example.com")) }
        // The ViewModel sees the new row only after Room emits it. Waiting for its adConfig keeps
        // the player from starting with the old settings.
        rule.waitUntil { ViewModelAccess.adConfig(rule.activity).inStreamAdVideoUrl == ad }
        rule.onNodeWithText(SOMOY).performClick()

        rule.onNodeWithText("Ad").assertIsDisplayed()
        assertEquals(listOf(ad), videoUris())
        awaitTrue { analytics().inStreamPreRollImpressions == 1 }
        rule.onNodeWithText("Visit advertiser").performClick()
        awaitTrue { analytics().inStreamPreRollClicks == 1 }
        // Visit advertiser opens the ad link through a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(rule.activity).nextStartedActivity.action)
        rule.onNodeWithText("Skip ad").performClick()
        assertEquals(listOf("https://somoytv-ebound.amg-el.akamaized.net/somoytv-ebound/somoytv_live/chunks.m3u8"), videoUris())

        // Advances the compose clock by the configured 2 minutes, 2 × 60,000 = 120,000 ms, which
        // brings the mid-roll on.
        rule.mainClock.advanceTimeBy(2 * 60_000L)
        rule.onNodeWithText("Skip ad").assertIsDisplayed()
        awaitTrue { analytics().inStreamMidRollImpressions == 1 }
        assertEquals(listOf(ad), videoUris())
    }

    @Test fun rotationKeepsTheChannelOnThePlayer() {
        rule.onNodeWithText(SOMOY).performClick()
        rule.onNodeWithText("Back").assertIsDisplayed()
        // Recreating the activity, as on rotation, must bring back the player on the same channel
        // and stream.
        rule.activityRule.scenario.recreate()
        rule.onNodeWithText(SOMOY).assertIsDisplayed()
        assertEquals(listOf("https://somoytv-ebound.amg-el.akamaized.net/somoytv-ebound/somoytv_live/chunks.m3u8"), videoUris())
    }
}
