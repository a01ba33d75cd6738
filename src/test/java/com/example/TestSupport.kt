package com.example

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import com.example.data.local.LiveShareDao
import com.example.data.local.LiveShareDatabase
import org.junit.rules.TestWatcher
import org.junit.runner.Description

/**
 * Robolectric keeps static state between tests in one sandbox: each test starts with no database
 * instance, so the app builds and seeds a fresh one, as on a first launch.
 */
class FreshDatabaseRule : TestWatcher() {
    override fun starting(description: Description) {
        val instance = LiveShareDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (instance.get(null) as LiveShareDatabase?)?.close()
        instance.set(null, null)
    }
}

fun appDao(): LiveShareDao = ApplicationProvider.getApplicationContext<LiveShareApplication>().database.liveShareDao()

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 15_000) =
    waitUntil(timeoutMillis) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }


/** Every view of the given type under root, in drawing order (AndroidView hosts framework views here). */
fun <T : android.view.View> viewsOf(root: android.view.View, type: Class<T>): List<T> = buildList {
    if (type.isInstance(root)) add(type.cast(root)!!)
    if (root is android.view.ViewGroup) for (i in 0 until root.childCount) addAll(viewsOf(root.getChildAt(i), type))
}

/** Runs the main looper until condition holds, for work that Room finishes on its own threads. */
fun awaitTrue(timeoutMillis: Long = 15_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMillis ms" }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

object ViewModelAccess {
    fun of(activity: MainActivity) = androidx.lifecycle.ViewModelProvider(activity)[com.example.ui.LiveShareViewModel::class.java]
    fun adConfig(activity: MainActivity) = of(activity).adConfig.value
}
