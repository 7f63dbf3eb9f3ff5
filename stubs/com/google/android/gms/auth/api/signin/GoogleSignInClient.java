// Stand-in for Google sign-in's GoogleSignInClient, bound to the activity that made it.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.GamesUiActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    /** The sign-in screen answers RESULT_OK with this activity's account, read by getSignedInAccountFromIntent. */
    public Intent getSignInIntent() {
        return new Intent(activity, GamesUiActivity.class)
                .setAction(GamesUiActivity.ACTION_SIGN_IN)
                .putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, GoogleSignIn.accountOf(activity).getId());
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return Tasks.forResult(GoogleSignIn.signIn(activity));
    }
}
