/*
 * Stand-in for com.google.android.gms.fitness.ConfigClient (play-services-fitness, not served):
 * disableFit removes the app's recording subscriptions and revokes the access the user granted it.
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

public class ConfigClient {
    private final Context context;

    ConfigClient(Context context) {
        this.context = context;
    }

    public Task<Void> disableFit() {
        FitnessStore.of(context).unsubscribeAll();
        return GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN).revokeAccess();
    }
}
