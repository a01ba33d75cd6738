/*
 * Supplies the lifecycle ViewModelProvider with LiveShareViewModel instances, each built around
 * the single repository handed to this factory.
 */
package com.example.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.data.repository.LiveShareRepository

class LiveShareViewModelFactory(
    private val repository: LiveShareRepository
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts LiveShareViewModel or any supertype of it; every other class throws below.
        if (modelClass.isAssignableFrom(LiveShareViewModel::class.java)) {
            return LiveShareViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
