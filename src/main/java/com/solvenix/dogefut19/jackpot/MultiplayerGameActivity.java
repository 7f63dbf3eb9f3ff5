/*
 * Connects the app to Google Play Games. On each resume it signs the user in silently and builds
 * the real-time multiplayer and invitations clients for that account; leaderboard, achievement,
 * opponent-picker and inbox screens are opened only once that sign-in is complete. Incoming
 * invitations arrive through a registered callback and are kept in one shared field, shown in a
 * popup, and sent by their variant number to the matching MainActivity game screen. Every external
 * screen is started with startActivityForResult and a request code. onActivityResult switches on
 * that code to pass picked players, accepted invitations or waiting-room outcomes to the right
 * fragment or match manager. Many methods cast this activity to MainActivity, so it must run as
 * that subclass or those casts throw ClassCastException.
 */
package com.solvenix.dogefut19.jackpot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AdvertisementActivity;
import com.solvenix.dogefut19.app.JackpotSCFragment;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.match.MatchSimulationManager;
import com.solvenix.dogefut19.packandplay.PackAndPlayFragment;
import com.solvenix.dogefut19.penalties.PenaltyMultiplayerFragment;
import com.solvenix.dogefut19.ships.BattleShipGameFragment;
import com.solvenix.dogefut19.ships.SquadBuilderBattleShipFragment;
import com.solvenix.dogefut19.ucl.WCPenaltyMultiplayerFragment;
import com.solvenix.dogefut19.ucl.WorldCupFragment;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.GamesClientStatusCodes;
import com.google.android.gms.games.InvitationsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in state is spread over mSignedInAccount, the two Games clients and mPlayer. onConnected
 * fills them, onDisconnected clears the account and clients, and isSignInToGoogleGame requires the
 * account and the player to be present before any screen that needs Play Games is opened.
 */
public class MultiplayerGameActivity extends AdvertisementActivity {

    /**
     * The invitation the popup currently offers. onInvitationReceived sets it; accepting,
     * dismissing, removal or picking from an inbox clears it, so null means the popup has nothing
     * to act on.
     */
    protected Invitation mIncomingInvitation = null;
    /**
     * Created in onCreate with the default games sign-in options and used by both silent and
     * interactive sign-in, so signIn and signInSilently depend on onCreate having run.
     */
    public GoogleSignInClient mGoogleSignInClient = null;

    /**
     * Both clients are set in onConnected at the same time as mSignedInAccount and nulled with it
     * in onDisconnected. A true isSignInToGoogleGame therefore also means these clients are
     * non-null.
     */
    public RealTimeMultiplayerClient mRealTimeMultiplayerClient = null;
    public InvitationsClient mInvitationsClient = null;

    static final String TAG = "smok";

    /**
     * Filled asynchronously when the current-player lookup started in onConnected succeeds. Until
     * then isSignInToGoogleGame returns false even though an account is connected.
     */
    private Player mPlayer;
    /**
     * Request code for the interactive sign-in screen; onActivityResult sends its result to
     * handleSingIn.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * No case in onActivityResult matches the achievements or leaderboard codes, so results from
     * those screens are not processed.
     */
    private static final int REQUEST_ACHIEVEMENTS = 1;
    private static final int REQUEST_LEADERBOARD = 2;

    // Request codes for the UIs that we show with startActivityForResult:
    static final int RC_JACKPOT_SELECT_PLAYERS = 10000;
    /**
     * The codes used as case labels in onActivityResult must stay distinct from each other and
     * from RC_SIGN_IN; Java rejects duplicate case labels at compile time.
     */
    static final int RC_JACKPOT_INVITATION_INBOX = 10001;
    public static final int RC_JACKPOT_WAITING_ROOM = 10002;

    static final int RC_BATTLESHIP_SELECT_PLAYERS = 20001;
    static final int RC_BATTLESHIP_INVITATION_INBOX = 10003;
    public static final int RC_WAITING_ROOM_BATTLESHIP = 20006;

    /**
     * The one waiting-room code whose outcome goes to matchManager rather than to a fragment.
     */
    public static final int RC_WAITING_ROOM_MATCH = 20004;

    static final int RC_PENALTIES_SELECT_PLAYERS = 20008;
    public static final int RC_WC_PENALTIES_SELECT_PLAYERS = 20011;
    static final int RC_PENALTIES_INVITATION_INBOX = 10004;
    static final int RC_WC_PENALTIES_INVITATION_INBOX = 10006;
    public static final int RC_WAITING_ROOM_PENALTIES = 20007;
    public static final int RC_WAITING_ROOM_WC_PENALTIES = 20012;

    static final int RC_PACK_AND_PLAY_SELECT_PLAYERS = 20010;
    static final int RC_PACK_AND_PLAY_INVITATION_INBOX = 10005;
    public static final int RC_WAITING_ROOM_PACK_AND_PLAY = 20009;

    static final int RC_FRIENDLY_SELECT_PLAYERS = 20014;
    static final int RC_FRIENDLY_INVITATION_INBOX = 10007;
    public static final int RC_WAITING_ROOM_FRIENDLY = 20013;



