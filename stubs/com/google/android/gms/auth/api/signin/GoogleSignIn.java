// Stand-in for Google sign-in. The device's account ("Player 1", "Player 2", ...: numbered in the
// process) is made the first time the app signs in and kept in the app's storage, as a device keeps
// its account, so every start of the app signs in the same player. An activity that signs in while
// another, not finishing, holds the device's account gets a new local account, so two activities in
// one process are two players. Silent sign-in always succeeds; the sign-in screen (GamesUiActivity)
// hands the account back through onActivityResult, and a sign-in with no account in the result counts as cancelled.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.WeakHashMap;

public final class GoogleSignIn {

    static final String EXTRA_ACCOUNT_ID = "account_id";
    private static final String DEVICE_ACCOUNT = "google_sign_in_account";
    private static final int SIGN_IN_CANCELLED = 12501;

    private static final Map<Context, GoogleSignInAccount> accounts = new WeakHashMap<>();
    private static final Map<Context, GoogleSignInAccount> signedIn = new WeakHashMap<>();
    private static int accountCount = 0;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn.get(context);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String accountId = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        for (Map.Entry<Context, GoogleSignInAccount> entry : accounts.entrySet()) {
            if (entry.getValue().getId().equals(accountId)) {
                signedIn.put(entry.getKey(), entry.getValue());
                return Tasks.forResult(entry.getValue());
            }
        }
        return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
    }

    static GoogleSignInAccount accountOf(Activity activity) {
        GoogleSignInAccount account = accounts.get(activity);
        if (account == null) {
            SharedPreferences device = activity.getSharedPreferences(DEVICE_ACCOUNT, Context.MODE_PRIVATE);
            String id = device.getString(EXTRA_ACCOUNT_ID, null);
            Activity holder = null;
            for (Map.Entry<Context, GoogleSignInAccount> entry : accounts.entrySet()) {
                if (entry.getValue().getId().equals(id)) {
                    holder = (Activity) entry.getKey();
                }
            }
            if (id == null || holder != null && !holder.isFinishing() && !holder.isDestroyed()) {
                accountCount++;
                account = new GoogleSignInAccount("player" + accountCount, "Player " + accountCount);
                if (id == null) {
                    device.edit().putString(EXTRA_ACCOUNT_ID, account.getId()).putString("name", account.getDisplayName()).apply();
                }
            } else {
                // The device's account moves from the activity that was closed to this one.
                accounts.remove(holder);
                account = new GoogleSignInAccount(id, device.getString("name", id));
            }
            accounts.put(activity, account);
        }
        return account;
    }

    static GoogleSignInAccount signIn(Activity activity) {
        GoogleSignInAccount account = accountOf(activity);
        signedIn.put(activity, account);
        return account;
    }
}
