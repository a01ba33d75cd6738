/*
 * Lays out one channel row as a weighted text column, a fixed gap and a red delete button. The
 * button's click handler is a remembered DeleteChannelAction, so a click goes to the view model's
 * channel deletion and then shows a toast.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.Channel
import com.example.ui.LiveShareViewModel
import com.example.ui.theme.LiveRed
import com.example.ui.theme.TextMuted

// Card content for one channel row in the admin list: title, details and a delete button.
@Composable
internal fun ColumnScope.DeleteChannelCardContent(
    channel: Channel,
    viewModel: LiveShareViewModel,
    context: Context
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the text column all the width left after the spacer and button, so a
        // long title is cut to one line instead of pushing the button off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = channel.title,
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1
            )
            // For category "News" and id 42 this reads "Category: News • ID: 42".
            Text(
                text = "Category: " + channel.category + " • ID: " + channel.id,
                color = TextMuted,
                fontSize = 11.sp
            )
        }
        Spacer(Modifier.width(12.dp))
        // Keyed on all three inputs, the same handler instance is reused across recompositions and
        // rebuilt only when the view model, channel or context changes.
        val onDelete = remember(viewModel, channel, context) {
            DeleteChannelAction(viewModel, channel, context)
        }
        Button(
            onClick = onDelete,
            modifier = Modifier.testTag("delete_channel_" + channel.id),
            shape = RoundedCornerShape(6.dp),
            colors = ButtonDefaults.buttonColors(containerColor = LiveRed),
            contentPadding = PaddingValues(10.dp, 5.dp)
        ) {
            Text("Delete")
        }
    }
}
