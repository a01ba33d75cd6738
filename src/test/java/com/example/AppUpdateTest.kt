package com.example

import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import com.example.ui.screens.retryUpdateDownload
import com.example.ui.screens.startUpdateDownload
import com.example.util.AppUpdater
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    @get:Rule val fresh = FreshDatabaseRule()

    @Test fun downloadHandsTheApkToTheInstallerAndA404ReportsAnError() {
        val apk = ByteArray(20_000) { (it % 251).toByte() }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/app.apk") { it.sendResponseHeaders(200, apk.size.toLong()); it.responseBody.use { body -> body.write(apk) } }
            createContext("/gone.apk") { it.sendResponseHeaders(404, -1); it.close() }
            start()
        }
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val info = mutableStateOf<AppUpdater.UpdateInfo?>(AppUpdater.UpdateInfo("http://127.0.0.1:${server.address.port}/app.apk"))
            val progress = mutableStateOf(0f)
            val completed = mutableStateOf(false)
            val error = mutableStateOf<String?>(null)

            runBlocking { startUpdateDownload(activity, info, progress, completed, error) }
            assertTrue(completed.value)
            assertNull(error.value)
            assertArrayEquals(apk, File(activity.cacheDir, "update.apk").readBytes())
            val install = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("content", install.data!!.scheme)
            assertEquals("application/vnd.android.package-archive", install.type)
            assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

            info.value = AppUpdater.UpdateInfo("http://127.0.0.1:${server.address.port}/gone.apk")
            completed.value = false
            runBlocking { retryUpdateDownload(activity, info, progress, completed, error) }
            assertFalse(completed.value)
            assertEquals("Download failed: HTTP 404", error.value)
        } finally {
            server.stop(0)
        }
    }
}
