/*
 * Shows a spinner while Firebase signs the user in anonymously. On success it opens
 * FirebaseActivity; on failure it shows an error toast and opens MainActivity. Either way the
 * activity finishes itself once the sign-in task completes.
 */
package com.solvenix.dogefut19.jackpotfirebase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Signs in to Firebase anonymously, then goes back to the card jackpot; on failure back to the
 * main screen.
 */
public class SignInActivityAnonymous extends Activity {
    private static final String TAG = "Jackpot";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bare ProgressBar is the whole layout, so there is no other view to update while the
        // task runs.
        setContentView(new ProgressBar(this));

        // Passing this activity scopes the listener to it, so the Task API drops the callback if
        // the activity stops before sign-in ends.
        FirebaseAuth.getInstance().signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.i(TAG, "signed in anonymously");
                            startActivity(new Intent(SignInActivityAnonymous.this, FirebaseActivity.class));
                        } else {
                            // The exception goes only to the log; the user sees just the generic
                            // sign-in error string.
                            Log.i(TAG, "anonymous sign-in failed", task.getException());
                            Toast.makeText(SignInActivityAnonymous.this, R.string.signin_other_error, Toast.LENGTH_LONG).show();
                            startActivity(new Intent(SignInActivityAnonymous.this, MainActivity.class));
                        }
                        // Runs in both branches, so pressing back from the next screen never
                        // returns to this spinner.
                        finish();
                    }
                });
    }
}
