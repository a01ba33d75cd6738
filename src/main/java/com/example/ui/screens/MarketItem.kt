/*
 * Holds one market listing for display; price is text, seller rating a Double.
 */
package com.example.ui.screens

data class MarketItem(
    val id: String,
    val title: String,
    val price: String,
    val image: String,
    val condition: String,
    val location: String,
    val sellerRating: Double
)
