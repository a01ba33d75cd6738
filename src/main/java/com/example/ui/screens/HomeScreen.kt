package com.example.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.R
import com.example.data.model.AdConfig
import com.example.data.model.Channel
import com.example.data.model.WorldCupMatch
import com.example.ui.LiveShareViewModel
import com.example.ui.theme.LiveRed
import com.example.ui.theme.TextMuted
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

// Home: top bar with sign-in, search, category chips, the World Cup strip, the channel feed with
// its feed-ad cards, and the news feed of posts.
@Composable
fun HomeScreen(
    viewModel: LiveShareViewModel,
    onNavigateToPlayer: (Channel) -> Unit,
    onNavigateToAdmin: () -> Unit
) {
    val context = LocalContext.current
    val homeFeed by viewModel.homeFeed.collectAsState()
    val searchQuery by viewModel.searchQuery.collectAsState()
    val categories by viewModel.allCategories.collectAsState()
    val selectedCategory by viewModel.selectedCategory.collectAsState()
    val matches by viewModel.worldCupMatches.collectAsState()
    val isLoggedIn by viewModel.isLoggedIn.collectAsState()
    val userName by viewModel.userName.collectAsState()
    val userPhotoUrl by viewModel.userPhotoUrl.collectAsState()

    val signInLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(result.data).getResult(ApiException::class.java)
            viewModel.signInUser(account.email ?: "", account.displayName ?: account.email ?: "", account.photoUrl?.toString())
        } catch (e: ApiException) {
            Toast.makeText(context, "Sign-in cancelled", Toast.LENGTH_SHORT).show()
        }
    }

    // Posts live only in this screen's state, newest first.
    var posts by rememberSaveable { mutableStateOf(listOf<LoveXPost>()) }
    var postText by rememberSaveable { mutableStateOf("") }
    var postImageUrl by rememberSaveable { mutableStateOf("") }
    var postVideoUrl by rememberSaveable { mutableStateOf("") }
    var editingPostId by rememberSaveable { mutableStateOf<String?>(null) }
    var commentsPostId by rememberSaveable { mutableStateOf<String?>(null) }
    var profileAuthor by rememberSaveable { mutableStateOf<String?>(null) }
    val updatePost = { id: String, change: (LoveXPost) -> LoveXPost -> posts = posts.map { if (it.id == id) change(it) else it } }

    Scaffold(topBar = {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(stringResource(R.string.app_name), fontSize = 18.sp, fontWeight = FontWeight.Black, softWrap = false)
            Spacer(Modifier.weight(1f))
            val buttonPadding = PaddingValues(horizontal = 6.dp)
            if (isLoggedIn) {
                Text(userName ?: "", fontSize = 12.sp)
                TextButton(onClick = { viewModel.signOutUser() }, contentPadding = buttonPadding) { Text("Sign out") }
            } else {
                TextButton(onClick = { startGoogleSignIn(context, signInLauncher) }, contentPadding = buttonPadding) { Text("Sign in with Google") }
            }
            TextButton(onClick = onNavigateToAdmin, contentPadding = buttonPadding) { Text("Admin") }
        }
    }) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding).fillMaxSize().testTag("home_list"),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            item {
                OutlinedTextField(
                    value = searchQuery,
                    onValueChange = viewModel::updateSearchQuery,
                    label = { Text("Search channels") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.testTag("categories")) {
                    items(categories) { category ->
                        FilterChip(
                            selected = category == selectedCategory,
                            onClick = { viewModel.selectCategory(category) },
                            label = { Text(category) },
                            modifier = Modifier.testTag("category_$category")
                        )
                    }
                }
            }
            if (matches.isNotEmpty()) {
                item {
                    Text("FIFA World Cup", fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(6.dp))
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(matches, key = { it.id }) { match ->
                            WorldCupMatchCard(match, onClick = { onNavigateToPlayer(matchChannel(match)) })
                        }
                    }
                }
            }
            itemsIndexed(homeFeed, key = { index, item -> if (item is Channel) "channel_${item.id}" else "ad_$index" }) { _, item ->
                when (item) {
                    is Channel -> ChannelCard(item, onClick = { onNavigateToPlayer(item) })
                    is AdConfig -> FeedAdCard(item, viewModel, context)
                }
            }
            item { Text("News feed", fontWeight = FontWeight.Bold) }
            if (isLoggedIn) {
                item {
                    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        OutlinedTextField(value = postText, onValueChange = { postText = it }, label = { Text("What's on your mind?") }, modifier = Modifier.fillMaxWidth())
                        OutlinedTextField(value = postImageUrl, onValueChange = { postImageUrl = it }, label = { Text("Image URL (optional)") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                        OutlinedTextField(value = postVideoUrl, onValueChange = { postVideoUrl = it }, label = { Text("Video URL (optional)") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                        Button(enabled = postText.isNotBlank(), onClick = {
                            val image = postImageUrl.ifBlank { null }
                            val video = postVideoUrl.ifBlank { null }
                            val isYouTube = video != null && getYouTubeId(video) != null
                            val editingId = editingPostId
                            if (editingId != null) {
                                updatePost(editingId) { it.copy(bodyText = postText, postImage = image, videoUrl = video, isYouTubeVideo = isYouTube) }
                            } else {
                                posts = listOf(
                                    LoveXPost(
                                        id = UUID.randomUUID().toString(),
                                        authorName = userName ?: "",
                                        authorAvatar = userPhotoUrl ?: "",
                                        timeAgo = "Just now",
                                        bodyText = postText,
                                        postImage = image,
                                        likesCount = 0,
                                        commentsCount = 0,
                                        videoUrl = video,
                                        isYouTubeVideo = isYouTube
                                    )
                                ) + posts
                            }
                            postText = ""
                            postImageUrl = ""
                            postVideoUrl = ""
                            editingPostId = null
                        }) { Text("Post") }
                    }
                }
            }
            items(posts, key = { it.id }) { post ->
                val isExpanded = remember(post.id) { mutableStateOf(false) }
                Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                    NewsFeedPostContent(
                        post = post,
                        onChannelSelected = onNavigateToPlayer,
                        currentContext = context,
                        onProfileClick = { profileAuthor = it },
                        currentUserDisplayName = userName,
                        onEditPostClick = {
                            editingPostId = it.id
                            postText = it.bodyText
                            postImageUrl = it.postImage ?: ""
                            postVideoUrl = it.videoUrl ?: ""
                        },
                        onDeletePostClick = { deleted -> posts = posts.filter { it.id != deleted.id } },
                        isExpanded = isExpanded,
                        onCommentsClick = { commentsPostId = it.id },
                        onPostLikeClicked = { liked ->
                            updatePost(liked.id) { it.copy(isLiked = !it.isLiked, likesCount = it.likesCount + if (it.isLiked) -1 else 1) }
                        }
                    )(this)
                }
            }
        }
    }

    posts.find { it.id == commentsPostId }?.let { post ->
        var commentText by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { commentsPostId = null },
            confirmButton = { TextButton(onClick = { commentsPostId = null }) { Text("Close") } },
            title = { Text("Comments") },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    post.comments.forEach { (name, text) -> Text("$name: $text") }
                    if (isLoggedIn) {
                        OutlinedTextField(value = commentText, onValueChange = { commentText = it }, label = { Text("Write a comment") }, modifier = Modifier.fillMaxWidth())
                        Button(enabled = commentText.isNotBlank(), onClick = {
                            val comment = (userName ?: "") to commentText
                            updatePost(post.id) { it.copy(comments = it.comments + comment, commentsCount = it.commentsCount + 1) }
                            commentText = ""
                        }) { Text("Send") }
                    }
                }
            }
        )
    }

    profileAuthor?.let { author ->
        AlertDialog(
            onDismissRequest = { profileAuthor = null },
            confirmButton = { TextButton(onClick = { profileAuthor = null }) { Text("Close") } },
            title = { Text(author) },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState()).testTag("profile_posts"), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    posts.filter { it.authorName == author }.forEach { post ->
                        Card(colors = CardDefaults.cardColors(containerColor = Color.White)) { PostCardContent(post) }
                    }
                }
            }
        )
    }
}

