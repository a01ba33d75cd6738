package com.example.ui.theme

import androidx.compose.ui.graphics.Color

val LiveRed = Color(0xFFE53935)
val TextMuted = Color(0xFF9CA3AF)
