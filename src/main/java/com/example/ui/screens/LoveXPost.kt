package com.example.ui.screens

/**
 * Counts are stored apart from isLiked and comments, and nothing here keeps them in agreement.
 * Video fields keep their defaults even when videoUrl is null. Serializable, so the home screen
 * can keep its posts across navigation.
 */
data class LoveXPost(
    val id: String,
    val authorName: String,
    val authorAvatar: String,
    val isVerified: Boolean = false,
    val timeAgo: String,
    val bodyText: String,
    val postImage: String?,
    val likesCount: Int,
    val commentsCount: Int,
    val isLiked: Boolean = false,
    val comments: List<Pair<String, String>> = emptyList(),
    val backgroundThemeIndex: Int? = null,
    val videoUrl: String? = null,
    val isYouTubeVideo: Boolean = false,
    val videoTitle: String? = null,
    val videoDurationSeconds: Int = 120,
    val isMonetized: Boolean = true,
    val isSponsored: Boolean = false,
    val sponsorCtaText: String? = null,
    val sponsorLink: String? = null
) : java.io.Serializable
