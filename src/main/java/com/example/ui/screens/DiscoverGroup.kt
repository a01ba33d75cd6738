/*
 * Describes one group; the member count is text, and groups start unjoined.
 */
package com.example.ui.screens

data class DiscoverGroup(
    val id: String,
    val name: String,
    val members: String,
    val coverImage: String,
    val description: String,
    val isJoined: Boolean = false
)
