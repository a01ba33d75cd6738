/*
 * Renders one match as a row: a weighted text column with the two team names and a stage/arena
 * line, a fixed gap, then a red delete button. The button's click handler is a DeleteMatchAction
 * built from the view model, the match and the context. That handler is remembered, so
 * recomposition reuses it until one of those three inputs changes.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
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
import com.example.data.model.WorldCupMatch
import com.example.ui.LiveShareViewModel
import com.example.ui.theme.LiveRed
import com.example.ui.theme.TextMuted

// Card body for one World Cup match row in the admin list: details on the left, delete button on the right.
@Composable
fun ColumnScope.AdminMatchCardContent(
    match: WorldCupMatch,
    model: LiveShareViewModel,
    context: Context,
) {
    // SpaceBetween pushes the button to the right edge, and CenterVertically keeps it level with
    // the middle of the two text lines.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // weight(1f) gives the text column all width left after the spacer and button, so long
        // team or stadium names wrap here instead of squeezing the button.
        Column(
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                text = "${match.teamA} VS ${match.teamB}",
            )
            Text(
                color = TextMuted,
                fontSize = 11.sp,
                text = "Stage: ${match.matchGroup} • Arena: ${match.stadium}",
            )
        }
        // Keeps at least 12dp between the text and the button even when the text column fills its
        // share.
        Spacer(modifier = Modifier.width(12.dp))
        Button(
            colors = ButtonDefaults.buttonColors(
                containerColor = LiveRed,
            ),
            contentPadding = PaddingValues(horizontal = 10.dp, vertical = 5.dp),
            modifier = Modifier
                .testTag("delete_wc_match_${match.id}"),
            onClick = remember(model, match, context) { DeleteMatchAction(model, match, context) },
            shape = RoundedCornerShape(6.dp),
        ) {
            Text("Delete")
        }
    }
}
