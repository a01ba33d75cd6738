/*
 * Click handler that sets a user's status field in app_users_clean to "Approved", ignoring the
 * returned update task.
 */
package com.example.ui.screens

import com.google.firebase.firestore.FirebaseFirestore

private class ApproveUserAction(
    private val firestore: FirebaseFirestore,
    private val uniqueId: String,
) : () -> Unit {
    override fun invoke() {
        firestore.collection("app_users_clean").document(uniqueId).update("status","Approved")
    }
}
