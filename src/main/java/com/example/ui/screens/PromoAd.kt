/*
 * Holds a promotional ad's text, image, action label and link; video defaults to null.
 */
package com.example.ui.screens

data class PromoAd(
    val title: String,
    val body: String,
    val imageUrl: String,
    val ctaText: String,
    val linkUrl: String,
    val videoUrl: String? = null
)
