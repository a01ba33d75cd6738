/*
 * Click handler that writes a user's isAdsEnabled field in app_users_clean.
 */
package com.example.ui.screens

import com.google.firebase.firestore.FirebaseFirestore

private class ToggleAdsAction(
    private val firestore: FirebaseFirestore,
    private val uniqueId: String,
    private val isAdsEnabled: Boolean,
) : () -> Unit {
    override fun invoke() {
        // Writes the opposite of the captured value: built with true, it writes false whatever the
        // stored field holds.
        firestore.collection("app_users_clean").document(uniqueId).update("isAdsEnabled", !isAdsEnabled)
    }
}
