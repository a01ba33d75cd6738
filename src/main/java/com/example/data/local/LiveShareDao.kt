/*
 * Room data-access interface for four tables: channels, World Cup matches, an ad configuration row
 * and an ad analytics row. Flow-returning queries are observed by callers and re-emit whenever
 * their table changes. Suspend functions do one-shot reads and writes off the main thread. Ad
 * config and analytics reads only look at the row whose id is 1, so that row acts as the single
 * record for each.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.data.model.AdAnalytics
import com.example.data.model.AdConfig
import com.example.data.model.Channel
import com.example.data.model.WorldCupMatch
import kotlinx.coroutines.flow.Flow

@Dao
interface LiveShareDao {

    // ----------------------------------------------------
    // Channels CRUD
    // ----------------------------------------------------
    @Query("SELECT * FROM channels ORDER BY channel_name ASC")
    fun getAllChannelsFlow(): Flow<List<Channel>>

    /**
     * Returns null when no channel has this id; LIMIT 1 stops after the primary-key match.
     */
    @Query("SELECT * FROM channels WHERE id = :id LIMIT 1")
    suspend fun getChannelById(id: Int): Channel?

    @Query("SELECT COUNT(*) FROM channels")
    suspend fun getChannelsCount(): Int

    /**
     * REPLACE deletes any existing row with the same primary key and inserts this one, so the same
     * call both creates and updates.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChannel(channel: Channel)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChannels(channels: List<Channel>)

    /**
     * Deleting an id that does not exist changes nothing and raises no error.
     */
    @Query("DELETE FROM channels WHERE id = :id")
    suspend fun deleteChannelById(id: Int)

    // ----------------------------------------------------
    // World Cup Matches CRUD
    // ----------------------------------------------------
    @Query("SELECT * FROM worldcup_matches ORDER BY match_time_ms ASC")
    fun getAllWorldCupMatchesFlow(): Flow<List<WorldCupMatch>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWorldCupMatch(match: WorldCupMatch)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWorldCupMatches(matches: List<WorldCupMatch>)

    @Query("DELETE FROM worldcup_matches WHERE id = :id")
    suspend fun deleteWorldCupMatchById(id: Int)

    // ----------------------------------------------------
    // Ads Config & Analytics CRUD
    // ----------------------------------------------------
    @Query("SELECT * FROM ad_configs WHERE id = 1 LIMIT 1")
    fun getAdConfigFlow(): Flow<AdConfig?>

    /**
     * One-shot counterpart of getAdConfigFlow; returns null until a row with id 1 has been
     * inserted.
     */
    @Query("SELECT * FROM ad_configs WHERE id = 1 LIMIT 1")
    suspend fun getAdConfig(): AdConfig?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAdConfig(config: AdConfig)

    /**
     * Emits null while no row with id 1 exists, then the current row again after every write to
     * ad_analytics.
     */
    @Query("SELECT * FROM ad_analytics WHERE id = 1 LIMIT 1")
    fun getAdAnalyticsFlow(): Flow<AdAnalytics?>

    @Query("SELECT * FROM ad_analytics WHERE id = 1 LIMIT 1")
    suspend fun getAdAnalytics(): AdAnalytics?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAdAnalytics(analytics: AdAnalytics)
}
