package com.example.ui

/**
 * Progress of a playlist import, as shown on the admin screen.
 */
sealed class IptvImportState {
    object Idle : IptvImportState()
    object Loading : IptvImportState()
    data class Success(val count: Int) : IptvImportState()
    data class Error(val message: String) : IptvImportState()
}
