package com.example

import android.app.Application
import com.example.data.local.LiveShareDatabase
import com.example.data.repository.LiveShareRepository
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class LiveShareApplication : Application() {
    
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling this scope and its other
     * children.
     */
    private val applicationScope = CoroutineScope(SupervisorJob())

    /**
     * Opened on first access, not at startup; the first use of repository also opens it.
     */
    val database by lazy { LiveShareDatabase.getDatabase(this, applicationScope) }
    val repository by lazy { LiveShareRepository(database.liveShareDao()) }

    override fun onCreate() {
        super.onCreate()
        
        // Failure to create these directories is only logged, so startup always continues.
        try {
            val jsCodeCacheDir = File(cacheDir, "WebView/Default/HTTP Cache/Code Cache/js")
            val wasmCodeCacheDir = File(cacheDir, "WebView/Default/HTTP Cache/Code Cache/wasm")
            if (!jsCodeCacheDir.exists()) {
                jsCodeCacheDir.mkdirs()
            }
            if (!wasmCodeCacheDir.exists()) {
                wasmCodeCacheDir.mkdirs()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        
        // Initialize Firebase with explicit options
        try {
            val options = FirebaseOptions.Builder()
                .setApplicationId("YOUR_FIREBASE_APPLICATION_ID")
                .setApiKey("YOUR_FIREBASE_API_KEY")
                .setProjectId("YOUR_FIREBASE_PROJECT_ID")
                .setStorageBucket("YOUR_FIREBASE_STORAGE_BUCKET")
                .build()
            // Any exception here is logged and swallowed, so the app still starts when Firebase
            // setup fails.
            FirebaseApp.initializeApp(this, options)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
