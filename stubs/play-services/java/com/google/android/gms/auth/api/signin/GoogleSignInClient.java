/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (play-services-auth, not on the
 * class path): signs the account out of the app (its grants stay, as they stay with Google), or
 * revokes everything the account granted and signs it out.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Task<Void> signOut() {
        GoogleSignIn.preferences(context).edit().remove(GoogleSignIn.KEY_ACCOUNT).apply();
        return Tasks.forResult(null);
    }

    public Task<Void> revokeAccess() {
        SharedPreferences preferences = GoogleSignIn.preferences(context);
        String name = preferences.getString(GoogleSignIn.KEY_ACCOUNT, null);
        preferences.edit().remove(GoogleSignIn.KEY_SCOPES + name).remove(GoogleSignIn.KEY_ACCOUNT).apply();
        return Tasks.forResult(null);
    }
}
