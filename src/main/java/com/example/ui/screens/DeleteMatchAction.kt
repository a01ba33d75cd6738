/*
 * Implements a no-argument click callback that deletes one captured match card through the view
 * model by its id, then confirms with a short toast.
 */
package com.example.ui.screens

import android.content.Context
import android.widget.Toast
import com.example.data.model.WorldCupMatch
import com.example.ui.LiveShareViewModel

internal class DeleteMatchAction(
    private val viewModel: LiveShareViewModel,
    private val match: WorldCupMatch,
    private val context: Context
) : Function0<Unit> {
    override operator fun invoke() {
        viewModel.deleteWorldCupMatch(match.id)
        Toast.makeText(context, "Match card deleted", Toast.LENGTH_SHORT).show()
    }
}
