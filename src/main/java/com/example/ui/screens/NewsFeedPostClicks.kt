package com.example.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.example.R
import com.example.data.model.Channel

/**
 * Click handlers of a news feed post, each a Function0 so an instance serves directly as onClick.
 */
internal class ProfileAvatarClick(
    private val onProfileClick: (String) -> Unit,
    private val post: LoveXPost
) : Function0<Unit> {
    override operator fun invoke() {
        onProfileClick(post.authorName)
    }
}

// The author's name opens the same profile as the avatar.
internal typealias ProfileNameClick = ProfileAvatarClick

internal class MenuToggleClick(private val showDropDownMenu: MutableState<Boolean>) : Function0<Unit> {
    override operator fun invoke() {
        showDropDownMenu.value = !showDropDownMenu.value
    }
}

internal class MenuDismissClick(private val showDropDownMenu: MutableState<Boolean>) : Function0<Unit> {
    override operator fun invoke() {
        showDropDownMenu.value = false
    }
}

internal class ToggleExpandClick(private val isExpanded: MutableState<Boolean>) : Function0<Unit> {
    override operator fun invoke() {
        isExpanded.value = !isExpanded.value
    }
}

/**
 * Hands the post's video to the player as a Channel.
 */
internal class VideoClick(
    private val onChannelSelected: (Channel) -> Unit,
    private val post: LoveXPost
) : Function0<Unit> {
    override operator fun invoke() {
        val videoUrl = post.videoUrl ?: return
        onChannelSelected(
            Channel(
                title = post.videoTitle ?: post.bodyText,
                streamUrl = videoUrl,
                thumbnailUrl = post.postImage ?: "",
                category = "News Feed",
                isLive = false,
                channelLogoUrl = post.authorAvatar
            )
        )
    }
}

// The image card stands for a video that is not on YouTube: a tap plays it the same way.
internal typealias ImageClick = VideoClick

internal class SponsoredClick(
    private val post: LoveXPost,
    private val context: Context
) : Function0<Unit> {
    override operator fun invoke() {
        val link = post.sponsorLink ?: return
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }
}

internal class CommentsCountClick(
    private val onCommentsClick: (LoveXPost) -> Unit,
    private val post: LoveXPost
) : Function0<Unit> {
    override operator fun invoke() {
        onCommentsClick(post)
    }
}

// The Comment button opens the same comments as the count.
internal typealias CommentClick = CommentsCountClick

internal class LikeClick(
    private val onPostLikeClicked: ((LoveXPost) -> Unit)?,
    private val post: LoveXPost
) : Function0<Unit> {
    override operator fun invoke() {
        onPostLikeClicked?.invoke(post)
    }
}

/**
 * Opens the system share sheet.
 */
internal class ShareClick(private val context: Context) : Function0<Unit> {
    override operator fun invoke() {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "Shared from " + context.getString(R.string.app_name))
        context.startActivity(Intent.createChooser(send, "Share post"))
    }
}

fun isDescriptionExpanded(isExpanded: MutableState<Boolean>): Boolean = isExpanded.value

private val youTubeIdRegex = Regex("(?:youtube\\.com/(?:watch\\?(?:[^#]*&)?v=|embed/)|youtu\\.be/)([A-Za-z0-9_-]{11})")

/**
 * The 11-character video id of a YouTube watch, youtu.be or embed link; null for any other link.
 */
fun getYouTubeId(url: String): String? = youTubeIdRegex.find(url)?.groupValues?.get(1)
