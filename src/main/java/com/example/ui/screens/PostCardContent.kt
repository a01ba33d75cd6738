/*
 * Renders one post's card body: an author header, then either a framed blog card or plain body
 * text, an optional image card, a divider and a row of like, comment and share actions. Blog
 * handling is chosen only by a marker prefix on the body string, and the blog's title and content
 * are both cut from that same string. All layout values here are fixed, so the only inputs that
 * change the output are the post's fields.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * Although this is a ColumnScope extension, everything is placed inside its own padded Column, so
 * the caller's column sees one child.
 */
@Composable
internal fun ColumnScope.PostCardContent(
    post: LoveXPost
) {
    Column(modifier = Modifier.padding(14.dp)) {
        // Author Details Layer
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Clipping comes before the border so the 1.2dp ring follows the circular edge rather
            // than a square one.
            AsyncImage(
                model = post.authorAvatar,
                contentDescription = "Author",
                modifier = Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .border(1.2.dp, Color(0xFF111827), CircleShape)
            )
            Spacer(modifier = Modifier.width(8.dp))
            Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = post.authorName,
                        color = Color(0xFF111827),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.width(3.dp))
                    // The badge sits in the same centred row as the name, so it is shown for every
                    // author regardless of post data.
                    VerifiedBadgeSticker()
                }
                Text(
                    text = post.timeAgo,
                    color = Color.Gray,
                    fontSize = 9.sp
                )
            }
        }

        Spacer(modifier = Modifier.height(10.dp))

        // Content Layer
        val isBlog = post.bodyText.startsWith("📝 [BLOG] ")
        // Only bodies starting with exactly this prefix, including the trailing space, take the
        // blog branch; any other text is shown verbatim below.
        if (isBlog) {
            val cleanedText = post.bodyText.removePrefix("📝 [BLOG] ")
            // With limit 2 only the first blank line splits: "Trip\n\nDay one\n\nDay two" gives
            // title "Trip" and content "Day one\n\nDay two". Text with no blank line becomes the
            // whole title with empty content.
            val parts = cleanedText.split("\n\n", limit = 2)
            val parsedTitle = parts.getOrNull(0) ?: "Untitled Blog"
            val parsedContent = parts.getOrNull(1) ?: ""

            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                colors = CardDefaults.cardColors(containerColor = Color(0xFFF0FDF4)),
                border = BorderStroke(1.5.dp, Color(0xFF111827))
            ) {
                // The expansion state is remembered at this call site, so it survives
                // recomposition but starts collapsed whenever this card leaves and re-enters
                // composition.
                BlogCardContent(blogDisplayContent = parsedContent, isLongBlog = false, isExpanded = remember { mutableStateOf(false) }, title = parsedTitle)
            }
        } else {
            Text(
                text = post.bodyText,
                color = Color(0xFF1F2937),
                fontSize = 11.sp,
                lineHeight = 16.sp
            )
        }

        // Image Content Embed
        if (post.postImage != null) {
            // The gap lives inside the null check, so posts without an image get no extra space
            // before the divider.
            Spacer(modifier = Modifier.height(10.dp))
            // heightIn keeps the image area between 180dp and 320dp; the border uses the same 12dp
            // corner shape as the card so their outlines match.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 180.dp, max = 320.dp)
                    .border(2.5.dp, Color.Black, RoundedCornerShape(12.dp)),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = Color(0xFFF3F4F6))
            ) {
                PostImageBody(post = post)
            }
        }

        // The divider's vertical padding supplies the spacing above the footer whether or not an
        // image was drawn.
        HorizontalDivider(modifier = Modifier.padding(vertical = 10.dp), thickness = 0.5.dp, color = Color(0xFFF3F4F6))

        // Footer Action Layer
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The liked flag drives both label and tint together: true gives "Liked" in pink,
            // false gives "Like" in the dark text colour.
            IconButtonWithLabelSticker(
                icon = LikeIcon(post),
                label = if (post.isLiked) "Liked" else "Like",
                tint = if (post.isLiked) Color(0xFFFF4B72) else Color(0xFF111827),
                onClick = {}
            )
            IconButtonWithLabelSticker(
                icon = CommentIcon(),
                label = "Comment",
                tint = Color(0xFF111827),
                onClick = {}
            )
            IconButtonWithLabelSticker(
                icon = ShareIcon(),
                label = "Share",
                tint = Color(0xFF111827),
                onClick = {}
            )
        }
    }
}
