/*
 * Immutable record of one match: teams, logo URLs, group, stadium, UTC start timestamp and stream
 * URL.
 */
package com.example.data.model

/**
 * Equality and copy() cover all ten fields; callers may omit id (defaults to 0) and isLive
 * (defaults to false).
 */
data class WorldCupMatch(
    val id: Int = 0,
    val teamA: String,
    val teamB: String,
    val teamALogoUrl: String,
    val teamBLogoUrl: String,
    val matchGroup: String,
    val stadium: String,
    val startUtcTimestamp: Long,
    val streamUrl: String,
    val isLive: Boolean = false
)
