/*
 * Builds one process-wide Room database for the channel, match and ad tables and seeds it with
 * default data. getDatabase lazily creates the instance under a lock, stores it in INSTANCE, then
 * starts an IO coroutine on the caller's scope that seeds only when the channels table is empty.
 * LiveShareDatabaseCallback can also seed from onCreate when the database file is first created.
 * Both paths go through populateDb, whose REPLACE inserts overwrite rows with the same ids instead
 * of duplicating them. Seeding runs asynchronously, so early readers may briefly see empty tables.
 */
package com.example.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.example.data.model.AdAnalytics
import com.example.data.model.AdConfig
import com.example.data.model.Channel
import com.example.data.model.WorldCupMatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * With fallbackToDestructiveMigration below, raising this version without a migration drops and
 * recreates all four tables and loses their data.
 */
@Database(
    entities = [Channel::class, WorldCupMatch::class, AdConfig::class, AdAnalytics::class],
    version = 1,
    exportSchema = false
)
abstract class LiveShareDatabase : RoomDatabase() {

    abstract fun liveShareDao(): LiveShareDao

    companion object {
        @Volatile
        private var INSTANCE: LiveShareDatabase? = null

        /**
         * The first read skips the lock once INSTANCE is set. The scope passed on the first
         * successful call is the one the seeding coroutines run on, and later calls ignore their
         * scope argument.
         */
        fun getDatabase(context: Context, scope: CoroutineScope): LiveShareDatabase {
            return INSTANCE ?: synchronized(this) {
                // Another thread may have published an instance while this one waited for the lock.
                INSTANCE?.let { return it }
                // applicationContext keeps the singleton from holding a short-lived context.
                // build() does not open the file yet; Room opens it on first access, which is when
                // onCreate can fire.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    LiveShareDatabase::class.java,
                    "liveshare_database"
                )
                    .fallbackToDestructiveMigration()
                    .addCallback(LiveShareDatabaseCallback(scope))
                    .build()
                // Set before the seeding coroutine starts, so onCreate, which reads INSTANCE, can
                // find it when the first query opens the file.
                INSTANCE = instance
                // Prepopulate on worker thread when no channels exist yet
                scope.launch(Dispatchers.IO) {
                    // Any failure in the count or the inserts is caught and only printed, so it
                    // never propagates to the scope.
                    try {
                        val dao = instance.liveShareDao()
                        // Only channels are checked. On a fresh install the count is 0 and seeding
                        // runs; afterwards it is 5, so later starts skip unless every channel has
                        // been deleted.
                        if (dao.getChannelsCount() == 0) {
                            // A fresh callback object is made only to reach populateDb; it is not
                            // registered with Room.
                            LiveShareDatabaseCallback(scope).populateDb(dao)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                instance
            }
        }
    }

    /**
     * populateDb suspends, so onCreate cannot call it directly and launches it on the given scope
     * instead.
     */
    class LiveShareDatabaseCallback(
        private val scope: CoroutineScope
    ) : RoomDatabase.Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            // If INSTANCE is still null here, nothing is launched from this path and only the
            // empty-channels check in getDatabase seeds.
            INSTANCE?.let { database ->
                scope.launch(Dispatchers.IO) {
                    populateDb(database.liveShareDao())
                }
            }
        }

        /**
         * Runs four separate inserts with no enclosing transaction: five channels, a default
         * AdConfig, a default AdAnalytics, then four matches. An exception partway leaves the
         * earlier inserts in place.
         */
        suspend fun populateDb(dao: LiveShareDao) {
            // 1. Seed premium TV channels
            val defaultChannels = listOf(
                Channel(
                    id = 1,
                    title = "Somoy TV Live - 24/7 Bangladesh News",
                    streamUrl = "https://somoytv-ebound.amg-el.akamaized.net/somoytv-ebound/somoytv_live/chunks.m3u8",
                    thumbnailUrl = "https://images.unsplash.com/photo-1585829365295-ab7cd400c167?w=560&auto=format&fit=crop",
                    category = "Bangladesh TV",
                    isLive = true,
                    channelLogoUrl = "https://images.unsplash.com/photo-1522071820081-009f0129c71c?w=100&auto=format&fit=crop",
                    currentViewerCount = 98450,
                    uploaderEmail = "iptv-org-api"
                ),
                Channel(
                    id = 2,
                    title = "Jamuna TV Live - Bangladesh HD News",
                    streamUrl = "https://jamunatv.eboundtv.com/jamunatv-ebound/jamunatv_live/playlist.m3u8",
                    thumbnailUrl = "https://images.unsplash.com/photo-1451187580459-43490279c0fa?w=560&auto=format&fit=crop",
                    category = "Bangladesh TV",
                    isLive = true,
                    channelLogoUrl = "https://images.unsplash.com/photo-1585829365295-ab7cd400c167?w=100&auto=format&fit=crop",
                    currentViewerCount = 76200,
                    uploaderEmail = "iptv-org-api"
                ),
                Channel(
                    id = 3,
                    title = "Independent TV Live - National News",
                    streamUrl = "https://independenttv.eboundtv.com/itv-ebound/itv_live/playlist.m3u8",
                    thumbnailUrl = "https://images.unsplash.com/photo-1504711434969-e33886168f5c?w=560&auto=format&fit=crop",
                    category = "Bangladesh TV",
                    isLive = true,
                    channelLogoUrl = "https://images.unsplash.com/photo-1478760329108-5c3ed9d495a0?w=100&auto=format&fit=crop",
                    currentViewerCount = 42100,
                    uploaderEmail = "iptv-org-api"
                ),
                Channel(
                    id = 4,
                    title = "Sangsad TV Live - Live Broadcast",
                    streamUrl = "https://tvsangsad.eboundtv.com/sangsad-ebound/sangsad_live/playlist.m3u8",
                    thumbnailUrl = "https://images.unsplash.com/photo-1540910419892-4a36d2c3266c?w=560&auto=format&fit=crop",
                    category = "Bangladesh TV",
                    isLive = true,
                    channelLogoUrl = "https://images.unsplash.com/photo-1451187580459-43490279c0fa?w=100&auto=format&fit=crop",
                    currentViewerCount = 15900,
                    uploaderEmail = "iptv-org-api"
                ),
                Channel(
                    id = 5,
                    title = "RTV-BD Live - Drama & Entertainment",
                    streamUrl = "https://rtv.eboundtv.com/rtv-ebound/rtv_live/playlist.m3u8",
                    thumbnailUrl = "https://images.unsplash.com/photo-1489599849927-2ee91cede3ba?w=560&auto=format&fit=crop",
                    category = "Bangladesh TV",
                    isLive = true,
                    channelLogoUrl = "https://images.unsplash.com/photo-1489599849927-2ee91cede3ba?w=100&auto=format&fit=crop",
                    currentViewerCount = 54000,
                    uploaderEmail = "iptv-org-api"
                )
            )
            // Fixed ids 1 to 5 mean a repeated seed replaces these rows, including any edits made
            // to them.
            dao.insertChannels(defaultChannels)

            // 2. Seed default Ad Configurations
            dao.insertAdConfig(AdConfig())

            // 3. Seed default Ad Analytics stats
            dao.insertAdAnalytics(AdAnalytics())

            // 4. Seed Live / Upcoming World Cup match list
            val currentTimeMs = System.currentTimeMillis()
            // Start times are offsets from the single clock reading above: 5,000 ms, 14,400,000 ms
            // (4 h), 86,400,000 ms (24 h) and 172,800,000 ms (48 h).
            val defaultMatches = listOf(
                WorldCupMatch(
                    id = 1,
                    teamA = "Argentina \uD83C\uDDE6\uD83C\uDDF7",
                    teamB = "Brazil \uD83C\uDDE7\uD83C\uDDF7",
                    teamALogoUrl = "https://images.unsplash.com/photo-1575361204882-675e8414da63?w=100&auto=format&fit=crop",
                    teamBLogoUrl = "https://images.unsplash.com/photo-1518152006812-edab29b069ac?w=100&auto=format&fit=crop",
                    matchGroup = "Group A - Match 1",
                    stadium = "MetLife Stadium, New York",
                    startUtcTimestamp = currentTimeMs + 5000L, // Starts in 5 seconds
                    streamUrl = "https://cph-p2p-msl.akamaized.net/hls/live/2000341/test/master.m3u8",
                    isLive = true
                ),
                WorldCupMatch(
                    id = 2,
                    teamA = "Bangladesh \uD83C\uDDE7\uD83C\uDDE9",
                    teamB = "Germany \uD83C\uDDE9\uD83C\uDDEA",
                    teamALogoUrl = "https://images.unsplash.com/photo-1540747737956-378724044602?w=100&auto=format&fit=crop",
                    teamBLogoUrl = "https://images.unsplash.com/photo-1504156806641-a1b5b79e2c4b?w=100&auto=format&fit=crop",
                    matchGroup = "Group A - Match 2",
                    stadium = "Estadio Azteca, Mexico",
                    startUtcTimestamp = currentTimeMs + (4L * 60 * 60 * 1000L), // Kicks off in 4 hours
                    streamUrl = "https://live-amg-el.akamaized.net/aljazeera/953v2jnm_all.m3u8",
                    isLive = false
                ),
                WorldCupMatch(
                    id = 3,
                    teamA = "Spain \uD83C\uDDEA\uD83C\uDDF8",
                    teamB = "France \uD83C\uDDEB\uD83C\uDDF7",
                    teamALogoUrl = "https://images.unsplash.com/photo-1508098682722-e99c43a406b2?w=100&auto=format&fit=crop",
                    teamBLogoUrl = "https://images.unsplash.com/photo-1522071820081-009f0129c71c?w=100&auto=format&fit=crop",
                    matchGroup = "Group B - Match 1",
                    stadium = "BC Place, Vancouver",
                    startUtcTimestamp = currentTimeMs + (24L * 60 * 60 * 1000L), // Kicks off tomorrow
                    streamUrl = "https://d35eybdfg6onf2.cloudfront.net/out/v1/9a41ffb58e724b17b62900224b06c0b3/index.m3u8",
                    isLive = false
                ),
                WorldCupMatch(
                    id = 4,
                    teamA = "USA \uD83C\uDDFA\uD83C\uDDF8",
                    teamB = "England \uD83C\uDFF4\uDB40\uDC67\uDB40\uDC62\uDB40\uDC65\uDB40\uDC6E\uDB40\uDC67\uDB40\uDC7F",
                    teamALogoUrl = "https://images.unsplash.com/photo-1446776811953-b23d57bd21aa?w=100&auto=format&fit=crop",
                    teamBLogoUrl = "https://images.unsplash.com/photo-1489599849927-2ee91cede3ba?w=100&auto=format&fit=crop",
                    matchGroup = "Group B - Match 2",
                    stadium = "Arrowhead Stadium, Kansas City",
                    startUtcTimestamp = currentTimeMs + (48L * 60 * 60 * 1000L), // Kicks off in 2 days
                    streamUrl = "https://rbmn-live.akamaized.net/hls/live/590964/sports/master.m3u8",
                    isLive = false
                )
            )
            // Match ids 1 to 4 are fixed, so a repeated seed replaces these rows and resets their
            // start times against the new clock reading.
            dao.insertWorldCupMatches(defaultMatches)
        }
    }
}
