package com.example

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.example.data.model.AdConfig
import com.google.android.gms.auth.api.signin.GoogleSignIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

const val SOMOY = "Somoy TV Live - 24/7 Bangladesh News"
const val SANGSAD = "Sangsad TV Live - Live Broadcast"

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule(order = 0) val fresh = FreshDatabaseRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Before fun home() = rule.waitForText(SOMOY)

    @Test fun feedAdFollowsTheFifthChannelAndCountsImpressionAndClick() {
        val link = "https://ads.example.com/landing"
        runBlocking { appDao().insertAdConfig(AdConfig(feedAdTitle = "Fresh Tea", feedAdLink = link, feedAdButtonText = "Order now")) }
        rule.onNodeWithTag("home_list").performScrollToNode(hasTestTag("feed_ad"))
        val feed = ViewModelAccess.of(rule.activity).homeFeed.value
        assertEquals(5, feed.indexOfFirst { it is AdConfig })
        val fifth = rule.onNodeWithText(SANGSAD).getUnclippedBoundsInRoot()
        assert(rule.onNodeWithTag("feed_ad").getUnclippedBoundsInRoot().top >= fifth.bottom)
        awaitTrue { runBlocking { appDao().getAdAnalytics()!!.feedAdImpressions } == 1 }

        rule.onNodeWithText("Order now").performClick()
        awaitTrue { runBlocking { appDao().getAdAnalytics()!!.feedAdClicks } == 1 }
        val opened = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(link, opened.dataString)
    }

    @Test fun searchKeepsMatchingChannels() {
        rule.onNodeWithText("Search channels").performTextInput("jamuna")
        rule.waitUntil { rule.onAllNodes(hasText(SOMOY)).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Jamuna TV Live - Bangladesh HD News").assertIsDisplayed()
    }

    @Test fun categoryChipNarrowsTheFeedAndAllRestoresIt() {
        rule.onNodeWithTag("categories").performScrollToNode(hasTestTag("category_Animation Zone \uD83C\uDFAC"))
        rule.onNodeWithTag("category_Animation Zone \uD83C\uDFAC").performClick()
        rule.waitUntil { rule.onAllNodes(hasText(SOMOY)).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithTag("home_list").performScrollToNode(hasText("Big Buck Bunny Adventure (S1 Ep1)", substring = true))
        rule.onNodeWithTag("home_list").performScrollToNode(hasTestTag("categories"))
        rule.onNodeWithTag("categories").performScrollToNode(hasTestTag("category_All"))
        rule.onNodeWithTag("category_All").performClick()
        rule.waitForText(SOMOY)
    }

    @Test fun worldCupMatchShowsInTheStripAndOpensThePlayer() {
        val match = "Bangladesh \uD83C\uDDE7\uD83C\uDDE9 VS Germany \uD83C\uDDE9\uD83C\uDDEA"
        rule.onNodeWithText("Estadio Azteca, Mexico").assertExists()
        rule.onNodeWithText("Kick-off", substring = true).assertExists()
        rule.onNodeWithText(match).performClick()
        rule.onNodeWithText("Back").assertIsDisplayed()
        rule.onNodeWithText(match).assertIsDisplayed()
        val video = viewsOf(rule.activity.window.decorView, android.widget.VideoView::class.java).single()
        assertEquals("https://live-amg-el.akamaized.net/aljazeera/953v2jnm_all.m3u8", shadowOf(video).videoURIString)
    }

    @Test fun signInShowsTheUserAndSignOutClearsIt() {
        rule.onNodeWithText("Sign in with Google").performClick()
        rule.waitForIdle()
        val request = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, request.intent.action)
        shadowOf(rule.activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        rule.waitForIdle()
        assertEquals("Sign-in cancelled", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("Sign in with Google").assertExists()

        rule.onNodeWithText("Sign in with Google").performClick()
        rule.waitForIdle()
        val account = Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, "rahim@example.com").putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Rahim Uddin")
        shadowOf(rule.activity).receiveResult(shadowOf(rule.activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, account)
        rule.onNodeWithText("Rahim Uddin").assertIsDisplayed()
        rule.onNodeWithText("Sign out").performClick()
        rule.onNodeWithText("Rahim Uddin").assertDoesNotExist()
        rule.onNodeWithText("Sign in with Google").assertExists()
    }
}
