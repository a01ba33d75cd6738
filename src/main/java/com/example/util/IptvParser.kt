/*
 * Downloads an M3U playlist over HTTP on the IO dispatcher and reads it line by line. Each
 * `#EXTINF` line is held until the next non-`#` line, which is taken as its stream URL, and the
 * pair is handed to `parseM3uEntry` to build a `Channel`. `parseM3uEntry` does only string work:
 * regexes for the attributes, then fallback values and a keyword-chosen thumbnail. Network, read
 * and parse failures are logged rather than thrown, so the caller gets whatever channels were
 * collected, possibly none.
 */
package com.example.util

import android.util.Log
import com.example.data.model.Channel
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object IptvParser {
    private const val TAG = "IptvParser"

    suspend fun fetchAndParseM3U(playlistUrl: String): List<Channel> = withContext(Dispatchers.IO) {
        val parsedChannels = mutableListOf<Channel>()
        var reader: BufferedReader? = null
        var httpURLConnection: HttpURLConnection? = null
        
        try {
            Log.d(TAG, "Fetching M3U Playlist from: $playlistUrl")
            val url = URL(playlistUrl)
            httpURLConnection = url.openConnection() as HttpURLConnection
            httpURLConnection.requestMethod = "GET"
            httpURLConnection.connectTimeout = 10000
            httpURLConnection.readTimeout = 15000
            httpURLConnection.useCaches = false
            httpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) ChatVideoStreamingApp/1.0")

            // Any status other than 200 is logged and the empty list is returned.
            val responseCode = httpURLConnection.responseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                reader = BufferedReader(InputStreamReader(httpURLConnection.inputStream))
                var currentLine: String? = reader.readLine()
                
                // Track last seen EXTINF for metadata association
                var lastExtInf = ""
                
                // The range is inclusive, so each entry gets its own draw from 1200 to 67800, both
                // ends possible.
                val randomViewerRange = (1200..67800)
                
                while (currentLine != null) {
                    val line = currentLine.trim()
                    if (line.isNotEmpty()) {
                        // Only the latest `#EXTINF` is kept, so two in a row with no URL between
                        // them drop the first entry.
                        if (line.startsWith("#EXTINF:")) {
                            lastExtInf = line
                        } else if (!line.startsWith("#")) {
                            // This line is the stream URL
                            val streamUrl = line
                            // A URL with no pending `#EXTINF`, such as a second URL after a
                            // pairing, is skipped.
                            if (lastExtInf.isNotEmpty()) {
                                try {
                                    val parsedChannel = parseM3uEntry(lastExtInf, streamUrl, randomViewerRange.random())
                                    if (parsedChannel != null) {
                                        parsedChannels.add(parsedChannel)
                                    }
                                } catch (e: Exception) {
                                    // One bad entry is logged and the loop goes on with the next
                                    // line.
                                    Log.e(TAG, "Error parsing entry: ${e.message}", e)
                                }
                                // Reset after pairing
                                lastExtInf = ""
                            }
                        }
                    }
                    currentLine = reader.readLine()
                }
                Log.d(TAG, "Finished parsing! Total channels extracted: ${parsedChannels.size}")
            } else {
                Log.e(TAG, "Failed response code: $responseCode")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Exceptions during network load/parse: ${e.message}", e)
        } finally {
            // Each close has its own try, so a failure closing the reader still lets the
            // connection be disconnected.
            try {
                reader?.close()
            } catch (ignored: Exception) {}
            try {
                httpURLConnection?.disconnect()
            } catch (ignored: Exception) {}
        }
        
        // After an exception, the channels parsed before it are still returned.
        return@withContext parsedChannels
    }

    internal fun parseM3uEntry(extLine: String, streamUrl: String, randomViewers: Int): Channel? {
        // A blank URL is the only case that yields null.
        if (streamUrl.isBlank()) return null

        // Standard EXTINF regex parameters:
        // Example: #EXTINF:-1 tvg-id="Samridhitv.bd" tvg-name="Samridhi TV (Bangladesh)" tvg-logo="https://logo.com/logo.png" group-title="Entertainment",Samridhi TV (Bangladesh)
        
        // Match name specified after the final comma OR in the tvg-name attribute
        val tvgNameRegex = "tvg-name=\"([^\"]+)\"".toRegex()
        val tvgLogoRegex = "tvg-logo=\"([^\"]+)\"".toRegex()
        val groupTitleRegex = "group-title=\"([^\"]+)\"".toRegex()

        // `[^"]+` needs at least one character, so an empty attribute such as `tvg-logo=""` does
        // not match and the fallback is used.
        val logoMatch = tvgLogoRegex.find(extLine)
        val groupMatch = groupTitleRegex.find(extLine)
        val tvgNameMatch = tvgNameRegex.find(extLine)

        val logoUrl = logoMatch?.groupValues?.get(1) ?: "https://images.unsplash.com/photo-1593305841991-05c297ba4575?w=100&auto=format&fit=crop"
        var category = groupMatch?.groupValues?.get(1) ?: "IPTV TV Channels"
        // The regex already rejects empty values, so blank here means whitespace only; "undefined"
        // is matched in any letter case.
        if (category.isBlank() || category.lowercase() == "undefined") {
            category = "IPTV Import"
        }
        
        // Try to find title name. It could be the fallback after the attributes.
        var titleName = ""
        // The title is the text after the last comma, so a title such as `News, Live` is cut down
        // to `Live`.
        val commaIndex = extLine.lastIndexOf(',')
        // A trailing comma would give an empty title, so the `tvg-name` fallback below is used
        // instead.
        if (commaIndex != -1 && commaIndex < extLine.length - 1) {
            titleName = extLine.substring(commaIndex + 1).trim()
        }
        
        if (titleName.isBlank()) {
            titleName = tvgNameMatch?.groupValues?.get(1) ?: "Unknown Channel"
        }

        // Strip country/language tags like "(Bangladesh)" from the title
        titleName = titleName.replace(Regex("\\(Bangladesh\\)|\\(BD\\)|\\(en\\)", RegexOption.IGNORE_CASE), "").trim()

        // Pick a thumbnail based on category or title
        val thumbnail = when {
            // Branches are tried in order and the first match wins, so category `Sports News` gets
            // the news image.
            category.contains("news", ignoreCase = true) || titleName.contains("news", ignoreCase = true) -> 
                "https://images.unsplash.com/photo-1504711434969-e33886168f5c?w=560&auto=format&fit=crop"
            category.contains("sport", ignoreCase = true) || titleName.contains("sport", ignoreCase = true) -> 
                "https://images.unsplash.com/photo-1508098682722-e99c43a406b2?w=560&auto=format&fit=crop"
            category.contains("movie", ignoreCase = true) || titleName.contains("movie", ignoreCase = true) -> 
                "https://images.unsplash.com/photo-1489599849927-2ee91cede3ba?w=560&auto=format&fit=crop"
            category.contains("entertainment", ignoreCase = true) || titleName.contains("entertainment", ignoreCase = true) -> 
                "https://images.unsplash.com/photo-1511671782779-c97d3d27a1d4?w=560&auto=format&fit=crop"
            else -> "https://images.unsplash.com/photo-1593305841991-05c297ba4575?w=560&auto=format&fit=crop"
        }

        // Every imported entry is marked live and carries the viewer count drawn by the caller.
        return Channel(
            title = titleName,
            streamUrl = streamUrl,
            thumbnailUrl = thumbnail,
            category = category,
            isLive = true,
            channelLogoUrl = logoUrl,
            currentViewerCount = randomViewers,
            uploaderEmail = "iptv-org-api"
        )
    }
}
