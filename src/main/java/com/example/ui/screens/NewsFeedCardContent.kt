/*
 * Renders the body of a blog card: a header row with a bordered "BLOG" badge and the title, then
 * the blog text, then a See more/Show less toggle for long blogs only. The text is shown exactly
 * as passed in and is never shortened here. The toggle only flips isExpanded, which the caller
 * owns and can read.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// NEWS FEED CARD CONTENT

@Composable
internal fun ColumnScope.BlogCardContent(
    blogDisplayContent: String,
    isLongBlog: Boolean,
    isExpanded: MutableState<Boolean>,
    title: String
) {
    // Padded 14dp on every side, this column stacks the header, the text and the optional toggle,
    // top to bottom and left-aligned.
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Clip comes before background so the fill follows the 6dp rounded corners, and the
            // border uses the same shape. Padding comes last, so it sits inside the border.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(0xFFD2F59B))
                    .border(1.2.dp, Color(0xFF111827), RoundedCornerShape(6.dp))
                    .padding(horizontal = 8.dp, vertical = 3.dp)
            ) {
                Text("BLOG", color = Color(0xFF111827), fontSize = 10.sp, fontWeight = FontWeight.Black)
            }
            Spacer(Modifier.width(10.dp))
            // The Row centres the title vertically against the badge, 10dp to its right.
            Text(title, color = Color(0xFF111827), fontSize = 14.sp, fontWeight = FontWeight.Black)
        }
        Spacer(Modifier.height(10.dp))
        // An 18sp line height on 12sp text gives line spacing of 1.5.
        Text(blogDisplayContent,
            color = Color(0xFF1F2937),
            fontSize = 12.sp, lineHeight = 18.sp)

        // Short blogs get no toggle, so nothing here changes isExpanded for them.
        if (isLongBlog) {
            // The remember below rebuilds the lambda only when a different state object is passed,
            // so clickable keeps the same lambda across recompositions.
            Spacer(Modifier.height(6.dp))
            // Toggles between the shortened and the full blog text
            val onToggleClick = remember(isExpanded) {
                { isExpanded.value = !isExpanded.value }
            }
            // The label reads isExpanded.value, so each tap recomposes it with the other wording.
            // Clickable comes before padding, so the 4dp vertical padding is also tappable.
            Text(
                text = if (isExpanded.value) "Show less / কম দেখুন ⬆" else "See more / আরো দেখুন ⬇",
                color = Color(0xFF2563EB), fontSize = 11.sp, fontWeight = FontWeight.Bold,
                modifier = Modifier.clickable(onClick = onToggleClick).padding(vertical = 4.dp, horizontal = 0.dp)
            )
        }
    }
}
