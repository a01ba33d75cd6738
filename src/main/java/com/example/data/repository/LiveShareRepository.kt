/*
 * Wraps a LiveShareDao so callers read channels, World Cup matches, ad configuration and ad
 * analytics as Flows, and change them through suspend calls forwarded to the dao. The Flow
 * properties are fetched from the dao once, when the repository is built. Each increment method
 * reads the stored analytics, falls back to a default AdAnalytics when none is stored, and writes
 * back a copy with one counter raised.
 */
package com.example.data.repository

import com.example.data.local.LiveShareDao
import com.example.data.model.AdAnalytics
import com.example.data.model.AdConfig
import com.example.data.model.Channel
import com.example.data.model.WorldCupMatch
import kotlinx.coroutines.flow.Flow

class LiveShareRepository(private val dao: LiveShareDao) {

    /**
     * These streams are the dao's own, so collectors see whatever it emits for writes made here.
     */
    val allChannels: Flow<List<Channel>> = dao.getAllChannelsFlow()
    val allWorldCupMatches: Flow<List<WorldCupMatch>> = dao.getAllWorldCupMatchesFlow()
    val adConfig: Flow<AdConfig?> = dao.getAdConfigFlow()
    val adAnalytics: Flow<AdAnalytics?> = dao.getAdAnalyticsFlow()

    suspend fun getChannelById(id: Int): Channel? = dao.getChannelById(id)

    suspend fun insertChannel(channel: Channel) { dao.insertChannel(channel) }
    suspend fun insertChannels(channels: List<Channel>) { dao.insertChannels(channels) }
    suspend fun deleteChannel(id: Int) { dao.deleteChannelById(id) }

    suspend fun insertWorldCupMatch(match: WorldCupMatch) { dao.insertWorldCupMatch(match) }
    suspend fun deleteWorldCupMatch(id: Int) { dao.deleteWorldCupMatchById(id) }

    /**
     * Config changes go through the dao's insert call, as there is no separate update call.
     */
    suspend fun updateAdConfig(config: AdConfig) { dao.insertAdConfig(config) }

    // Analytics Handlers
    suspend fun updateAnalytics(analytics: AdAnalytics) { dao.insertAdAnalytics(analytics) }

    /**
     * Reading and inserting are separate dao calls; a stored pre-roll impression count of 4 is
     * copied as 5 and inserted, while copy keeps every other counter unchanged.
     */
    suspend fun incrementPreRollImpressions() {
        val current = dao.getAdAnalytics() ?: AdAnalytics()
        dao.insertAdAnalytics(current.copy(inStreamPreRollImpressions = current.inStreamPreRollImpressions + 1))
    }

    suspend fun incrementPreRollClicks() {
        val current = dao.getAdAnalytics() ?: AdAnalytics()
        dao.insertAdAnalytics(current.copy(inStreamPreRollClicks = current.inStreamPreRollClicks + 1))
    }

    suspend fun incrementMidRollImpressions() {
        val current = dao.getAdAnalytics() ?: AdAnalytics()
        dao.insertAdAnalytics(current.copy(inStreamMidRollImpressions = current.inStreamMidRollImpressions + 1))
    }

    suspend fun incrementMidRollClicks() {
        val current = dao.getAdAnalytics() ?: AdAnalytics()
        dao.insertAdAnalytics(current.copy(inStreamMidRollClicks = current.inStreamMidRollClicks + 1))
    }

    suspend fun incrementFeedAdImpressions() {
        val current = dao.getAdAnalytics() ?: AdAnalytics()
        dao.insertAdAnalytics(current.copy(feedAdImpressions = current.feedAdImpressions + 1))
    }

    /**
     * Same read-copy-insert steps as the other increments, touching only feedAdClicks.
     */
    suspend fun incrementFeedAdClicks() {
        val current = dao.getAdAnalytics() ?: AdAnalytics()
        dao.insertAdAnalytics(current.copy(feedAdClicks = current.feedAdClicks + 1))
    }
}
