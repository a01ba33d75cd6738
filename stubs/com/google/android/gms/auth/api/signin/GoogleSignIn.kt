// Stand-in for Google Sign-In, a sign-in service that is not rebuilt here: only the members this
// app calls. The sign-in intent is a plain intent for an account picker; the picked account comes
// back as the result intent's extras (email, display name, photo URL).
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object GoogleSignIn {
    const val ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN"
    const val EXTRA_EMAIL = "email"
    const val EXTRA_DISPLAY_NAME = "displayName"
    const val EXTRA_PHOTO_URL = "photoUrl"

    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions): GoogleSignInClient = GoogleSignInClient()

    /** The account the picker handed back, or a failed task (ApiException) when there is none. */
    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val email = data?.getStringExtra(EXTRA_EMAIL)
            ?: return Tasks.forException(ApiException(Status(CommonStatusCodes.CANCELED)))
        val photoUrl = data.getStringExtra(EXTRA_PHOTO_URL)
        return Tasks.forResult(GoogleSignInAccount(email, data.getStringExtra(EXTRA_DISPLAY_NAME), photoUrl?.let(Uri::parse)))
    }
}

class GoogleSignInOptions private constructor() {
    // The requested scopes and client id matter only to the real service.
    class Builder(options: GoogleSignInOptions) {
        fun requestIdToken(serverClientId: String): Builder = this
        fun requestEmail(): Builder = this
        fun build(): GoogleSignInOptions = GoogleSignInOptions()
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions()
    }
}

class GoogleSignInClient internal constructor() {
    val signInIntent: Intent
        get() = Intent(GoogleSignIn.ACTION_SIGN_IN)

    /** Nothing is kept signed in on this side, so signing out always completes. */
    fun signOut(): Task<Void?> = Tasks.forResult(null)
}

class GoogleSignInAccount internal constructor(val email: String?, val displayName: String?, val photoUrl: Uri?)
