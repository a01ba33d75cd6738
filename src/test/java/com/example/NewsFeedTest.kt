/*
 * Drives the home feed through the real activity under Robolectric. A signed-in user posts, likes,
 * comments, opens the poster's profile, deletes the post, then posts a YouTube link and plays it.
 * A second test checks which link shapes getYouTubeId accepts. Sign-in is completed by answering
 * the activity's pending activity-for-result with an intent that carries account extras, and every
 * later step depends on that signed-in state, so the first test's steps must keep their order.
 */
package com.example

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.example.ui.screens.getYouTubeId
import com.google.android.gms.auth.api.signin.GoogleSignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewsFeedTest {
    /**
     * Order 0 runs the database reset before the compose rule launches MainActivity, so each test
     * starts from a freshly seeded database.
     */
    @get:Rule(order = 0) val fresh = FreshDatabaseRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Feed items may sit outside the visible part of the list tagged home_list, so each lookup
     * first scrolls to a node that contains the text.
     */
    private fun scrollTo(text: String) = rule.onNodeWithTag("home_list").performScrollToNode(hasText(text, substring = true))

    private fun post(text: String, videoUrl: String = "") {
        scrollTo("What's on your mind?")
        rule.onNodeWithText("What's on your mind?").performTextInput(text)
        if (videoUrl.isNotEmpty()) rule.onNodeWithText("Video URL (optional)").performTextInput(videoUrl)
        rule.onNodeWithText("Post").performClick()
    }

    @Test fun signedInUserPostsLikesCommentsOpensProfileDeletesAndPlaysAVideo() {
        rule.waitForText(SOMOY)
        rule.onNodeWithText("Sign in with Google").performClick()
        rule.waitForIdle()
        // The sign-in code reads this email and display name back as the account; the display name
        // is what later prefixes the comment.
        val account = Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, "rahim@example.com").putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Rahim Uddin")
        // Answers the account-picker intent that the click started with RESULT_OK, as if the user
        // had picked this account.
        shadowOf(rule.activity).receiveResult(shadowOf(rule.activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, account)

        post("Hello from Dhaka")
        scrollTo("Hello from Dhaka")
        rule.onNodeWithText("Like").performClick()
        rule.onNodeWithText("👍 1 people liked this").assertExists()
        rule.onNodeWithText("Comment").performClick()
        rule.onNodeWithText("Write a comment").performTextInput("Great match")
        rule.onNodeWithText("Send").performClick()
        rule.onNodeWithText("Rahim Uddin: Great match").assertExists()
        rule.onNodeWithText("Close").performClick()
        rule.onNodeWithText("1 comments").assertExists()

        rule.onNodeWithContentDescription("Post User Face").performClick()
        // The post must appear inside the profile's own post list, not only in the feed behind the
        // dialog, so the match is limited to nodes under profile_posts.
        rule.onNode(hasText("Hello from Dhaka") and hasAnyAncestor(hasTestTag("profile_posts"))).assertExists()
        rule.onNodeWithText("Close").performClick()

        rule.onNodeWithContentDescription("Post menu").performClick()
        rule.onNodeWithText("Delete post").performClick()
        rule.onNodeWithText("Hello from Dhaka").assertDoesNotExist()

        post("Watch this goal", videoUrl = "https://youtu.be/eRsGy_Q75m4")
        scrollTo("Watch this goal")
        rule.onNodeWithContentDescription("Play video").performClick()
        rule.onNodeWithText("Back").assertExists()
        rule.waitForIdle()
        val web = viewsOf(rule.activity.window.decorView, WebView::class.java).single()
        // The short youtu.be link is turned into the embed form with autoplay=1 before the single
        // WebView on screen loads it.
        assertEquals("https://www.youtube.com/embed/eRsGy_Q75m4?autoplay=1", shadowOf(web).lastLoadedUrl)
    }

    /**
     * Watch links give the v parameter whether or not it comes first and ignore a fragment. Short
     * and embed links give the path segment and drop the query. A stream URL or a channel page
     * gives null.
     */
    @Test fun youTubeIdsComeFromWatchShortAndEmbedLinksOnly() {
        assertEquals("aqz-KE-bpKQ", getYouTubeId("https://www.youtube.com/watch?v=aqz-KE-bpKQ#episode=0&t=0"))
        assertEquals("aqz-KE-bpKQ", getYouTubeId("https://www.youtube.com/watch?feature=share&v=aqz-KE-bpKQ"))
        assertEquals("eRsGy_Q75m4", getYouTubeId("https://youtu.be/eRsGy_Q75m4?t=10"))
        assertEquals("R6MlUcmO1Mc", getYouTubeId("https://www.youtube.com/embed/R6MlUcmO1Mc?autoplay=1"))
        assertNull(getYouTubeId("https://somoytv-ebound.amg-el.akamaized.net/somoytv-ebound/somoytv_live/chunks.m3u8"))
        assertNull(getYouTubeId("https://www.youtube.com/channel/UC123"))
    }
}
