/*
 * Click handler that writes a user's isMonetized field in app_users_clean.
 */
package com.example.ui.screens

import com.google.firebase.firestore.FirebaseFirestore

private class ToggleMonetizedAction(
    private val firestore: FirebaseFirestore,
    private val uniqueId: String,
    private val isMonetized: Boolean,
) : () -> Unit {
    override fun invoke() {
        // Writes the opposite of the captured value: built with false, it writes true regardless
        // of the document's current field.
        firestore.collection("app_users_clean").document(uniqueId).update("isMonetized", !isMonetized)
    }
}
