/*
 * Holds display data for one video; views, upload time and duration are plain text, and unset
 * entries are non-YouTube and unliked.
 */
package com.example.ui.screens

data class BonlotaVideo(
    val id: String,
    val title: String,
    val authorName: String,
    val authorAvatar: String,
    val thumbnailUrl: String,
    val videoUrl: String,
    val views: String,
    val uploadTime: String,
    val isYouTube: Boolean = false,
    val duration: String = "12:35",
    val likes: Int = 124,
    val isLiked: Boolean = false
)
