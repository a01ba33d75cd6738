/*
 * Implements a no-argument click callback that deletes one captured channel through the view model
 * by its id, then confirms with a short toast.
 */
package com.example.ui.screens

import android.content.Context
import android.widget.Toast
import com.example.data.model.Channel
import com.example.ui.LiveShareViewModel

internal class DeleteChannelAction(
    private val viewModel: LiveShareViewModel,
    private val channel: Channel,
    private val context: Context
) : Function0<Unit> {
    override operator fun invoke() {
        viewModel.deleteChannel(channel.id)
        Toast.makeText(context, "Channel deleted", Toast.LENGTH_SHORT).show()
    }
}
