/*
 * Covers a first launch on an empty database: seeding of channels, matches and ad rows, one shared
 * database when several threads open it at once, and the catalogue refresh that LiveShareViewModel
 * runs when it is built. FreshDatabaseRule clears the database holder before each test. The
 * refresh tests wait for seeding to settle, add rows, build a view model, and then poll the
 * repository until its work is done.
 */
package com.example

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import com.example.data.local.LiveShareDatabase
import com.example.data.model.Channel
import com.example.ui.IptvImportState
import com.example.ui.LiveShareViewModel
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Category of the generated channels, which the refresh keeps at 15.
 */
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
            // Seeded defaults are a 15-minute in-stream timer and no feed ad clicks yet.
            assertEquals(15, dao.getAdConfig()!!.inStreamAdTimerMinutes)
            assertEquals(0, dao.getAdAnalytics()!!.feedAdClicks)
        }
    }
}

// Opening the database on first use, as the application's repository does.
@RunWith(RobolectricTestRunner::class)
class DatabaseOpenTest {
    @get:Rule val fresh = FreshDatabaseRule()

    @Test fun concurrentFirstCallsShareOneDatabase() {
        val context = ApplicationProvider.getApplicationContext<LiveShareApplication>()
        // The latch holds all four tasks until the test releases it, so their getDatabase calls
        // race. A set of size one means all four got the same instance.
        val go = CountDownLatch(1)
        val pool = Executors.newFixedThreadPool(4)
        val opened = (1..4).map { pool.submit<LiveShareDatabase> { go.await(); LiveShareDatabase.getDatabase(context, CoroutineScope(Dispatchers.IO)) } }
        go.countDown()
        assertEquals(1, opened.map { it.get() }.toSet().size)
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
        // The extra pause lets a second seeding pass finish after the counts first match, so it
        // cannot write rows during the test.
        Thread.sleep(300)
    }

    @Test fun newCategoriesWipeTheCatalogueAndImportAgain() {
        seeded()
        // A Live Sports channel from the uploader iptv-org-api is what this test expects to
        // trigger a wipe and a fresh import.
        runBlocking { repository.insertChannel(Channel(title = "Match Day", streamUrl = "https://s.example/m.m3u8", thumbnailUrl = "", category = "Live Sports", channelLogoUrl = "", uploaderEmail = "iptv-org-api")) }
        val viewModel = LiveShareViewModel(repository)
        awaitTrue { viewModel.iptvImportStatus.value is IptvImportState.Success }
        // Offline the playlist yields nothing: only the 15 generated channels stand.
        assertEquals(IptvImportState.Success(15), viewModel.iptvImportStatus.value)
        val after = channels()
        // The wipe also removes the five seeded channels, leaving only the 15 generated rows.
        assertEquals(15, after.size)
        assertTrue(after.all { it.category == ANIMATION })
    }

    @Test fun ownChannelsInSportsCategoriesAreKept() {
        seeded()
        // The same category from another uploader does not trigger a wipe, so the seeded rows stay
        // and the import state remains Idle.
        runBlocking { repository.insertChannel(Channel(title = "UEFA Night", streamUrl = "https://s.example/u.m3u8", thumbnailUrl = "", category = "Live Sports", channelLogoUrl = "", uploaderEmail = "viewer@example.com")) }
        val viewModel = LiveShareViewModel(repository)
        awaitTrue { channels().count { it.category == ANIMATION } == 15 }
        assertEquals(listOf("UEFA Night"), channels().filter { it.category == "Live Sports" }.map { it.title })
        assertEquals(5, channels().count { it.category == "Bangladesh TV" })
        assertEquals(IptvImportState.Idle, viewModel.iptvImportStatus.value)
    }

    @Test fun missingAnimationChannelsAreRegeneratedAndTheRestKept() {
        seeded()
        LiveShareViewModel(repository)
        awaitTrue { channels().count { it.category == ANIMATION } == 15 }
        // Keeps the ids of the 12 rows that survive deleting the first 3.
        val twelve = channels().filter { it.category == ANIMATION }.drop(3)
        runBlocking { channels().filter { it.category == ANIMATION }.take(3).forEach { repository.deleteChannel(it.id) } }
        val viewModel = LiveShareViewModel(repository)
        // The category must return to 15 with none of the 12 kept ids left, so all of its rows are
        // recreated, not only the 3 missing ones.
        awaitTrue { channels().count { it.category == ANIMATION } == 15 && channels().none { it.id in twelve.map(Channel::id) } }
        assertEquals(5, channels().count { it.category == "Bangladesh TV" })
        assertEquals(IptvImportState.Idle, viewModel.iptvImportStatus.value)
    }
}
