/*
 * Checks how IptvParser.parseM3uEntry turns one EXTINF line and its stream URL into a Channel,
 * passing 4321 as the viewer count.
 */
package com.example.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class IptvParserTest {
    private fun parse(extInf: String, url: String = "https://streams.example.com/a.m3u8") = IptvParser.parseM3uEntry(extInf, url, 4321)

    @Test fun titleComesAfterTheLastCommaOrFromTvgNameWithCountryTagsStripped() {
        // The text after the last comma wins over tvg-name, and the trailing parenthesised country
        // tag is stripped.
        val channel = parse("""#EXTINF:-1 tvg-name="Ignored" tvg-logo="https://logos.example.com/s.png" group-title="Entertainment",Samridhi TV (Bangladesh)""")!!
        assertEquals("Samridhi TV", channel.title)
        assertEquals("https://streams.example.com/a.m3u8", channel.streamUrl)
        assertEquals("https://logos.example.com/s.png", channel.channelLogoUrl)
        assertEquals(4321, channel.currentViewerCount)
        assertEquals("iptv-org-api", channel.uploaderEmail)
        assertEquals(true, channel.isLive)
        assertEquals("Boishakhi TV", parse("""#EXTINF:-1 tvg-name="Boishakhi TV (BD)",""")!!.title)
        // Only the part after the last comma counts, so Late Talk, Live (en) gives Live. With
        // neither name present, the title is Unknown Channel.
        assertEquals("Live", parse("#EXTINF:-1,Late Talk, Live (en)")!!.title)
        assertEquals("Unknown Channel", parse("#EXTINF:-1,")!!.title)
    }

    @Test fun categoryFallsBackToIptvNamesAndTheThumbnailFollowsTheFirstMatchingTopic() {
        assertEquals("IPTV TV Channels", parse("#EXTINF:-1,Ekushey")!!.category)
        // A missing group-title gives IPTV TV Channels, while Undefined or a blank one gives IPTV
        // Import.
        assertEquals("IPTV Import", parse("""#EXTINF:-1 group-title="Undefined",Ekushey""")!!.category)
        assertEquals("IPTV Import", parse("""#EXTINF:-1 group-title="  ",Ekushey""")!!.category)
        val news = "https://images.unsplash.com/photo-1504711434969-e33886168f5c?w=560&auto=format&fit=crop"
        // A title with News in the Sports group gets the news image, so topics are checked in a
        // fixed order and the first match decides.
        assertEquals(news, parse("""#EXTINF:-1 group-title="Sports",Sports News""")!!.thumbnailUrl)
        assertEquals("https://images.unsplash.com/photo-1508098682722-e99c43a406b2?w=560&auto=format&fit=crop", parse("""#EXTINF:-1 group-title="Sports",T Sports""")!!.thumbnailUrl)
        assertEquals("https://images.unsplash.com/photo-1593305841991-05c297ba4575?w=560&auto=format&fit=crop", parse("#EXTINF:-1,Ekushey")!!.thumbnailUrl)
    }

    @Test fun aBlankStreamUrlGivesNoChannel() {
        assertNull(parse("#EXTINF:-1,Ekushey", url = " "))
    }
}