// The post menu's icon.
@Composable
fun PostMenuIcon() {
    Icon(Icons.Filled.MoreVert, contentDescription = "Post menu", tint = Color.Black)
}

@Composable
internal fun LiveBadge() {
    Text(
        "LIVE",
        color = Color.White,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.clip(RoundedCornerShape(4.dp)).background(LiveRed).padding(horizontal = 6.dp, vertical = 2.dp)
    )
}

@Composable
private fun ChannelCard(channel: Channel, onClick: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Row(modifier = Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            AsyncImage(
                model = channel.thumbnailUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(width = 120.dp, height = 68.dp).clip(RoundedCornerShape(8.dp)).background(Color.DarkGray)
            )
            Column(modifier = Modifier.weight(1f).padding(start = 10.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(channel.title, fontWeight = FontWeight.Bold, fontSize = 14.sp, maxLines = 2)
                Text(channel.category, color = TextMuted, fontSize = 12.sp)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (channel.isLive) {
                        LiveBadge()
                        Spacer(Modifier.width(6.dp))
                    }
                    Text("${channel.currentViewerCount} viewers", color = TextMuted, fontSize = 11.sp)
                }
            }
        }
    }
}

// The feed-ad card: each time it is shown counts one impression; a tap counts a click and opens the link.
@Composable
private fun FeedAdCard(config: AdConfig, viewModel: LiveShareViewModel, context: Context) {
    LaunchedEffect(Unit) { viewModel.logFeedAdImpression() }
    val open = {
        viewModel.logFeedAdClick()
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(config.feedAdLink)))
    }
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = open).testTag("feed_ad")) {
        if (config.feedAdImageUrl.isNotBlank()) {
            AsyncImage(model = config.feedAdImageUrl, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxWidth().height(140.dp))
        }
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("Sponsored", color = TextMuted, fontSize = 10.sp)
            Text(config.feedAdTitle, fontWeight = FontWeight.Bold)
            Text(config.feedAdDesc, fontSize = 12.sp)
            Button(onClick = open) { Text(config.feedAdButtonText.ifBlank { "Learn more" }) }
        }
    }
}

@Composable
private fun WorldCupMatchCard(match: WorldCupMatch, onClick: () -> Unit) {
    Card(modifier = Modifier.width(230.dp).clickable(onClick = onClick)) {
        Column(modifier = Modifier.padding(10.dp), verticalArrangement = Arrangement.spacedBy(3.dp)) {
            Text("${match.teamA} VS ${match.teamB}", fontWeight = FontWeight.Bold, fontSize = 13.sp)
            Text(match.matchGroup, color = TextMuted, fontSize = 11.sp)
            Text(match.stadium, color = TextMuted, fontSize = 11.sp)
            Box {
                if (match.isLive) {
                    LiveBadge()
                } else {
                    Text("Kick-off " + SimpleDateFormat("MMM d, HH:mm", Locale.getDefault()).format(Date(match.startUtcTimestamp)), fontSize = 11.sp)
                }
            }
        }
    }
}

// A match plays in the player like a channel.
private fun matchChannel(match: WorldCupMatch) = Channel(
    title = "${match.teamA} VS ${match.teamB}",
    streamUrl = match.streamUrl,
    thumbnailUrl = match.teamALogoUrl,
    category = match.matchGroup,
    isLive = match.isLive,
    channelLogoUrl = match.teamBLogoUrl
)
