/*
 * Begins the update download from the stored update info's URL and mirrors its callbacks into
 * Compose state. Progress updates overwrite downloadProgress. Both completion and error reset
 * progress to -1, then set isUpdateCompleted to true or store the error message, respectively.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.example.util.AppUpdater

suspend fun startUpdateDownload(
    context: Context,
    updateInfoState: MutableState<AppUpdater.UpdateInfo?>,
    downloadProgress: MutableState<Float>,
    isUpdateCompleted: MutableState<Boolean>,
    updateErrorMessage: MutableState<String?>
) {
    // Requires non-null update info; a null value throws before AppUpdater is called.
    val info = updateInfoState.value!!
    AppUpdater.downloadAndInstallApk(
        context,
        info.downloadUrl,
        onProgress = { progress ->
            downloadProgress.value = progress
        },
        onComplete = {
            downloadProgress.value = -1f
            isUpdateCompleted.value = true
        },
        onError = { msg ->
            downloadProgress.value = -1f
            updateErrorMessage.value = msg
        }
    )
}
