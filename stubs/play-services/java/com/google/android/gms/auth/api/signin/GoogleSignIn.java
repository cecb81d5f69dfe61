/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (play-services-auth, not on the
 * class path; GoogleSignInAccount, GoogleSignInOptions and the extension interface are the real
 * ones from play-services-base): a sign-in service that keeps, in the app's shared preferences,
 * the signed-in account and the scopes each account granted the app.
 *
 * requestPermissions is the user's consent: it signs in the given account (or, for the default
 * account, the first Google account on the device, from AccountManager), grants every scope asked
 * and, as the library does through startActivityForResult, later hands the activity's
 * onActivityResult the request code with RESULT_OK (RESULT_CANCELED when the device has no Google
 * account). The delivery is posted to the main thread.
 *
 * An account read back carries its granted scopes as its requested scopes, since the library sets
 * granted scopes only through its internal factory.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public final class GoogleSignIn {
    static final String ACCOUNT_TYPE = "com.google";
    static final String KEY_ACCOUNT = "signed_in_account";
    static final String KEY_SCOPES = "granted_scopes:";
    private static final String DEFAULT_ACCOUNT = "<<default account>>";

    private GoogleSignIn() {
    }

    static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences preferences = preferences(context);
        String name = preferences.getString(KEY_ACCOUNT, null);
        if (name == null) return null;
        Set<String> granted = preferences.getStringSet(KEY_SCOPES + name, new HashSet<>());
        Scope[] scopes = new Scope[granted.size()];
        int i = 0;
        for (String uri : granted) scopes[i++] = new Scope(uri);
        return GoogleSignInAccount.fromAccount(new Account(name, ACCOUNT_TYPE)).requestExtraScopes(scopes);
    }

    public static boolean hasPermissions(GoogleSignInAccount account, GoogleSignInOptionsExtension extension) {
        return account != null && account.getRequestedScopes().containsAll(extension.getImpliedScopes());
    }

    /** The signed-in account, or the default account that stands for "whichever the user picks". */
    public static GoogleSignInAccount getAccountForExtension(Context context, GoogleSignInOptionsExtension extension) {
        GoogleSignInAccount account = getLastSignedInAccount(context);
        return account != null ? account : GoogleSignInAccount.createDefault();
    }

    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
                                          GoogleSignInOptionsExtension extension) {
        String name = account.getEmail();
        if (DEFAULT_ACCOUNT.equals(name)) {
            Account[] deviceAccounts = AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE);
            name = deviceAccounts.length > 0 ? deviceAccounts[0].name : null;
        }
        Intent data = new Intent();
        int resultCode = Activity.RESULT_CANCELED;
        if (name != null) {
            SharedPreferences preferences = preferences(activity);
            Set<String> granted = new HashSet<>(preferences.getStringSet(KEY_SCOPES + name, new HashSet<>()));
            for (Scope scope : extension.getImpliedScopes()) granted.add(scope.getScopeUri());
            preferences.edit().putString(KEY_ACCOUNT, name).putStringSet(KEY_SCOPES + name, granted).apply();
            data.putExtra(AccountManager.KEY_ACCOUNT_NAME, name);
            resultCode = Activity.RESULT_OK;
        }
        int result = resultCode;
        new Handler(Looper.getMainLooper()).post(() -> deliverResult(activity, requestCode, result, data));
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    private static void deliverResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot deliver the sign-in result to " + activity, e);
        }
    }
}
