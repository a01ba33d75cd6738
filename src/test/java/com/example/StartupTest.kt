package com.example

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import com.example.data.model.Channel
import com.example.ui.IptvImportState
import com.example.ui.LiveShareViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

private const val ANIMATION = "Animation Zone \uD83C\uDFAC"

@RunWith(RobolectricTestRunner::class)
class StartupTest {
    @get:Rule(order = 0) val fresh = FreshDatabaseRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test fun startSeedsTheDatabaseAndShowsTheHomeFeed() {
        rule.waitForText("Somoy TV Live - 24/7 Bangladesh News")
        val dao = appDao()
        runBlocking {
            val seeded = dao.getAllChannelsFlow().first().filter { it.category == "Bangladesh TV" }
            assertEquals(5, seeded.size)
            assertEquals(4, dao.getAllWorldCupMatchesFlow().first().size)
            assertEquals(15, dao.getAdConfig()!!.inStreamAdTimerMinutes)
            assertEquals(0, dao.getAdAnalytics()!!.feedAdClicks)
        }
    }
}

// The catalogue refresh that LiveShareViewModel's init runs, on the app's own database.
@RunWith(RobolectricTestRunner::class)
class CatalogueRefreshTest {
    @get:Rule val fresh = FreshDatabaseRule()

    private val repository by lazy { ApplicationProvider.getApplicationContext<LiveShareApplication>().repository }
    private fun channels() = runBlocking { repository.allChannels.first() }

    // Seeding may run twice at first open (both paths write the same rows): let both finish.
    private fun seeded() {
        awaitTrue { channels().size == 5 && runBlocking { repository.allWorldCupMatches.first().size } == 4 }
        Thread.sleep(300)
    }

    @Test fun newCategoriesWipeTheCatalogueAndImportAgain() {
        seeded()
        runBlocking { repository.insertChannel(Channel(title = "Match Day", streamUrl = "https://s.example/m.m3u8", thumbnailUrl = "", category = "Live Sports", channelLogoUrl = "")) }
        val viewModel = LiveShareViewModel(repository)
        awaitTrue { viewModel.iptvImportStatus.value is IptvImportState.Success }
        // Offline the playlist yields nothing: only the 15 generated channels stand.
        assertEquals(IptvImportState.Success(15), viewModel.iptvImportStatus.value)
        val after = channels()
        assertEquals(15, after.size)
        assertTrue(after.all { it.category == ANIMATION })
    }

    @Test fun missingAnimationChannelsAreRegeneratedAndTheRestKept() {
        seeded()
        LiveShareViewModel(repository)
        awaitTrue { channels().count { it.category == ANIMATION } == 15 }
        val twelve = channels().filter { it.category == ANIMATION }.drop(3)
        runBlocking { channels().filter { it.category == ANIMATION }.take(3).forEach { repository.deleteChannel(it.id) } }
        val viewModel = LiveShareViewModel(repository)
        awaitTrue { channels().count { it.category == ANIMATION } == 15 && channels().none { it.id in twelve.map(Channel::id) } }
        assertEquals(5, channels().count { it.category == "Bangladesh TV" })
        assertEquals(IptvImportState.Idle, viewModel.iptvImportStatus.value)
    }
}
