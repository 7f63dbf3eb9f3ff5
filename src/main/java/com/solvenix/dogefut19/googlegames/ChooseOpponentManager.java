/*
 * Opens the Google Play Games invitation inbox or opponent picker from the given fragment, then
 * turns the result into one OpponentsChosenCallback call. Both screens are started with
 * fragment.startActivityForResult, so results arrive here only when the owner forwards them to
 * onActivityResult, and only the two request codes below are handled. An inbox pick passes an
 * Invitation with null ids, and a picker pick passes player ids with a null invitation. Each entry
 * point checks sign-in first and shows the connect dialog instead when the player is not signed
 * in.
 */
package com.solvenix.dogefut19.googlegames;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.jackpot.MultiplayerGameActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ChooseOpponentManager {

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; they must not
     * clash with other codes the same fragment uses, such as the room code 1998.
     */
    final static int RC_GENERIC_INVITATION_INBOX = 10018;
    final static int RC_GENERIC_SELECT_PLAYERS = 20116;

    private final String TAG = "smok";

    public interface OpponentsChosenCallback {
        void opponentChosen(List<String> participantIds, Invitation invitation);
    }


    private MainActivity mainActivity;
    private Fragment fragment;
    private OpponentsChosenCallback opponentsChosenCallback;
    /**
     * Variant an accepted invitation must carry; an inbox pick with any other variant is rejected.
     */
    private int variant;

    public ChooseOpponentManager(MainActivity mainActivity, Fragment fragment,
            OpponentsChosenCallback opponentsChosenCallback, int variant) {
        this.mainActivity = mainActivity;
        this.fragment = fragment;
        this.opponentsChosenCallback = opponentsChosenCallback;
        this.variant = variant;
    }

    public void seeInvitation() {
        seeInvitation(RC_GENERIC_INVITATION_INBOX);
    }

    public void invatePlayerToGame() {
        // Asks the picker for exactly one opponent, since the minimum is fixed at 1 and the
        // maximum passed here is also 1.
        invitePlayersToMultiplayerGame(1, RC_GENERIC_SELECT_PLAYERS);
    }

    private void seeInvitation(final int rcInvitationInbox) {
        if (!mainActivity.isSignInToGoogleGame()) {
            mainActivity.showGooglePlayConnectDialog();
        } else {
            Games.getInvitationsClient(mainActivity,
                    GoogleSignIn.getLastSignedInAccount(mainActivity))
                    .getInvitationInboxIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            // The task completes later, and the fragment may be detached by then;
                            // starting an activity from a detached fragment throws, so the intent
                            // is dropped instead.
                            if (fragment.isAdded()) {
                                try {
                                    fragment.startActivityForResult(intent, rcInvitationInbox);
                                } catch (ActivityNotFoundException ex) {
                                    mainActivity.showActivityNotFoundError();
                                }
                            }
                        }
                    })
                    .addOnFailureListener(mainActivity.createFailureListener(
                            "There was a problem getting the inbox."));

        }
    }

    /**
     * The minimum is fixed at one opponent and maxOpponents is the upper bound, so maxOpponents 1
     * gives a picker for exactly one player.
     */
    public void invitePlayersToMultiplayerGame(final int maxOpponents, final int requestCode) {
        if (!mainActivity.isSignInToGoogleGame()) {
            mainActivity.showGooglePlayConnectDialog();
        } else {
            getRealTimeMultiplayerClient().getSelectOpponentsIntent(1,
                    maxOpponents)
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            if (fragment.isAdded()) {
                                fragment.startActivityForResult(intent, requestCode);
                            }
                        }
                    })
                    .addOnFailureListener(mainActivity.createFailureListener(
                            "There was a problem selecting opponents."));
        }
    }


    public void onActivityResult(int requestCode,
            int resultCode, Intent data) {

        Log.d(TAG, "ONACTVITYrESULT");
        // Any other request code falls through silently, so a caller can forward every result
        // here.
        switch (requestCode) {
            case RC_GENERIC_INVITATION_INBOX:
                Log.d(TAG, "RC_GENERIC_INVITATION_INBOX");
                handleInvitationInboxResult(resultCode, data);
                break;
            case RC_GENERIC_SELECT_PLAYERS:
                Log.d(TAG, "RC_GENERIC_SELECT_PLAYERS");
                handleSelectPlayersResult(resultCode, data);
                break;
        }
    }


    private void handleSelectPlayersResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG,
                    "*** select cards UI cancelled, " + response);
            return;
        }

        // Ids of the chosen players as the picker returned them; a null invitation tells the
        // callback this is a fresh invite.
        ArrayList<String> invitees =
                data.getStringArrayListExtra(Multiplayer.EXTRA_PLAYER_IDS);

        opponentsChosenCallback.opponentChosen(invitees, null);

    }

    private void handleInvitationInboxResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG,
                    "*** invitation inbox UI cancelled, " + response);
            return;
        }

        Log.d(TAG, "Invitation inbox UI succeeded.");
        // The accepted invitation is read from the result extras, and its variant decides whether
        // the callback runs.
        Invitation inv = data.getExtras().getParcelable(Multiplayer.EXTRA_INVITATION);
        // Example: with variant 2, an invitation made for variant 2 goes to the callback with null
        // ids, while one made for variant 0 only shows the dialog.
        if(inv.getVariant() == variant) {
            Log.i(TAG, "variant ok");
            opponentsChosenCallback.opponentChosen(null, inv);
        } else {
            Log.i(TAG, "dialog");
            MultiplayerGameActivity.makeSimpleDialog(mainActivity, "Wrong invitation.").show();
        }
    }



    @NotNull
    private RealTimeMultiplayerClient getRealTimeMultiplayerClient() {
        // Bound to the last signed-in account and fetched fresh on each call.
        return Games.getRealTimeMultiplayerClient(mainActivity,
                GoogleSignIn.getLastSignedInAccount(mainActivity));
    }
}
