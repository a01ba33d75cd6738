/*
 * Holds the screen state for a channel-browsing app and passes user actions to
 * LiveShareRepository. Read-only StateFlows mirror the repository's channel, ad setting, ad
 * counter and match flows, and combine them with search, category, selection and sign-in state
 * kept in memory. Every write is launched in viewModelScope, so callers return before storage
 * finishes. At construction a one-time check reads the stored catalogue and either tops up the
 * generated animation episodes or deletes the app-supplied rows and imports a playlist again.
 * Imports report progress through iptvImportStatus, which keeps its last Loading, Success or Error
 * value until clearImportStatus sets it back to Idle.
 */
package com.example.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.model.AdAnalytics
import com.example.data.model.AdConfig
import com.example.data.model.Channel
import com.example.data.model.WorldCupMatch
import com.example.data.repository.LiveShareRepository
import com.example.util.IptvParser
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class LiveShareViewModel(private val repository: LiveShareRepository) : ViewModel() {

    init {
        // Runs once per ViewModel instance and reads only the first emission of allChannels, so
        // later database changes never run this check again.
        viewModelScope.launch {
            try {
                val list = repository.allChannels.first()
                // Only the rows the app supplied (seed, playlist import, generated) are checked and
                // reset; the user's own additions carry the signed-in email or none and are kept.
                val catalogue = list.filter { it.uploaderEmail == "iptv-org-api" || it.uploaderEmail == "blender-studio" }
                // Any catalogue channel with one of these categories or title words sends startup
                // down the full-reset branch.
                val needsCatalogueReset = catalogue.any { 
                    // Matches ignore case and accept substrings, so a catalogue title like "nasa
                    // live feed" or a category "LIVE SPORTS HD" is enough to force the reset.
                    it.category.contains("Live Sports", ignoreCase = true) || 
                    it.category.contains("Live Movies", ignoreCase = true) ||
                    it.title.contains("NASA", ignoreCase = true) ||
                    it.title.contains("UEFA", ignoreCase = true) ||
                    it.title.contains("Red Bull", ignoreCase = true)
                }
                // The keep branch needs both conditions: no flagged catalogue row and at least one
                // stored row. An empty table takes the else branch, where catalogue is empty, so
                // nothing is deleted and the playlist import fills the table.
                if (!needsCatalogueReset && list.isNotEmpty()) {
                    // Category must equal the generated category string exactly, trailing symbol
                    // included, so an episode renamed to another category is no longer counted
                    // here.
                    val animationChannels = catalogue.filter { it.category == "Animation Zone \uD83C\uDFAC" }
                    // A partial set is replaced rather than extended. With 9 stored episodes, all
                    // 9 are deleted and a fresh batch of 15 is inserted, so the count ends at 15.
                    // With 15 or more, nothing changes.
                    if (animationChannels.size < 15) {
                        animationChannels.forEach { repository.deleteChannel(it.id) }
                        repository.insertChannels(generateAnimationChannels())
                    }
                } else {
                    // Deletes run one id at a time before the import starts. The import launches
                    // its own coroutine, so this block ends without waiting for it, and the
                    // import's result arrives only through iptvImportStatus.
                    catalogue.forEach { repository.deleteChannel(it.id) }
                    importIptvPlaylist("https://iptv-org.github.io/iptv/countries/bd.m3u")
                }
            } catch (e: Exception) {
                // Any failure in the startup check is printed and dropped. The ViewModel stays
                // usable and no status flow changes.
                e.printStackTrace()
            }
        }
    }

    /**
     * Sign-in fields live only in these flows and start signed out each time the ViewModel is
     * created. signInUser and signOutUser set all four together.
     */
    private val _isLoggedIn = MutableStateFlow(false)
    val isLoggedIn: StateFlow<Boolean> = _isLoggedIn.asStateFlow()

    private val _userEmail = MutableStateFlow<String?>(null)
    val userEmail: StateFlow<String?> = _userEmail.asStateFlow()

    private val _userName = MutableStateFlow<String?>(null)
    val userName: StateFlow<String?> = _userName.asStateFlow()

    private val _userPhotoUrl = MutableStateFlow<String?>(null)
    val userPhotoUrl: StateFlow<String?> = _userPhotoUrl.asStateFlow()

    /**
     * The query and category both feed homeFeed. "All" is the starting category and also the first
     * preset in allCategories.
     */
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _selectedCategory = MutableStateFlow("All")
    val selectedCategory: StateFlow<String> = _selectedCategory.asStateFlow()

    /**
     * Holds the channel picked for playback. Null means nothing is selected.
     */
    private val _selectedChannel = MutableStateFlow<Channel?>(null)
    val selectedChannel: StateFlow<Channel?> = _selectedChannel.asStateFlow()

    private val _iptvImportStatus = MutableStateFlow<IptvImportState>(IptvImportState.Idle)
    val iptvImportStatus: StateFlow<IptvImportState> = _iptvImportStatus.asStateFlow()

    /**
     * A missing stored config (null) becomes a default AdConfig, so collectors never see null.
     * WhileSubscribed(5000) keeps collecting upstream for five seconds after the last collector
     * leaves, and the default is shown until the first emission.
     */
    val adConfig: StateFlow<AdConfig> = repository.adConfig
        .map { it ?: AdConfig() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AdConfig())

    /**
     * Counters get the same null-to-default mapping and sharing policy as adConfig.
     */
    val adAnalytics: StateFlow<AdAnalytics> = repository.adAnalytics
        .map { it ?: AdAnalytics() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AdAnalytics())

    val allCategories: StateFlow<List<String>> = repository.allChannels
        .map { channels ->
            val presetNames = listOf(
                "All", 
                "Bangladesh \uD83C\uDDE7\uD83C\uDDE9", 
                "Cybernetics \u2699\uFE0F", 
                "Nature \u2744\uFE0F", 
                "Animations \uD83C\uDFAC", 
                "Sports \u26BD"
            )
            // Presets always come first in fixed order, then categories found in the channels in
            // table order. For categories "News", "", "News" and "All", the blank and the preset
            // are filtered out and distinct keeps one "News", giving the six presets plus "News".
            val dynamic = channels.map { it.category }.filter { it !in presetNames && it.isNotBlank() }
            (presetNames + dynamic).distinct()
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), listOf("All"))

    /**
     * The result mixes Channel items and the AdConfig as the feed-ad item, so consumers must check
     * the type of each element. Any change to the channels, query, category or ad config recomputes
     * the whole list.
     */
    val homeFeed: StateFlow<List<Any>> = combine(
        repository.allChannels,
        _searchQuery,
        _selectedCategory,
        adConfig
    ) { channels, query, category, config ->
        homeFeedFilter(channels, query, category, config)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Each change to the query or the category makes homeFeed recompute from the current channels.
     */
    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
    }

    fun selectCategory(category: String) {
        _selectedCategory.value = category
    }

    fun selectChannel(channel: Channel?) {
        _selectedChannel.value = channel
    }

    /**
     * Launches the insert and returns at once. uploaderEmail defaults to null, and the startup
     * reset only touches rows tagged with the two app-supplied values, so channels added here
     * survive it unless given one of those tags.
     */
    fun addChannel(
        title: String,
        streamUrl: String,
        thumbnailUrl: String,
        category: String,
        isLive: Boolean,
        logoUrl: String,
        uploaderEmail: String? = null
    ) {
        viewModelScope.launch {
            val channel = Channel(
                title = title,
                streamUrl = streamUrl,
                thumbnailUrl = thumbnailUrl,
                category = category,
                isLive = isLive,
                channelLogoUrl = logoUrl,
                uploaderEmail = uploaderEmail
            )
            repository.insertChannel(channel)
        }
    }

    /**
     * Deletes by database id in the background. homeFeed and allCategories update once the
     * repository's channel flow emits again.
     */
    fun deleteChannel(channelId: Int) {
        viewModelScope.launch {
            repository.deleteChannel(channelId)
        }
    }

    /**
     * The stored config reaches adConfig, and through it homeFeed, once the repository flow emits.
     */
    fun saveAdConfig(config: AdConfig) {
        viewModelScope.launch {
            repository.updateAdConfig(config)
        }
    }

    /**
     * Replaces the stored counters with a default-constructed AdAnalytics rather than editing
     * single fields.
     */
    fun resetStats() {
        viewModelScope.launch {
            repository.updateAnalytics(AdAnalytics())
        }
    }

    /**
     * Each log call launches its own coroutine, so rapid calls may finish in any order. The
     * counting is left to the repository's increment methods.
     */
    fun logPreRollImpression() {
        viewModelScope.launch { repository.incrementPreRollImpressions() }
    }

    fun logPreRollClick() {
        viewModelScope.launch { repository.incrementPreRollClicks() }
    }

    fun logMidRollImpression() {
        viewModelScope.launch { repository.incrementMidRollImpressions() }
    }

    fun logMidRollClick() {
        viewModelScope.launch { repository.incrementMidRollClicks() }
    }

    fun logFeedAdImpression() {
        viewModelScope.launch { repository.incrementFeedAdImpressions() }
    }

    fun logFeedAdClick() {
        viewModelScope.launch { repository.incrementFeedAdClicks() }
    }

    // World Cup Match controls
    val worldCupMatches: StateFlow<List<WorldCupMatch>> = repository.allWorldCupMatches
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Logo arguments go into teamALogoUrl and teamBLogoUrl, and startTimestamp goes into
     * startUtcTimestamp, all unchanged. No field is checked here.
     */
    fun addWorldCupMatch(
        teamA: String,
        teamB: String,
        teamALogo: String,
        teamBLogo: String,
        matchGroup: String,
        stadium: String,
        startTimestamp: Long,
        streamUrl: String,
        isLive: Boolean
    ) {
        viewModelScope.launch {
            val match = WorldCupMatch(
                teamA = teamA,
                teamB = teamB,
                teamALogoUrl = teamALogo,
                teamBLogoUrl = teamBLogo,
                matchGroup = matchGroup,
                stadium = stadium,
                startUtcTimestamp = startTimestamp,
                streamUrl = streamUrl,
                isLive = isLive
            )
            repository.insertWorldCupMatch(match)
        }
    }

    fun deleteWorldCupMatch(id: Int) {
        viewModelScope.launch {
            repository.deleteWorldCupMatch(id)
        }
    }

    /**
     * Sets the four flows one after another; photoUrl may be null and is stored as given.
     */
    fun signInUser(email: String, name: String, photoUrl: String?) {
        _isLoggedIn.value = true
        _userEmail.value = email
        _userName.value = name
        _userPhotoUrl.value = photoUrl
    }

    /**
     * Puts every sign-in field back to its starting value.
     */
    fun signOutUser() {
        _isLoggedIn.value = false
        _userEmail.value = null
        _userName.value = null
        _userPhotoUrl.value = null
    }

    fun importIptvPlaylist(playlistUrl: String) {
        viewModelScope.launch {
            // Loading is set before the try, so every call moves the status from Loading to either
            // Success or Error.
            _iptvImportStatus.value = IptvImportState.Loading
            try {
                // Fetch and parse the M3U playlist
                val parsedChannels = IptvParser.fetchAndParseM3U(playlistUrl)
                
                // Append the generated animation channels
                val premiumAnimationChannels = generateAnimationChannels()
                
                // The generated episodes are always appended to whatever the playlist gave. For
                // example, 40 parsed channels report Success(55).
                val allImports = parsedChannels + premiumAnimationChannels

                if (allImports.isEmpty()) {
                    _iptvImportStatus.value = IptvImportState.Error("No channels found. Verify URL or network connection!")
                } else {
                    // Save into the database
                    repository.insertChannels(allImports)
                    _iptvImportStatus.value = IptvImportState.Success(allImports.size)
                }
            } catch (e: Exception) {
                // Any exception from fetching, parsing or inserting ends in Error with the
                // exception's message appended.
                _iptvImportStatus.value = IptvImportState.Error("Import failed: ${e.message}")
            }
        }
    }

    /**
     * Builds exactly 15 Channel rows from the nine base shows. The loop index picks each row's
     * title, thumbnail and stream fragment, and the episode number in the fragment makes every
     * stream URL distinct. Thumbnail index i % dynamicAnimeThumbs.size is just i, because that
     * list has more than 15 entries.
     */
    private fun generateAnimationChannels(): List<Channel> {
        val list = mutableListOf<Channel>()
        val movies = listOf(
            AnimationShow("https://www.youtube.com/watch?v=aqz-KE-bpKQ", "https://images.unsplash.com/photo-1541562232579-512a21360020?w=100&auto=format&fit=crop", "Big Buck Bunny Adventure"),
            AnimationShow("https://www.youtube.com/watch?v=eRsGy_Q75m4", "https://images.unsplash.com/photo-1620428268482-cf1851a36764?w=100&auto=format&fit=crop", "Sintel: Fantasy Chronicles"),
            AnimationShow("https://www.youtube.com/watch?v=R6MlUcmO1Mc", "https://images.unsplash.com/photo-1617396900799-f4ec2b43c7ae?w=100&auto=format&fit=crop", "Tears of Steel: Sci-Fi Mech"),
            AnimationShow("https://www.youtube.com/watch?v=1FMyco7r7-4", "https://images.unsplash.com/photo-1509198397868-475647b2a1e5?w=100&auto=format&fit=crop", "Elephant's Dream"),
            AnimationShow("https://www.youtube.com/watch?v=Y-gE6IegAn4", "https://images.unsplash.com/photo-1634128221889-82ed6efebfc3?w=100&auto=format&fit=crop", "Cosmos Laundromat Odyssey"),
            AnimationShow("https://www.youtube.com/watch?v=_cMx_mC7_tU", "https://images.unsplash.com/photo-1563089145-599997674d42?w=100&auto=format&fit=crop", "Sprite Fright Tales"),
            AnimationShow("https://www.youtube.com/watch?v=YE7VzlLtp-4", "https://images.unsplash.com/photo-1608889174637-3c44f6326f1c?w=100&auto=format&fit=crop", "Charge 3D Action Quest"),
            AnimationShow("https://www.youtube.com/watch?v=YE7VzlLtp-4", "https://images.unsplash.com/photo-1542751371-adc38448a05e?w=100&auto=format&fit=crop", "Caminandes: Llamigos Run"),
            AnimationShow("https://www.youtube.com/watch?v=aqz-KE-bpKQ", "https://images.unsplash.com/photo-1513542789411-b6a5d4f31634?w=100&auto=format&fit=crop", "The Bunny & Friends Comedy")
        )
        // Unsplash photo ids for episode thumbnails
        val dynamicAnimeThumbs = listOf(
            "photo-1607604276583-eef5d076aa5f",
            "photo-1620428268482-cf1851a36764",
            "photo-1542751371-adc38448a05e",
            "photo-1608889174637-3c44f6326f1c",
            "photo-1579783900882-c0d3dad7b119",
            "photo-1580234810907-b40315b76418",
            "photo-1534447677768-be436bb09401",
            "photo-1509198397868-475647b2a1e5",
            "photo-1518063319789-7217e6706b04",
            "photo-1501854140801-50d01698950b",
            "photo-1563089145-599997674d42",
            "photo-1618005182384-a83a8bd57fbe",
            "photo-1550684848-fac1c5b4e853",
            "photo-1601042879364-f3947d3f9c16",
            "photo-1614850523459-c2f4c699c52e",
            "photo-1617396900799-f4ec2b43c7ae",
            "photo-1618005198143-e5283464405f",
            "photo-1541701494587-cb58502866ab",
            "photo-1549490349-8643362247b5",
            "photo-1558591710-4b4a1ae0f04d",
            "photo-1567095761054-7a02e69e5c43",
            "photo-1579546929518-9e396f3cc809",
            "photo-1533158326339-7f3cf2404354",
            "photo-1531315630201-bb15abeb1653",
            "photo-1500964757637-c85e8a162699",
            "photo-1494253109108-2e30c049369b",
            "photo-1472457897821-70d3819a0e24",
            "photo-1535378917042-10a22c95931a",
            "photo-1531525645387-7f14be1bdbbd",
            "photo-1538688525198-9b88f6f53126",
            "photo-1520052205735-5776a944cbd3",
            "photo-1561214115-f2f134cc4912",
            "photo-1562975008-db23d5a5066a",
            "photo-1551269908-14d4eed2adea",
            "photo-1554034483-04fda0d3507b",
            "photo-1561557944-7e78a3dcce95",
            "photo-1563089145-7182ec8f8fc8",
            "photo-1567306301408-9b74779a11af",
            "photo-1581833971358-2c8b550f87b3",
            "photo-1585241641048-259e559e000d",
            "photo-1605721911519-3dfeb3be25e7",
            "photo-1613376023733-0a73315d9b06",
            "photo-1621600411688-497726fdb758",
            "photo-1635070041078-e363dbe005cb",
            "photo-1488054970072-096b9f15b116",
            "photo-1478147427282-58a87a120781",
            "photo-1457369804613-52c61a468e7d",
            "photo-1550684847-ac1ca1d1c312",
            "photo-1528459801416-a9e53bbf4e17",
            "photo-1536924940876-21085b8503ad",
            "photo-1563089145-511116c74d42",
            "photo-1513542789411-b6a5d4f31634",
            "photo-1518531933037-91b2f5f229cc",
            "photo-1554050875-1ac9fddf28a2",
            "photo-1594729095022-e2f6d2eece9c",
            "photo-1601042879364-f3947d3f9c16",
            "photo-1614850523459-c2f4c699c52e",
            "photo-1617396900799-f4ec2b43c7ae",
            "photo-1618005198143-e5283464405f",
            "photo-1620428268482-cf1851a36764",
            "photo-1621600411688-497726fdb758",
            "photo-1634128221889-82ed6efebfc3",
            "photo-1635070041078-e363dbe005cb",
            "photo-1509198397868-475647b2a1e5",
            "photo-1518063319789-7217e6706b04",
            "photo-1520052205735-5776a944cbd3",
            "photo-1531525645387-7f14be1bdbbd",
            "photo-1533158326339-7f3cf2404354",
            "photo-1535378917042-10a22c95931a",
            "photo-1538688525198-9b88f6f53126",
            "photo-1541701494587-cb58502866ab",
            "photo-1542751371-adc38448a05e",
            "photo-1549490349-8643362247b5",
            "photo-1550684848-fac1c5b4e853",
            "photo-1551269908-14d4eed2adea",
            "photo-1554034483-04fda0d3507b",
            "photo-1558591710-4b4a1ae0f04d",
            "photo-1561214115-f2f134cc4912",
            "photo-1561557944-7e78a3dcce95",
            "photo-1562975008-db23d5a5066a",
            "photo-1563089145-7182ec8f8fc8",
            "photo-1567095761054-7a02e69e5c43",
            "photo-1567306301408-9b74779a11af",
            "photo-1579783900882-c0d3dad7b119",
            "photo-1580234810907-b40315b76418",
            "photo-1581833971358-2c8b550f87b3",
            "photo-1585241641048-259e559e000d",
            "photo-1605721911519-3dfeb3be25e7",
            "photo-1608889174637-3c44f6326f1c",
            "photo-1613376023733-0a73315d9b06"
        )
        val episodeThemes = listOf(
            "Spooky Island Forest Escapade", "The Magical Realm Legend", "Space Station Gravity Zero",
            "Revenge of the Robo-Minions", "Journey to the Celestial Star", "The Mystic Valley Discovery",
            "The Great Dragon Awakening", "Lost Kingdom of Artifacts", "Curse of the Shadow Castle",
            "Rise of the Galactic Warrior", "Super Charged Power-Ups", "Extreme Snowboard Blizzard",
            "The Golden Butterfly Legend", "Tangled Trails of the Forest", "Quantum Realm Dimensions",
            "Battle of the Neon Mechs", "Llama's Epic Donut Rush", "Legend of the Seven Crystals",
            "Midnight Express to Toyland", "The Hidden Temple Riddles", "Canyon Race of Champions",
            "Retro Pixel Arcade Master", "Silly Rodents' cheese heist", "The Floating Skies Odyssey"
        )

        for (i in 0 until 15) {
            // The base show cycles through movies: i = 9 wraps back to movies[0], so the first six
            // shows each appear twice.
            val base = movies[i % movies.size]
            
            // Season & episode structure (e.g. S1 Ep3)
            val episodeThemeIndex = (i * 7 + 13) % episodeThemes.size
            // 7 and 24 share no factor, so all 15 indexes differ. For example, i = 0 gives 13
            // (Tangled Trails of the Forest), i = 1 gives 20, and i = 2 gives 27 % 24 = 3.
            val epName = episodeThemes[episodeThemeIndex]
            // With i below 15, i / 24 is 0 and i % 24 is i, so every title reads S1 and the
            // episodes run from Ep1 to Ep15.
            val seasonNum = (i / 24) + 1
            val epNum = (i % 24) + 1
            
            // Build the episode title
            val titleCombined = "\uD83C\uDFAC ${base.name} (S$seasonNum Ep$epNum) - \"$epName\" \u2022 Ultra HD"
            
            // Thumbnail with a per-episode signature
            val uniqueThumbnail = "https://images.unsplash.com/" + dynamicAnimeThumbs[i % dynamicAnimeThumbs.size] +
                    "?w=720&auto=format&fit=crop&q=80&sig=${i + 1}"
            
            // The offset t is (i * 15) % 180. For example, i = 3 gives t=45, i = 12 wraps to 0,
            // and i = 14 gives 30.
            val distinctStreamUrl = base.streamUrl + "#episode=$i&t=${(i * 15) % 180}"
            // Both bounds are inclusive, and each call draws new numbers, so regenerating the
            // episodes changes their viewer counts.
            val viewerCount = (15000..95000).random()
            
            // Every row gets id 0, isLive false, the Animation Zone category counted by the
            // startup check, and the blender-studio tag that marks it as catalogue for the startup
            // reset.
            list.add(
                Channel(
                    id = 0,
                    title = titleCombined,
                    streamUrl = distinctStreamUrl,
                    thumbnailUrl = uniqueThumbnail,
                    category = "Animation Zone \uD83C\uDFAC",
                    isLive = false,
                    channelLogoUrl = base.logoUrl,
                    currentViewerCount = viewerCount,
                    uploaderEmail = "blender-studio"
                )
            )
        }
        return list
    }

    /**
     * Puts the status back to Idle. The import method never does this itself, so the UI must call
     * this to dismiss a finished result.
     */
    fun clearImportStatus() {
        _iptvImportStatus.value = IptvImportState.Idle
    }
}