    /**
     * Holds the jackpot menu screen id once onClickJackpot lets the user in; -1 before that.
     */
    public int currScreenMiniGames = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.jackpot_sc_layout);

        mGoogleSignInClient = GoogleSignIn.getClient(this,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);

    }

    /**
     * Opens the interactive sign-in screen. Its result returns under RC_SIGN_IN and reaches
     * handleSingIn, which either connects or clears the clients.
     */
    public void signIn() {
        Log.d(TAG, "Sign-in button clicked");
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * Adapts a RoomUpdateListener to the RoomUpdateCallback form the real-time client takes,
     * forwarding all four room events with their arguments unchanged. It is static and captures
     * only the listener, not this activity.
     */
    public static RoomUpdateCallback createRoomUpdateCallback(
            final RoomUpdateListener roomUpdateListener) {
        return new RoomUpdateCallback() {
            @Override
            public void onRoomCreated(int statusCode, @Nullable Room room) {
                roomUpdateListener.onRoomCreated(statusCode, room);
            }

            @Override
            public void onJoinedRoom(int statusCode, @Nullable Room room) {
                roomUpdateListener.onJoinedRoom(statusCode, room);
            }

            @Override
            public void onLeftRoom(int statusCode, @NonNull String roomId) {
                roomUpdateListener.onLeftRoom(statusCode, roomId);
            }

            @Override
            public void onRoomConnected(int statusCode, @Nullable Room room) {
                roomUpdateListener.onRoomConnected(statusCode, room);
            }
        };
    }

    /**
     * Opens the Play Games opponent picker, which allows from 1 to opponents_number opponents. For
     * example, jackpot passes 3, giving a pick of 1 to 3, while the friendly match passes 1,
     * allowing exactly one. The picked player IDs come back to onActivityResult under requestCode.
     */
    public void invitePlayersToMultiplayerGame(final int opponents_number, final int requestCode) {

        // Passing the sign-in check also guarantees mRealTimeMultiplayerClient is non-null, since
        // it is set and cleared together with mSignedInAccount.
        if(!isSignInToGoogleGame()) {
            showGooglePlayConnectDialog();
            return;
        }

        // show list of invitable players
        Log.d(TAG, "select opponent");
        mRealTimeMultiplayerClient.getSelectOpponentsIntent(1, opponents_number)
                .addOnSuccessListener(
                        new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                try {
                                    // Launching happens inside the async success callback. If no
                                    // activity can handle the picker intent, the error dialog
                                    // appears and the app returns to the main screen.
                                    startActivityForResult(intent, requestCode);
                                }catch (android.content.ActivityNotFoundException ex){
                                    showActivityNotFoundError();
                                }
                            }
                        })
                .addOnFailureListener(
                        createFailureListener(
                                "There was a problem selecting opponents."));
    }

    /**
     * Opens the Play Games invitation inbox under the given request code, so the picked invitation
     * is handled by that game's inbox handler. The sign-in check also ensures getInvitationsClient
     * returns a non-null client.
     */
    private void seeInvitation(final int request_code) {

        if(!isSignInToGoogleGame()) {
            showGooglePlayConnectDialog();
            return;
        }

        // launch the intent to show the invitation inbox screen
        getInvitationsClient()
                .getInvitationInboxIntent()
                .addOnSuccessListener(
                        new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                startActivityForResult(intent, request_code);
                            }
                        })
                .addOnFailureListener(createFailureListener("There was a problem getting the inbox."));
    }


    /**
     * Accepts the invitation held for the popup. Clearing the field afterwards means a second tap
     * finds null and does nothing.
     */
    public void onClickAcceptInvitation(View view) {
        Log.i(TAG, "accept");
        if (mIncomingInvitation != null) {
            Log.i(TAG, "accept2");
            acceptInviteToRoom(mIncomingInvitation);
            mIncomingInvitation = null;
        }
    }

    /**
     * Hides the popup. Unless the invitation is a battleship one, it then opens the inbox under
     * the jackpot inbox code, whose handler accepts whatever the user picks without checking its
     * variant.
     */
    public void onClickDismissInvitation(View view) {
        if (mIncomingInvitation != null) {
            final View popup = findViewById(R.id.invitation_popup);
            popup.setVisibility(View.GONE);

            // 1669 = battleship invitation
            if(mIncomingInvitation.getVariant() != 1669) {
                // open the invitation inbox unless it is a battleship invitation
                onClickSeeInvitation(view);
            }

            // The field is cleared only after the variant check, because that check reads it.
            mIncomingInvitation = null;
        }
    }

    /**
     * getResult rethrows a failed sign-in as ApiException. On success the account goes to
     * onConnected; on failure the clients are cleared first, then handleException shows a dialog
     * only if the status code is non-zero.
     */
    private void handleSingIn(Intent intent) {
        // The Task returned from this call is always completed, no need to attach
        // a listener.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            onConnected(account);
        } catch (ApiException apiException) {
            String message = getString(R.string.signin_other_error);
            onDisconnected();
            handleException(apiException, message);
        }
    }

    /**
     * Handles the jackpot inbox result. A non-OK code, whether cancel or error, only logs; on OK
     * the invitation from the "invitation" extra goes straight to acceptInviteToRoom with no
     * variant check here.
     */
    private void handleInvitationInboxResult(int response, Intent intent) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** invitation inbox UI cancelled, " + response);
            return;
        }

        Log.d(TAG, "Invitation inbox UI succeeded.");
        Invitation invitation = intent.getExtras().getParcelable("invitation");

        // Dropping the pending popup invitation and hiding the popup before accepting keeps the
        // same invitation from being accepted again from the popup.
        mIncomingInvitation = null;
        findViewById(R.id.invitation_popup).setVisibility(View.GONE);

        // accept invitation
        acceptInviteToRoom(invitation);
    }

    /**
     * Relies on this activity being a MainActivity; the cast throws otherwise.
     */
    public void switchToMainScreen() {
        MainActivity activity = (MainActivity) this;
        activity.gotoMainScreen();
    }

    /**
     * Paired with stopKeepingScreenOn, which onStop calls, so the flag is dropped whenever the
     * activity stops.
     */
    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // Clears the flag that keeps the screen on.
    public void stopKeepingScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Asks the user to connect: the positive button starts interactive sign-in and the negative
     * one just closes the dialog. The screen-opening actions fall back to this dialog, while score
     * and achievement submissions skip silently instead.
     */
    public void showGooglePlayConnectDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle(R.string.sign_in_title);
        alertDialogBuilder
                .setMessage(R.string.sign_in)
                .setPositiveButton(R.string.connect,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int id) {
                                signIn();
                            }
                        }

                )
                .setNegativeButton(R.string.cancel, null);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Shows the offline message when no network is available and the generic problem message
     * otherwise, then returns to the main screen. Nothing happens at all while the activity is
     * finishing.
     */
    public void showGameError() {
        if(!this.isFinishing()) {
            if (!activityUtils.isNetworkAvailable()) {
                makeSimpleDialog(this,
                        getString(R.string.turn_on_internet_to_play)).show();
            } else {
                makeSimpleDialog(this,
                        getString(R.string.game_problem)).show();
            }
            switchToMainScreen();
        }

    }

    /**
     * Same shape as showGameError but with a single fixed message and no network check.
     */
    public void showGameError4() {
        if(!this.isFinishing()) {
            makeSimpleDialog(this,
                    getString(R.string.game_problem4)).show();
            switchToMainScreen();
        }
    }

    /**
     * Shown when a Play Games screen intent has no handler; like the other error dialogs it also
     * returns to the main screen.
     */
    public void showActivityNotFoundError() {
        if(!this.isFinishing()) {
            makeSimpleDialog(this,
                    "Problem with Google Play Games (our game uses this app for Leaderboards, Achivements and Multiplayer features).\nTry again later. If problem persists check if your 'Google Play Games' app is up to date or clear the cache of the 'Google Play Games' app.").show();
            switchToMainScreen();
        }
    }

    /**
     * leaderboardId is a string resource id, resolved with getString before the request. The
     * leaderboards client is built on each call from the last signed-in account, and only the
     * success path has a listener, so a failed intent request shows nothing.
     */
    public void showLeaderboards(final int leaderboardId) {
        if(isSignInToGoogleGame()) {
            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).getLeaderboardIntent(getString(leaderboardId)).addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    try {
                        startActivityForResult(intent, REQUEST_LEADERBOARD);
                    }catch (android.content.ActivityNotFoundException ex){
                        showActivityNotFoundError();
                    }
                }
            });
        } else {
            showGooglePlayConnectDialog();
        }
    }

    /**
     * Unlike showLeaderboards, leaderboardId here is the already-resolved leaderboard string. The
     * call is fire-and-forget and is skipped without notice when not signed in.
     */
    public void submitScore(final String leaderboardId, long score) {
        if(isSignInToGoogleGame()) {
            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(leaderboardId, score);
        }
    }

    /**
     * May be null until the current-player lookup in onConnected completes.
     */
    public Player getPlayer() {
        return mPlayer;
    }

    /**
     * Follows the same pattern as showLeaderboards: a sign-in check, a client built from the last
     * signed-in account, then the screen opened under REQUEST_ACHIEVEMENTS with the
     * ActivityNotFoundException fallback.
     */
    public void showAchievements() {
        if(isSignInToGoogleGame()) {
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent)  {
                    try {
                        startActivityForResult(intent, REQUEST_ACHIEVEMENTS);
                    }catch (android.content.ActivityNotFoundException ex){
                        showActivityNotFoundError();
                    }
                }
            });
        } else {
            showGooglePlayConnectDialog();
        }
    }

    public void onClickAchievements(View view) {
        showAchievements();
    }

    /**
     * achievementId is a string resource id; unlocking is skipped without notice when not signed
     * in.
     */
    public void unlockAchievements(final int achievementId) {
        if(isSignInToGoogleGame()) {
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).unlock(getString(achievementId));
        }
    }

    /**
     * All four must be non-null: the platform's last signed-in account, the sign-in client, the
     * account recorded by onConnected and the player loaded after it. Because mPlayer arrives
     * asynchronously, this stays false for a moment after a successful connect.
     */
    public boolean isSignInToGoogleGame() {
        return GoogleSignIn.getLastSignedInAccount(this) != null && mGoogleSignInClient != null && mSignedInAccount != null && mPlayer != null;
    }

    /**
     * Clearing the pending invitation here does not change the popup's visibility.
     */
    public void clearInvitation() {
        mIncomingInvitation = null;
    }
    public Invitation getInvitation() {
        return mIncomingInvitation;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        signInSilently();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mInvitationsClient != null) {
            mInvitationsClient.unregisterInvitationCallback(mInvitationCallback);
        }
    }

    public void leaveRoom(){

    }

    @Override
    public void onStop() {
        Log.d(TAG, "**** got onStop");

        leaveRoom();

        // stop trying to keep the screen on
        stopKeepingScreenOn();

        super.onStop();
    }

    /**
     * Convenience overload with no background image.
     */
    public void glideAvatar(final SimpleParticipant participant, final ImageView imageView) {
        glideAvatar(participant, imageView, null);

    }

    /**
     * Reads the participant's icon URL and delegates to the URL overload.
     */
    public void glideAvatar(final SimpleParticipant participant, final ImageView imageView, final ImageView deepBackgroundImage) {
        glideAvatar(participant.getIconImageUrl(), imageView, deepBackgroundImage);
    }

    /**
     * Loads the URL as a bitmap, fits it to the view and wraps it in a circular drawable. When a
     * background view is given, the same drawable instance is set on both views. Using the
     * application context ties the load to the app's lifecycle rather than this activity's.
     */
    public void glideAvatar(final String url, final ImageView imageView, final ImageView deepBackgroundImage) {
        Glide.
                with(getApplicationContext()).
                load(url).
                asBitmap().
                fitCenter().
                into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);

                        if(deepBackgroundImage!=null){
                            deepBackgroundImage.setImageDrawable(circularBitmapDrawable);
                        }
                    }
                });
    }

    /**
     * Reuses the stored Google sign-in without showing any UI. Success goes to onConnected;
     * failure goes to onDisconnected, which clears the clients but shows nothing. The listener is
     * bound to this activity, so it is dropped if the activity stops before the task finishes.
     */
    public void signInSilently() {
        Log.d(TAG, "signInSilently()");
            mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
                    new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                            if (task.isSuccessful()) {
                                Log.d(TAG, "signInSilently(): success");
                                onConnected(task.getResult());
                            } else {
                                Log.d(TAG, "signInSilently(): failure", task.getException());
                                onDisconnected();
                            }
                        }
                    });
    }

    public InvitationsClient getInvitationsClient() {
        return mInvitationsClient;
    }

    /**
     * The account the current clients were built for. onConnected compares it by reference to skip
     * rebuilding the clients when handed the same account object.
     */
    private GoogleSignInAccount mSignedInAccount = null;
    /**
     * A single callback instance, so the exact object registered in onConnected is the one
     * unregistered in onPause. Both events are forwarded to this activity's own handlers.
     */
    private InvitationCallback mInvitationCallback = new InvitationCallback() {
        @Override
        public void onInvitationReceived(@NonNull Invitation invitation) {
            MultiplayerGameActivity.this.onInvitationReceived(invitation);
        }

        @Override
        public void onInvitationRemoved(@NonNull String invitationId) {
            MultiplayerGameActivity.this.onInvitationRemoved(invitationId);
        }
    };


    /**
     * Rebuilds the multiplayer and invitations clients only when the account object differs, then
     * starts the async player lookup that completes the sign-in state. The callback registration
     * and the activation-hint check run on every call, so each resume re-registers the callback,
     * and an app opened from an invitation accepts it immediately.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d(TAG, "onConnected(): connected to Google APIs");
        if (mSignedInAccount != googleSignInAccount) {

            mSignedInAccount = googleSignInAccount;

            // update the clients
            mRealTimeMultiplayerClient = Games.getRealTimeMultiplayerClient(this, googleSignInAccount);

            mInvitationsClient = Games.getInvitationsClient(this, googleSignInAccount);


            // get the current player from the PlayersClient
            PlayersClient playersClient = Games.getPlayersClient(this, googleSignInAccount);
            playersClient.getCurrentPlayer()
                    .addOnCompleteListener(new OnCompleteListener<Player>() {
                        @Override
                        public void onComplete(@NonNull Task<Player> task) {
                            if (task.isSuccessful()) {
                                Player result = task.getResult();
                                mPlayer = result;
                                application.getAppManager().getStateService().setPlayer(result);
                            } else {
                                // A failed player lookup clears the account and clients and shows
                                // the error, leaving mPlayer as it was; the cast assumes the
                                // task's exception is an ApiException.
                                onDisconnected();

                                ApiException apiException = (ApiException) task.getException();
                                handleException(apiException, "There was a problem getting the player id!");
                            }
                        }
                    });
        }

        // register listener so we are notified if we receive an invitation to play
        // while we are in the game
        mInvitationsClient.registerInvitationCallback(mInvitationCallback);

        // get the invitation from the connection hint
        GamesClient gamesClient = Games.getGamesClient(this, googleSignInAccount);
        // The activation hint carries an invitation when the app was opened from one. A hint
        // without an invitation, or with an invitation lacking an ID, is ignored.
        gamesClient.getActivationHint()
                .addOnSuccessListener(new OnSuccessListener<Bundle>() {
                    @Override
                    public void onSuccess(Bundle hint) {
                        if (hint != null) {
                            Invitation invitation =
                                    hint.getParcelable("invitation");
                            if (invitation != null && invitation.getInvitationId() != null) {
                                Log.d(TAG, "onConnected: connection hint has a room invite!");
                                acceptInviteToRoom(invitation);
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Not launched from an invitation, no big deal.
                    }
                });
    }

    /**
     * Builds a Task failure listener that reports through handleException, using the given text as
     * the context line; the opponent picker and the inbox request both use it.
     */
    public  OnFailureListener createFailureListener(final String string) {
        return new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                handleException(e, string);
            }
        };
    }

    /**
     * Only an ApiException carries a status code. Any other exception keeps status 0, which
     * produces no dialog. Each listed code maps to its own message resource, and any other
     * non-zero code gets a generic message that names the code through GamesClientStatusCodes.
     */
    private void handleException(Exception ex, String details) {
        int status = 0;

        if (ex instanceof ApiException) {
            ApiException apiException = (ApiException) ex;
            status = apiException.getStatusCode();
        }

        String errorString = null;
        switch (status) {
            case 0:
                // no status code, nothing to report
                break;
            case 26595:
                errorString = getString(R.string.match_error_already_rematched);
                break;
            case 26506:
                errorString = getString(R.string.network_error_operation_failed);
                break;
            case 8:
                errorString = getString(R.string.internal_error);
                break;
            case 26591:
                errorString = getString(R.string.match_error_inactive_match);
                break;
            case 26597:
                errorString = getString(R.string.match_error_locally_modified);
                break;
            case 26581:
                errorString = getString(R.string.status_multiplayer_error_not_trusted_tester);
                break;
            default:
                errorString = getString(R.string.unexpected_status,
                        GamesClientStatusCodes.getStatusCodeString(status));
        }

        // Reached only for status 0, since every other branch sets a message.
        if (errorString == null) {
            return;
        }

        // For example, an ApiException with status 26506 and the details "There was a problem
        // getting the inbox." yields the formatted status text, then a new line, then the
        // network-error message.
        String message = getString(R.string.status_exception_error, details, status, ex);
        message+= "\n"+errorString;

        // The dialog is skipped while the activity is finishing.
        if(!this.isFinishing()) {
            new AlertDialog.Builder(MultiplayerGameActivity.this)
                    .setTitle("Error")
                    .setMessage(message)
                            .setNeutralButton(android.R.string.ok, null)
                    .show();
        }
    }

    /**
     * Clears the account and both clients together, so isSignInToGoogleGame turns false and the
     * next onConnected rebuilds them; mPlayer is left unchanged.
     */
    public void onDisconnected() {
        Log.d(TAG, "onDisconnected()");


        mSignedInAccount = null;
        mRealTimeMultiplayerClient = null;
        mInvitationsClient = null;
    }

    /**
     * Uses the same adapter idea as createRoomUpdateCallback for all twelve room status events,
     * forwarding each to the given listener unchanged. The parameter can be any
     * RoomStatusUpdateListener, whatever its name suggests.
     */
    public static  RoomStatusUpdateCallback
    createRoomStatusUpdateCallback(final RoomStatusUpdateListener matchSimulationManager) {
        return new RoomStatusUpdateCallback() {
            @Override
            public void onRoomConnecting(@Nullable Room room) {
                matchSimulationManager.onRoomConnecting(room);
            }

            @Override
            public void onRoomAutoMatching(@Nullable Room room) {
                matchSimulationManager.onRoomAutoMatching(room);
            }

            @Override
            public void onPeerInvitedToRoom(@Nullable Room room, @NonNull List<String> list) {
                matchSimulationManager.onPeerInvitedToRoom(room, list);
            }

            @Override
            public void onPeerDeclined(@Nullable Room room, @NonNull List<String> list) {
                matchSimulationManager.onPeerDeclined(room, list);
            }

            @Override
            public void onPeerJoined(@Nullable Room room, @NonNull List<String> list) {
                matchSimulationManager.onPeerJoined(room, list);
            }

            @Override
            public void onPeerLeft(@Nullable Room room, @NonNull List<String> list) {
                matchSimulationManager.onPeerLeft(room, list);
            }

            @Override
            public void onConnectedToRoom(@Nullable Room room) {
                matchSimulationManager.onConnectedToRoom(room);
            }

            @Override
            public void onDisconnectedFromRoom(@Nullable Room room) {
                matchSimulationManager.onDisconnectedFromRoom(room);
            }

            @Override
            public void onPeersConnected(@Nullable Room room, @NonNull List<String> list) {
                matchSimulationManager.onPeersConnected(room, list);
            }

            @Override
            public void onPeersDisconnected(@Nullable Room room, @NonNull List<String> list) {
                matchSimulationManager.onPeersDisconnected(room, list);
            }

            @Override
            public void onP2PConnected(@NonNull String s) {
                matchSimulationManager.onP2PConnected(s);
            }

            @Override
            public void onP2PDisconnected(@NonNull String s) {
                matchSimulationManager.onP2PDisconnected(s);
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case RC_JACKPOT_SELECT_PLAYERS:
                handleSelectPlayersResult(resultCode, intent);
                break;
            case RC_JACKPOT_INVITATION_INBOX:
                handleInvitationInboxResult(resultCode, intent);
                break;
            case RC_SIGN_IN:
                handleSingIn(intent);
                break;
            // For the jackpot waiting room, an OK result is only logged. Leaving or cancelling
            // asks the jackpot fragment to leave, but only if it is still the current fragment.
            case RC_JACKPOT_WAITING_ROOM:
                // we got the result from the "waiting room" UI.
                if (resultCode == Activity.RESULT_OK) {
                    // ready to start playing
                    Log.d(TAG, "Starting game (waiting room returned OK).");
                } else if (resultCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
                    // player indicated that they want to leave the room
                    MainActivity activity = (MainActivity) this;
                    if(activity.currentFragment instanceof JackpotSCFragment) {
                        ((JackpotSCFragment)activity.currentFragment).leaveRoom();
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Dialog was cancelled (user pressed back key, for instance),
                    // this means leaving the room too.
                    MainActivity activity = (MainActivity) this;
                    if(activity.currentFragment instanceof JackpotSCFragment) {
                        ((JackpotSCFragment)activity.currentFragment).leaveRoom();
                    }
                }
                break;
            case RC_BATTLESHIP_SELECT_PLAYERS:
                handleSelectPlayersResultBattleship(resultCode, intent);
                break;
            case RC_BATTLESHIP_INVITATION_INBOX:
                handleInvitationInboxResultBattleShip(resultCode, intent);
                break;
            // Battleship, penalties and pack and play share one rule: leaving or cancelling the
            // waiting room cancels the game only when that game's fragment is current, and an OK
            // result needs no action here.
            case RC_WAITING_ROOM_BATTLESHIP:
                if (resultCode == GamesActivityResultCodes.RESULT_LEFT_ROOM
                        || resultCode == Activity.RESULT_CANCELED) {
                    MainActivity activity = (MainActivity) this;
                    if(activity.currentFragment instanceof BattleShipGameFragment) {
                        ((BattleShipGameFragment)activity.currentFragment).cancelGame();
                    }
                }
                break;

            case RC_PENALTIES_SELECT_PLAYERS:
                handleSelectPlayersResultPenalties(resultCode, intent);
                break;
            case RC_PENALTIES_INVITATION_INBOX:
                handleInvitationInboxResultPenalties(resultCode, intent);
                break;
            case RC_WAITING_ROOM_PENALTIES:
                if (resultCode == GamesActivityResultCodes.RESULT_LEFT_ROOM
                        || resultCode == Activity.RESULT_CANCELED) {
                    MainActivity activity = (MainActivity) this;
                    if(activity.currentFragment instanceof PenaltyMultiplayerFragment) {
                        ((PenaltyMultiplayerFragment)activity.currentFragment).cancelGame();
                    }
                }
                break;
            // The world cup's match screen is a child of its WorldCupFragment.
            case RC_WAITING_ROOM_WC_PENALTIES:
                if (resultCode == GamesActivityResultCodes.RESULT_LEFT_ROOM
                        || resultCode == Activity.RESULT_CANCELED) {
                    MainActivity activity = (MainActivity) this;
                    if(activity.currentFragment instanceof WorldCupFragment) {
                        // If the container holds another screen or none at all, the waiting-room
                        // result is dropped.
                        Fragment screen = activity.currentFragment.getChildFragmentManager().findFragmentById(R.id.wc_fragment_container);
                        if(screen instanceof WCPenaltyMultiplayerFragment) {
                            ((WCPenaltyMultiplayerFragment)screen).cancelGame();
                        }
                    }
                }
                break;

            case RC_PACK_AND_PLAY_SELECT_PLAYERS:
                handleSelectPlayersResultPackAndPlay(resultCode, intent);
                break;
            case RC_PACK_AND_PLAY_INVITATION_INBOX:
                handleInvitationInboxResultPackAndPlay(resultCode, intent);
                break;
            case RC_WAITING_ROOM_PACK_AND_PLAY:
                if (resultCode == GamesActivityResultCodes.RESULT_LEFT_ROOM
                        || resultCode == Activity.RESULT_CANCELED) {
                    MainActivity activity = (MainActivity) this;
                    if(activity.currentFragment instanceof PackAndPlayFragment) {
                        ((PackAndPlayFragment)activity.currentFragment).cancelGame();
                    }
                }
                break;

            case RC_WAITING_ROOM_MATCH:
                // An OK result starts the match through matchManager. Leaving or cancelling leaves
                // the room and then returns to the screen for the current simulation kind; if
                // matchManager is null, only the navigation happens.
                if (resultCode == Activity.RESULT_OK) {
                    // ready to start playing
                    Log.d(TAG, "Starting game (waiting room returned OK).");
                    if(matchManager != null) {
                        matchManager.startGame();
                    }
                } else if (resultCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
                    if(matchManager != null) {
                        matchManager.leaveGameRoom();
                    }
                    gotoProperSquadBuilder();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Dialog was cancelled (user pressed back key, for instance),
                    // this means leaving the room too.
                    if(matchManager != null) {
                        matchManager.leaveGameRoom();
                    }
                    gotoProperSquadBuilder();
                }
                break;

            case RC_FRIENDLY_SELECT_PLAYERS:
                handleSelectPlayersResultFriendly(resultCode, intent);
                break;

            case RC_FRIENDLY_INVITATION_INBOX:
                handleInvitationInboxResultFriendly(resultCode, intent);
                break;


        }
    }

    /**
     * Maps the current simulation kind to its screen: DRAFT to prize progress, SQUAD_BUILDER to
     * the squad builder, FUT_CHALLENGE to champions and SEASONS to seasons. Any other value,
     * including null, goes to the tournament screen.
     */
    private void gotoProperSquadBuilder() {

        MainActivity activity = (MainActivity) this;

        if(activity.currentSimulationKind == MainActivity.SimulationKind.DRAFT) {
            activity.gotoDraftPrizeProgress();
        } else if(activity.currentSimulationKind == MainActivity.SimulationKind.SQUAD_BUILDER) {
            activity.gotoSquadBuilder(null);
        } else if(activity.currentSimulationKind == MainActivity.SimulationKind.FUT_CHALLENGE) {
            activity.gotoDogeChampions();
        } else if(activity.currentSimulationKind == MainActivity.SimulationKind.SEASONS) {
            activity.gotoSeasons();
        } else {
            activity.gotoTournament();
        }
    }


    /**
     * The "players" extra holds the picked player IDs. The battleship game opens only when the
     * squad builder battleship fragment is current, and a null invitation marks this player as the
     * host.
     */
    private void handleSelectPlayersResultBattleship(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** select cards UI cancelled, " + response);
            return;
        }
        Fragment currentFragment = ((MainActivity) this).currentFragment;
        ArrayList<String> players = data.getStringArrayListExtra("players");
        if(currentFragment instanceof SquadBuilderBattleShipFragment) {
            ((SquadBuilderBattleShipFragment)currentFragment).gotoBattleShipMultiplayerGame(players, null);
        }
    }



    /**
     * Passes the picked player IDs with a null invitation, while acceptInviteToRoom passes an
     * invitation with null players, so these navigation calls get one or the other.
     */
    private void handleSelectPlayersResultPenalties(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** select cards UI cancelled, " + response);
            return;
        }
        ArrayList<String> players = data.getStringArrayListExtra("players");
        ((MainActivity) this).gotoPenaltiesMuliplayer(players, null);
    }

    /**
     * Same handling as penalties, for pack and play.
     */
    private void handleSelectPlayersResultPackAndPlay(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** select cards UI cancelled, " + response);
            return;
        }
        ArrayList<String> players = data.getStringArrayListExtra("players");
        ((MainActivity) this).gotoPackAndPlayMuliplayer(players, null);
    }

    /**
     * Same handling for the friendly match.
     */
    private void handleSelectPlayersResultFriendly(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** select cards UI cancelled, " + response);
            return;
        }
        ArrayList<String> players = data.getStringArrayListExtra("players");
        ((MainActivity) this).gotoFriendlyMatchMuliplayer(players, null);
    }

    /**
     * The match waiting-room branch checks this for null before each use.
     */
    public MatchSimulationManager matchManager = null;

    /**
     * Unlike the other select handlers, this passes the result code on unchecked, so the jackpot
     * fragment deals with cancellation itself.
     */
    private void handleSelectPlayersResult(int response, Intent data) {
        MainActivity activity = (MainActivity) this;
        if(activity.currentFragment instanceof JackpotSCFragment) {
            ((JackpotSCFragment)activity.currentFragment).handleSelectPlayersResult(response, data);
        }
    }

    /**
     * The battleship inbox result is accepted without a variant check, so acceptInviteToRoom alone
     * decides where the invitation leads.
     */
    private void handleInvitationInboxResultBattleShip(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** invitation inbox UI cancelled, " + response);
            return;
        }

        Log.d(TAG, "Invitation inbox UI succeeded.");
        Invitation invitation = data.getExtras().getParcelable("invitation");

        mIncomingInvitation = null;
        findViewById(R.id.invitation_popup).setVisibility(View.GONE);

        // accept invitation
        acceptInviteToRoom(invitation);
    }

    /**
     * Accepts the picked invitation only when it is a penalties one; any other variant gets an
     * explanatory dialog and is not accepted. Either way the popup is hidden and the pending
     * invitation dropped.
     */
    private void handleInvitationInboxResultPenalties(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** invitation inbox UI cancelled, " + response);
            return;
        }

        Log.d(TAG, "Invitation inbox UI succeeded.");
        Invitation invitation = data.getExtras().getParcelable("invitation");

        mIncomingInvitation = null;
        findViewById(R.id.invitation_popup).setVisibility(View.GONE);

        // 768 = penalties invitation
        if(invitation.getVariant() == 768) {
            Log.i(TAG, "variant ok");
            // accept invitation
            acceptInviteToRoom(invitation);
        } else {
            Log.i(TAG, "dialog");
            makeSimpleDialog(this, getString(R.string.not_penalty_invitation)).show();
        }

    }

    /**
     * Applies the same variant gate, for pack and play invitations.
     */
    private void handleInvitationInboxResultPackAndPlay(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** invitation inbox UI cancelled, " + response);
            return;
        }

        Log.d(TAG, "Invitation inbox UI succeeded.");
        Invitation invitation = data.getExtras().getParcelable("invitation");

        mIncomingInvitation = null;
        findViewById(R.id.invitation_popup).setVisibility(View.GONE);

        // 888 = pack and play invitation
        if(invitation.getVariant() == 888) {
            Log.i(TAG, "variant ok");
            // accept invitation
            acceptInviteToRoom(invitation);
        } else {
            Log.i(TAG, "dialog");
            makeSimpleDialog(this, getString(R.string.not_pack_and_play_invitation)).show();
        }
    }


    /**
     * Applies the same variant gate, for friendly match invitations.
     */
    private void handleInvitationInboxResultFriendly(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** invitation inbox UI cancelled, " + response);
            return;
        }

        Log.d(TAG, "Invitation inbox UI succeeded.");
        Invitation invitation = data.getExtras().getParcelable("invitation");

        mIncomingInvitation = null;
        findViewById(R.id.invitation_popup).setVisibility(View.GONE);

        // 1350 = friendly match invitation
        if(invitation.getVariant() == 1350) {
            Log.i(TAG, "variant ok");
            // accept invitation
            acceptInviteToRoom(invitation);
        } else {
            Log.i(TAG, "dialog");
            makeSimpleDialog(this, getString(R.string.not_friendly_match_invitation)).show();
        }
    }

    // Variants: 1 coin jackpot, 998 trade, 1669 battleship, 768 penalties, 1350 friendly match, 888 pack and play
    void acceptInviteToRoom(Invitation invitation) {

        // Routes the invitation by variant to the matching MainActivity screen, with the
        // invitation and no player list. A battleship invitation is dropped unless the battleship
        // squad fragment is current, and a variant outside the listed ones opens nothing.
        if(invitation.getVariant() == 998) {
            MainActivity mainActivity = (MainActivity) this;
            mainActivity.gotoNewTrade(null, invitation);
        } else if(invitation.getVariant() == 1) {
            ((MainActivity) this).gotoJackpotSC(invitation);
        } else if(invitation.getVariant() == 1669) {
            MainActivity mainActivity = (MainActivity) this;
            if(mainActivity.currentFragment instanceof SquadBuilderBattleShipFragment) {
                ((SquadBuilderBattleShipFragment)mainActivity.currentFragment).gotoBattleShipMultiplayerGame(null, invitation);
            }

        } else if(invitation.getVariant() == 768) {
            MainActivity mainActivity = (MainActivity) this;
            mainActivity.gotoPenaltiesMuliplayer(null, invitation);
        } else if(invitation.getVariant() == 1350) {
            MainActivity mainActivity = (MainActivity) this;
            mainActivity.gotoFriendlyMatchMuliplayer(null, invitation);
        } else if(invitation.getVariant() == 888) {
            MainActivity mainActivity = (MainActivity) this;
            mainActivity.gotoPackAndPlayMuliplayer(null, invitation);
        }

        // The popup cleanup runs for every variant, but only when the current layout has the
        // popup; otherwise mIncomingInvitation stays set.
        if(findViewById(R.id.invitation_popup)!=null) {
            findViewById(R.id.invitation_popup).setVisibility(View.GONE);
            mIncomingInvitation = null;
        }
    }


    /**
     * Always stores the invitation, replacing any earlier one. Trade and unlisted variants,
     * including jackpot's 1, get text and the popup. For battleship the text is chosen but the
     * flag stays false, so neither the text view nor the popup is updated. Penalties, friendly and
     * pack and play leave both untouched.
     */
    public void onInvitationReceived(final Invitation invitation) {
        // We got an invitation to play a game! So, store it in
        // mIncomingInvitation
        // and show the popup on the screen.
        Log.i(TAG, "Invitation recived!");
        mIncomingInvitation = invitation;

        boolean showInvitationText = false;
        String wantToText = "";

        if(invitation.getVariant() == 998){
            wantToText = getString(R.string.wants_to_trade);
            showInvitationText = true;
        } else if(invitation.getVariant() == 1669){
            wantToText = getString(R.string.wants_to_play_battleship);
        } else if(invitation.getVariant() == 768
                || invitation.getVariant() == 1350
                || invitation.getVariant() == 888){
            // no popup for these variants
        } else {
            showInvitationText = true;
            wantToText = getString(R.string.is_inviting_you);
        }

        if(showInvitationText) {
            TextView invitationText = (TextView) findViewById(R.id.incoming_invitation_text);
            // If the current layout lacks the text view, the popup is not shown either.
            if(invitationText != null) {
                // The line reads as the inviter's display name, one space, then the chosen phrase;
                // for a trade invitation that is the name followed by the wants-to-trade text.
                invitationText
                        .setText(invitation.getInviter().getDisplayName() + " " +
                                wantToText);

                showInvitationIfNeeded();
            }
        }

    }

    /**
     * Shows the popup when an invitation is pending and is not battleship, penalties or pack and
     * play, and hides it otherwise. Calling it again at any time makes the popup match
     * mIncomingInvitation.
     */
    public void showInvitationIfNeeded() {
        boolean showInvitation = mIncomingInvitation != null && mIncomingInvitation.getVariant() != 1669
                && mIncomingInvitation.getVariant() != 768
                && mIncomingInvitation.getVariant() != 888;

        Log.i(TAG, "showPopup!!");
        final View popup = findViewById(R.id.invitation_popup);

        if(popup != null) {
            popup.setVisibility(showInvitation ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Clears and hides only when the removed ID matches the pending invitation; removing any other
     * invitation leaves the popup alone.
     */
    public void onInvitationRemoved(String invitationId) {
        if (mIncomingInvitation != null && mIncomingInvitation.getInvitationId().equals(invitationId)) {
            mIncomingInvitation = null;
            final View popup = findViewById(R.id.invitation_popup);
            if(popup != null) {
                popup.setVisibility(View.GONE);
            }
        }
    }


    ////JACKPOT menu...
    public void onClickJackpot(View view) {
        // Entry needs at least 10 coins: with 9 a toast appears, and with 10 the screen id is
        // recorded and the jackpot screen opens with no invitation.
        if(getCoins() < 10) {
            Toast.makeText(getApplicationContext(), R.string.not_enough_coins, Toast.LENGTH_SHORT).show();
        } else {
            currScreenMiniGames = R.id.screen_jackpot_menu;
            gotoJackpotSC();
        }
    }

    /**
     * Resolves the 2048 leaderboard resource and submits the score; nothing is sent when not
     * signed in.
     */
    public void submitScore2048(int score) {
        submitScore(getString(R.string.leaderboard_2048_best_score), score);
    }

    /**
     * Submits the price of the top-12 players, as computed by the card service, as the leaderboard
     * score.
     */
    public void submitScoreTop12() {
        CardService cardService = application.getAppManager().getCardService();
        submitScore(getString(R.string.leaderboard_best_top_12_players), cardService.getTop12Players().price);
    }

    /**
     * Opens the jackpot screen as host, passing no invitation.
     */
    private void gotoJackpotSC() {
        MainActivity mainActivity = (MainActivity) this;
        mainActivity.gotoJackpotSC(null);
    }


    /**
     * getSelectOpponentsIntent(1, 1) means exactly one opponent; the result returns under
     * RC_FRIENDLY_SELECT_PLAYERS.
     */
    public void invatePlayerToFriendlyMatch() {
        invitePlayersToMultiplayerGame(1, RC_FRIENDLY_SELECT_PLAYERS);
    }

    /**
     * Applies the same 10-coin minimum as onClickJackpot before letting the user pick 1 to 3
     * opponents.
     */
    public void onClickInvateJackpotPlayers(View view) {
        if(notEnoughMoney()) {
            showNotEnoughMoneyToast();
            return;
        }
        invitePlayersToMultiplayerGame(3, RC_JACKPOT_SELECT_PLAYERS);
    }

    /**
     * One-opponent pickers; each passes its own request code, which onActivityResult matches
     * against its cases.
     */
    public void invatePlayersBattleship() {
        invitePlayersToMultiplayerGame(1, RC_BATTLESHIP_SELECT_PLAYERS);
    }

    public void invatePlayersPenalties() {
        invitePlayersToMultiplayerGame(1, RC_PENALTIES_SELECT_PLAYERS);
    }


    public void invatePlayersWCPenalties() {
        invitePlayersToMultiplayerGame(1, RC_WC_PENALTIES_SELECT_PLAYERS);
    }

    public void onClickInvatePlayerToPenalties(View view) {
        invitePlayersToMultiplayerGame(1, RC_PENALTIES_SELECT_PLAYERS);
    }

    public void onClickInvatePlayerToWCPenalties(View view) {
        invitePlayersToMultiplayerGame(1, RC_WC_PENALTIES_SELECT_PLAYERS);
    }

    public void onClickInvatePlayerToPackAndPlay(View view) {
        invitePlayersToMultiplayerGame(1, RC_PACK_AND_PLAY_SELECT_PLAYERS);
    }

    /**
     * The request code chosen here decides which inbox handler, and so which variant check,
     * processes the picked invitation; the jackpot code applies none.
     */
    public void onClickSeeInvitation(View view) {
        seeInvitation(RC_JACKPOT_INVITATION_INBOX);
    }

    public void onClickSeeInvitationPenalties(View view) {
        seeInvitation(RC_PENALTIES_INVITATION_INBOX);
    }

    public void onClickSeeInvitationPackAndPlay(View view) {
        seeInvitation(RC_PACK_AND_PLAY_INVITATION_INBOX);
    }

    public void seeInvitationsBattleship() {
        seeInvitation(RC_BATTLESHIP_INVITATION_INBOX);
    }


    public void seeInvitationFriendlyMatch() {
        seeInvitation(RC_FRIENDLY_INVITATION_INBOX);
    }


    /**
     * Read from the shared state service on every call, so it reflects the latest balance.
     */
    public long getCoins() {
        return application.getAppManager().getStateService().getCoins();
    }

    /**
     * Uses the same 10-coin threshold as onClickJackpot; 9 coins counts as not enough.
     */
    private boolean notEnoughMoney() {
        return getCoins() < 10;
    }

    private void showNotEnoughMoneyToast() {
        Toast.makeText(getApplicationContext(), getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns a created but not yet shown dialog whose single OK button just closes it; callers
     * must call show themselves.
     */
    public static Dialog makeSimpleDialog(Activity activity, String text) {
        return (new AlertDialog.Builder(activity)).setMessage(text)
                .setNeutralButton(android.R.string.ok, null).create();
    }
}
