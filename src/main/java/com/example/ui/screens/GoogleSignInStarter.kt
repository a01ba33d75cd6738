/*
 * Starts Google sign-in through a Compose activity-result launcher, with options that ask for an
 * ID token and the user's email. The client signs out any cached account first, and the sign-in
 * intent launches only after that finishes. The result goes to whatever callback the launcher was
 * registered with.
 */
package com.example.ui.screens

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

fun startGoogleSignIn(
    context: Context,
    googleSignInLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // This catch covers only the synchronous setup; an exception thrown later inside the
    // completion listener is not caught here.
    try {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()
        val client = GoogleSignIn.getClient(context, gso)
        // Sign out first so the account picker is shown again
        client.signOut().addOnCompleteListener {
            // The completion listener runs whether sign-out succeeded or failed, so a failed
            // sign-out still launches sign-in.
            googleSignInLauncher.launch(client.signInIntent)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(context, "Google Sign-In failed: ${e.localizedMessage}", Toast.LENGTH_LONG).show()
    }
}
