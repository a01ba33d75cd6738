package com.example.ui.screens

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.VideoView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.example.data.model.Channel
import com.example.ui.LiveShareViewModel
import com.example.ui.theme.LiveRed
import com.example.ui.theme.TextMuted
import kotlinx.coroutines.delay

private enum class AdBreak { PreRoll, MidRoll }

// Plays one channel: a YouTube link in an embedded WebView, any other stream in a VideoView. While
// an in-stream ad video is set, a pre-roll plays first and a mid-roll every inStreamAdTimerMinutes.
@Composable
fun PlayerScreen(
    viewModel: LiveShareViewModel,
    channel: Channel,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val adConfig by viewModel.adConfig.collectAsState()
    val adsOn = adConfig.inStreamAdVideoUrl.isNotBlank()
    var adBreak by remember { mutableStateOf(if (adsOn) AdBreak.PreRoll else null) }

    LaunchedEffect(adBreak) {
        when (adBreak) {
            AdBreak.PreRoll -> viewModel.logPreRollImpression()
            AdBreak.MidRoll -> viewModel.logMidRollImpression()
            null -> Unit
        }
    }
    // The mid-roll clock runs only while the channel itself plays.
    if (adBreak == null && adsOn && adConfig.inStreamAdTimerMinutes > 0) {
        LaunchedEffect(adConfig.inStreamAdTimerMinutes) {
            delay(adConfig.inStreamAdTimerMinutes * 60_000L)
            adBreak = AdBreak.MidRoll
        }
    }

    Scaffold { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            Row(modifier = Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = onBack) { Text("Back") }
                Column(modifier = Modifier.weight(1f)) {
                    Text(channel.title, fontWeight = FontWeight.Bold, fontSize = 15.sp, maxLines = 2)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(channel.category, color = TextMuted, fontSize = 12.sp)
                        Spacer(Modifier.width(8.dp))
                        if (channel.isLive) {
                            LiveBadge()
                            Spacer(Modifier.width(8.dp))
                        }
                        Text("${channel.currentViewerCount} viewers", color = TextMuted, fontSize = 12.sp)
                    }
                }
            }
            Box(modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).background(Color.Black)) {
                val currentBreak = adBreak
                if (currentBreak != null) {
                    StreamVideo(adConfig.inStreamAdVideoUrl, onCompletion = { adBreak = null })
                    Text("Ad", color = Color.Black, fontWeight = FontWeight.Bold, fontSize = 11.sp,
                        modifier = Modifier.align(Alignment.TopStart).padding(8.dp).background(Color(0xFFFFD54F)).padding(horizontal = 6.dp, vertical = 2.dp))
                    Row(modifier = Modifier.align(Alignment.BottomEnd).padding(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        OutlinedButton(onClick = {
                            if (currentBreak == AdBreak.PreRoll) viewModel.logPreRollClick() else viewModel.logMidRollClick()
                            if (adConfig.feedAdLink.isNotBlank()) {
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(adConfig.feedAdLink)))
                            }
                        }) { Text("Visit advertiser", color = Color.White) }
                        Button(onClick = { adBreak = null }, colors = ButtonDefaults.buttonColors(containerColor = LiveRed)) {
                            Text("Skip ad", color = Color.White)
                        }
                    }
                } else {
                    val youTubeId = getYouTubeId(channel.streamUrl)
                    if (youTubeId != null) {
                        AndroidView(modifier = Modifier.fillMaxSize(), factory = { viewContext ->
                            WebView(viewContext).apply {
                                settings.javaScriptEnabled = true
                                loadUrl("https://www.youtube.com/embed/$youTubeId?autoplay=1")
                            }
                        })
                    } else {
                        StreamVideo(channel.streamUrl)
                    }
                }
            }
        }
    }
}

// A framework VideoView playing url from the start.
@Composable
private fun StreamVideo(url: String, onCompletion: () -> Unit = {}) {
    AndroidView(modifier = Modifier.fillMaxSize(), factory = { viewContext ->
        VideoView(viewContext).apply {
            setOnCompletionListener { onCompletion() }
            setVideoURI(Uri.parse(url))
            start()
        }
    })
}
