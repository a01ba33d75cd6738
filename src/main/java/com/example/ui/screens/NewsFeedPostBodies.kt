package com.example.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.MailOutline
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.data.model.Channel

// Card bodies and parts of a news feed post (NewsFeedPostContent, PostCardContent).

@Composable
internal fun VerifiedBadgeSticker() {
    Box(modifier = Modifier.size(12.dp).clip(CircleShape).background(Color(4279793650)), contentAlignment = Alignment.Center) { Text(text = "✓", color = Color.White, fontSize = 8.sp, fontWeight = FontWeight.Bold) }
}

// The owner's Edit and Delete entries; each closes the menu first.
internal fun MenuContent(
    onEditPostClick: (LoveXPost) -> Unit,
    post: LoveXPost,
    onDeletePostClick: (LoveXPost) -> Unit,
    showDropDownMenu: MutableState<Boolean>
): @Composable ColumnScope.() -> Unit = {
    DropdownMenuItem(text = { Text("Edit post") }, onClick = {
        showDropDownMenu.value = false
        onEditPostClick(post)
    })
    DropdownMenuItem(text = { Text("Delete post") }, onClick = {
        showDropDownMenu.value = false
        onDeletePostClick(post)
    })
}

@Composable
internal fun ColumnScope.ThemeBackgroundBody(gradientColors: List<Color>, post: LoveXPost) {
    Box(
        modifier = Modifier.fillMaxWidth().heightIn(min = 130.dp).background(Brush.linearGradient(gradientColors)).padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = post.bodyText, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
    }
}

@Composable
internal fun ColumnScope.VideoBody(videoId: String, onChannelSelected: (Channel) -> Unit, post: LoveXPost) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        AsyncImage(model = "https://img.youtube.com/vi/$videoId/hqdefault.jpg", contentDescription = post.videoTitle, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        IconButton(onClick = VideoClick(onChannelSelected, post), modifier = Modifier.size(56.dp).clip(CircleShape).background(Color(0x99000000))) {
            Icon(Icons.Filled.PlayArrow, contentDescription = "Play video", tint = Color.White)
        }
    }
}

@Composable
internal fun ColumnScope.PostImageBody(post: LoveXPost) {
    AsyncImage(model = post.postImage, contentDescription = "Post image", contentScale = ContentScale.Crop, modifier = Modifier.fillMaxWidth().heightIn(min = 180.dp, max = 320.dp))
}

@Composable
internal fun ColumnScope.PostImageOnlyBody(post: LoveXPost) {
    AsyncImage(model = post.postImage, contentDescription = "Post image", contentScale = ContentScale.Crop, modifier = Modifier.fillMaxWidth().padding(6.dp).clip(RoundedCornerShape(12.dp)).heightIn(min = 160.dp, max = 320.dp))
}

@Composable
internal fun ColumnScope.SponsoredBody(post: LoveXPost, context: Context) {
    Row(modifier = Modifier.fillMaxWidth().padding(10.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text(text = post.sponsorLink ?: "", color = Color.DarkGray, fontSize = 11.sp, maxLines = 1, modifier = Modifier.weight(1f))
        Spacer(Modifier.width(8.dp))
        Button(onClick = SponsoredClick(post, context)) { Text(post.sponsorCtaText ?: "Learn more") }
    }
}

// An action button of a post: the icon and the label share the tint.
@Composable
internal fun IconButtonWithLabelSticker(icon: @Composable () -> Unit, label: String, tint: Color, onClick: () -> Unit) {
    Row(modifier = Modifier.clip(RoundedCornerShape(8.dp)).clickable(onClick = onClick).padding(horizontal = 10.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        CompositionLocalProvider(LocalContentColor provides tint) { icon() }
        Spacer(Modifier.width(6.dp))
        Text(text = label, color = tint, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

internal fun LikeIcon(post: LoveXPost): @Composable () -> Unit = {
    Icon(if (post.isLiked) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, contentDescription = null, modifier = Modifier.size(18.dp))
}

internal fun CommentIcon(): @Composable () -> Unit = {
    Icon(Icons.Filled.MailOutline, contentDescription = null, modifier = Modifier.size(18.dp))
}

internal fun ShareIcon(): @Composable () -> Unit = {
    Icon(Icons.Filled.Share, contentDescription = null, modifier = Modifier.size(18.dp))
}
