/*
 * Renders one news-feed post as a Compose column inside a caller's Card. From top to bottom it
 * shows an author header with an edit/delete menu for the post's owner, then a body. The body is a
 * blog card, a gradient-themed text or plain text, followed by an optional video or image, a
 * sponsored block, counters and a like/comment/share row. Click handlers are small objects built
 * from the constructor's callbacks, the post or the state they change. Long-text collapse reads
 * the shared isExpanded state, while the overflow menu's open flag is remembered per composition.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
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
import com.example.data.model.Channel
import androidx.compose.runtime.Composable

/**
 * Supplies the post body for a Card's ColumnScope: called as `Card { NewsFeedPostContent(...)(this) }`.
 * The caller's isExpanded state is used, so the expanded or collapsed state outlives this object.
 */
internal class NewsFeedPostContent(
    private val post: LoveXPost,
    private val onChannelSelected: (Channel) -> Unit,
    private val currentContext: Context,
    private val onProfileClick: (String) -> Unit,
    private val currentUserDisplayName: String?,
    private val onEditPostClick: (LoveXPost) -> Unit,
    private val onDeletePostClick: (LoveXPost) -> Unit,
    private val isExpanded: MutableState<Boolean>,
    private val onCommentsClick: (LoveXPost) -> Unit,
    private val onPostLikeClicked: ((LoveXPost) -> Unit)?
) {
    /**
     * Builds the whole post on each recomposition. The body, media and sponsored sections are each
     * picked by branching on post fields, so changing the post or isExpanded re-runs this to pick
     * the layout again.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                AsyncImage(model = post.authorAvatar, contentDescription = "Post User Face", modifier = Modifier.size(40.dp).clip(CircleShape).background(Color.LightGray).clickable(onClick = ProfileAvatarClick(onProfileClick, post)))
                Spacer(modifier = Modifier.width(10.dp))
                // weight(1.0f) makes the name column take all width left after the avatar, which
                // pushes the owner menu to the row's far end. Taps anywhere on the name or time
                // line go through ProfileNameClick.
                Column(modifier = Modifier.weight(1.0f).clickable(onClick = ProfileNameClick(onProfileClick, post))) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(text = post.authorName, color = Color.Black, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                        if (post.isVerified) {
                            Spacer(modifier = Modifier.width(4.dp))
                            VerifiedBadgeSticker()
                        }
                    }
                    // For sponsored posts the sponsored label, colour and bold weight replace the
                    // relative time, so a sponsored post never shows its timeAgo.
                    Text(text = if (post.isSponsored) "Sponsored Ad \uD83D\uDCE3" else post.timeAgo, color = if (post.isSponsored) Color(4293548044) else Color.Gray, fontSize = 10.sp, fontWeight = if (post.isSponsored) FontWeight.Bold else FontWeight.Normal)
                }
                // Ownership is judged by comparing the author's display name to the current
                // user's. If currentUserDisplayName is null it never equals the name, so no menu
                // is shown. Sponsored posts never get the menu, even when the names match.
                if (!post.isSponsored && post.authorName == currentUserDisplayName) {
                    // Remembered here rather than taken from the caller, so each post's menu
                    // starts closed and its open flag is lost when this post leaves composition.
                    val showDropDownMenu = remember { mutableStateOf(false) }
                    Box(modifier = Modifier, contentAlignment = Alignment.TopEnd) {
                        IconButton(onClick = MenuToggleClick(showDropDownMenu), modifier = Modifier.size(32.dp)) { PostMenuIcon() }
                        // The same state object is handed to the toggle, the dismiss handler and
                        // the menu content, so all three see one open flag.
                        DropdownMenu(expanded = isMenuOpen(showDropDownMenu), onDismissRequest = MenuDismissClick(showDropDownMenu), content = MenuContent(onEditPostClick, post, onDeletePostClick, showDropDownMenu))
                    }
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            // Blog posts carry a marker prefix; the title and the body are separated by a blank line.
            if (post.bodyText.startsWith("📝 [BLOG] ")) {
                val titleAndBody = post.bodyText.removePrefix("📝 [BLOG] ")
                // limit = 2 splits only at the first blank line. For "📝 [BLOG] Trip\n\nDay
                // one\n\nDay two" the title is "Trip" and the body is "Day one\n\nDay two". With
                // no blank line, the whole text becomes the title and the body is empty.
                val splits = titleAndBody.split("\n\n", limit = 2)
                val blogTitle = splits.getOrNull(0) ?: "Untitled Blog"
                val blogBody = splits.getOrNull(1) ?: ""
                // A body over 150 characters is shown collapsed as its first 130 characters plus
                // "...". A 200-character body therefore shows 133 characters until expanded, while
                // a 140-character body is shown whole.
                val isLongBlog = blogBody.length > 150
                val blogDisplayBody = if (isLongBlog && !isDescriptionExpanded(isExpanded)) blogBody.take(130) + "..." else blogBody
                Card(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), shape = RoundedCornerShape(12.dp), colors = CardDefaults.cardColors(containerColor = Color(4293983732)), border = BorderStroke(2.dp, Color(4279310375))) {
                    // isExpanded is passed on so the blog card's own toggle flips the same state
                    // that decides blogDisplayBody above.
                    BlogCardContent(blogDisplayBody, isLongBlog, isExpanded, blogTitle)
                }
            } else if (post.backgroundThemeIndex != null) {
                // Five fixed two-colour gradients, chosen by the post's theme index.
                val themes = listOf(listOf(Color(4287323382), Color(4282090230)), listOf(Color(4294626325), Color(4293548044)), listOf(Color(4279286145), Color(4278483031)), listOf(Color(4293675161), Color(4292429551)), listOf(Color(4278630100), Color(4282090230)))
                // Only indices 0 to 4 select a theme. Any other index, such as -1 or 7, falls back
                // to a gray-to-dark-gray gradient instead of throwing.
                val gradientColors = if (post.backgroundThemeIndex >= 0 && post.backgroundThemeIndex < themes.size) themes[post.backgroundThemeIndex] else listOf(Color.Gray, Color.DarkGray)
                Card(modifier = Modifier.fillMaxWidth().heightIn(min = 130.dp), shape = RoundedCornerShape(12.dp), border = BorderStroke(2.dp, Color.Black)) {
                    ThemeBackgroundBody(gradientColors, post)
                }
            } else {
                // Uses the same 150 and 130 limits as the blog branch, so plain and blog posts
                // collapse at the same lengths.
                val isLongText = post.bodyText.length > 150
                val displayBody = if (isLongText && !isDescriptionExpanded(isExpanded)) post.bodyText.take(130) + "..." else post.bodyText
                Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text(text = displayBody, color = Color(4280232247), fontSize = 12.sp, lineHeight = 18.sp)
                    if (isLongText) {
                        Spacer(modifier = Modifier.height(6.dp))
                        // The link is shown only for long text. Its label follows isExpanded, and
                        // ToggleExpandClick flips that shared state, which recomposes both this
                        // label and displayBody.
                        Text(text = if (isDescriptionExpanded(isExpanded)) "Show less / কম দেখুন ⬆" else "See more / আরো দেখুন ⬇", modifier = Modifier.clickable(onClick = ToggleExpandClick(isExpanded)).padding(vertical = 4.dp), color = Color(4280640491), fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            // A video URL takes priority over the image. The image is used only when getYouTubeId
            // returns null for the URL.
            if (post.videoUrl != null) {
                val videoId = getYouTubeId(post.videoUrl)
                if (videoId != null) {
                    // aspectRatio(1.777f) gives the player a height of about 9/16 of its width,
                    // roughly 16:9.
                    Card(modifier = Modifier.fillMaxWidth().aspectRatio(1.777f).border(2.dp, Color.Black, RoundedCornerShape(12.dp)).clickable(onClick = VideoClick(onChannelSelected, post)), shape = RoundedCornerShape(12.dp)) {
                        VideoBody(videoId, onChannelSelected, post)
                    }
                } else if (post.postImage != null) {
                    Card(modifier = Modifier.fillMaxWidth().heightIn(min = 180.dp, max = 320.dp).border(2.dp, Color.Black, RoundedCornerShape(12.dp)).clickable(onClick = ImageClick(onChannelSelected, post)), shape = RoundedCornerShape(12.dp), colors = CardDefaults.cardColors(containerColor = Color.Black)) {
                        PostImageBody(post)
                    }
                }
                // This spacer is added whenever a video URL exists, even if neither the video nor
                // the image card was shown.
                Spacer(modifier = Modifier.height(12.dp))
            } else if (post.postImage != null) {
                // The image-only case has its own border, corner radius and container colour,
                // unlike the image shown when a video URL could not be parsed.
                Card(modifier = Modifier.fillMaxWidth().border(1.5.dp, Color(4293060848), RoundedCornerShape(16.dp)), shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = Color(4294507260))) {
                    PostImageOnlyBody(post)
                }
                Spacer(modifier = Modifier.height(12.dp))
            }
            if (post.isSponsored) {
                // The whole sponsored card is clickable, and its handler receives the Android
                // context along with the post.
                Card(modifier = Modifier.fillMaxWidth().clickable(onClick = SponsoredClick(post, currentContext)).border(1.5.dp, Color.Black, RoundedCornerShape(8.dp)), shape = RoundedCornerShape(8.dp), colors = CardDefaults.cardColors(containerColor = Color(4294572795))) {
                    SponsoredBody(post, currentContext)
                }
                Spacer(modifier = Modifier.height(10.dp))
            }
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text(text = "👍 ${post.likesCount} people liked this", color = Color.Gray, fontSize = 11.sp, fontWeight = FontWeight.Medium)
                // Tapping the comment count calls the same onCommentsClick as the Comment button
                // below.
                Text(text = "${post.commentsCount} comments", modifier = Modifier.clickable(onClick = CommentsCountClick(onCommentsClick, post)), color = Color.Gray, fontSize = 11.sp)
            }
            HorizontalDivider(modifier = Modifier.padding(vertical = 10.dp), thickness = 0.5.dp, color = Color(4294178038))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceAround, verticalAlignment = Alignment.CenterVertically) {
                // The label and tint follow post.isLiked. The handler is built from the nullable
                // onPostLikeClicked, so a caller may pass null.
                IconButtonWithLabelSticker(icon = LikeIcon(post), label = if (post.isLiked) "Liked" else "Like", tint = if (post.isLiked) Color(4294921074) else Color(4279310375), onClick = LikeClick(onPostLikeClicked, post))
                IconButtonWithLabelSticker(icon = CommentIcon(), label = "Comment", tint = Color(4279310375), onClick = CommentClick(onCommentsClick, post))
                // The share handler is built only from the context; the post is not passed to it.
                IconButtonWithLabelSticker(icon = ShareIcon(), label = "Share", tint = Color(4279310375), onClick = ShareClick(currentContext))
            }
        }
    }
    /**
     * Reading .value during composition subscribes this composable to the flag, so the menu
     * recomposes when it changes.
     */
    private fun isMenuOpen(showDropDownMenu: MutableState<Boolean>): Boolean {
        return showDropDownMenu.value
    }
    /**
     * Writing the flag triggers recomposition of anything that read it through isMenuOpen.
     */
    fun setMenuOpen(showDropDownMenu: MutableState<Boolean>, open: Boolean) {
        showDropDownMenu.value = open
    }
}
