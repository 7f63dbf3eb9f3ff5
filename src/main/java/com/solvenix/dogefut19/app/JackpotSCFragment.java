/*
 * Runs a timed jackpot mini-game, either against three simulated opponents whose scores are
 * generated on the device or against real players in a Play Games real-time room. Menu buttons
 * lead to startBootGame, which builds a MultiplayerGame from four local participants and posts one
 * delayed final score per opponent, or to startQuickGame and handleSelectPlayersResult, which
 * build a RoomConfig; room events then arrive in the listener methods here, and onRoomConnected
 * builds the networked MultiplayerGame. Both paths end in startGame, which drives a
 * once-per-second countdown through gameTick. Score buttons feed scorePoints, the game's
 * broadcastScore callback packs 9-byte messages for peers, and onRealTimeMessageReceived unpacks
 * theirs. leaveRoom stops timers, rendering and the room, and is the shared exit for back presses
 * and game end.
 */
package com.solvenix.dogefut19.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.draw.GameView;
import com.solvenix.dogefut19.jackpot.MultiplayerGame;
import com.solvenix.dogefut19.jackpot.MultiplayerGameActivity;
import com.solvenix.dogefut19.jackpot.SimpleParticipant;
import com.solvenix.dogefut19.jackpot.SimpleParticipantGoogle;
import com.solvenix.dogefut19.jackpot.SimpleParticipantImpl;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.dogefut19.utils.BytesUtils;
import com.google.android.gms.games.GamesCallbackStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Implements the three room listener interfaces itself, so the fragment is registered as the
 * message listener and handed to the MultiplayerGameActivity callback factories when a RoomConfig
 * is built.
 */
public class JackpotSCFragment extends Fragment implements OnRealTimeMessageReceivedListener, RoomStatusUpdateListener, RoomUpdateListener {

    final static String TAG = "oldminigames";
    /**
     * Screen ids toggled by setScreensVisibility; at most one of them is visible at a time, and
     * ids missing from the inflated layout are skipped.
     */
    final static int[] SCREENS = {
            R.id.screen_game, R.id.screen_wait, R.id.screen_jackpot_menu, R.id.screen_bot_levels, R.id.fragment_container
    };
    static final int GAME_DURATION = 15; // game duration, seconds.
    /**
     * One type byte, four score bytes and four seed bytes; broadcastScore overwrites and reuses
     * this single buffer on every call, and its length is also the minimum accepted for incoming
     * messages.
     */
    byte[] mMsgBuf = new byte[9];
    /**
     * Last built room configuration; leaveRoom passes it back to leave() together with mRoomId.
     */
    RoomConfig roomConfig;
    /**
     * Stays -1 until the first game; startGame sets GAME_DURATION, and leaveRoom sets 0, which
     * also makes the tick runnable stop reposting itself.
     */
    int mSecondsLeft = -1; // how long until the game ends (seconds)
    private ViewGroup mainView;
    private ViewGroup container;
    private LayoutInflater inflater;
    private AppManager appManager;
    private MainActivity mainActivity;
    private StateService stateService;
    private MultiplayerGame multiplayerGame;
    /**
     * Set to "AAA" for a local game and to the room participant ID otherwise; broadcastScore skips
     * this ID and onPeerLeft ignores it.
     */
    private String mMyId = null; // my Participant ID in the currently active game
    // Room ID where the currently active game is taking place; null if we're
    // not playing.
    String mRoomId = null;
    private RoomStatusUpdateCallback roomStatusUpdateCallback;
    private RoomUpdateCallback roomUpdateCallback;
    /**
     * handlerTick drives the countdown; the three cat handlers each post exactly one delayed final
     * score in a local game. leaveRoom clears all four.
     */
    private Handler handlerTick;
    private Handler handlerCat1;
    private Handler handlerCat2;
    private Handler handlerCat3;

    /**
     * Inflates the layout and caches shared objects; the casts require the host activity to be a
     * MainActivity and the application to be an OpenPackApplication, or a ClassCastException is
     * thrown here.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.jackpot_sc_layout, container, false);
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        mainActivity = (MainActivity) getActivity();
        stateService = mainActivity.getStateService();
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, this.getClass().getSimpleName(), null);

        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            // The recreated activity no longer knows which screen was shown, so the menu shows.
            mainActivity.currScreenMiniGames = R.id.screen_jackpot_menu;
        }
        // Runs on every view creation, so click listeners are bound to the freshly inflated views
        // and the stored screen is shown again.
        showDraw();
    }

    /**
     * Three cases: from the game screen the room is left and the player returns to a menu inside
     * this fragment; from the waiting screen the room is left and the mini-games menu opens; from
     * any other screen the mini-games menu opens without touching the room.
     */
    public void onBackPressed() {
        if (mainActivity.currScreenMiniGames == R.id.screen_game) {
            leaveRoom();
            // A local game returns to the level picker so another level can be chosen; a networked
            // game returns to the jackpot menu.
            switchToScreen(multiplayerGame != null && multiplayerGame.isBotGame() ? R.id.screen_bot_levels : R.id.screen_jackpot_menu);
            mainActivity.updateCoinsMenuItem();
        } else {
            if (mainActivity.currScreenMiniGames == R.id.screen_wait) {
                leaveRoom();
                mainActivity.gotoMiniGamesMenu();
                mainActivity.updateCoinsMenuItem();
            } else {
                mainActivity.gotoMiniGamesMenu();
            }
        }
    }

    /**
     * Shows the view whose id equals currentScreen and hides every other listed view; passing null
     * hides all of them.
     */
    private void setScreensVisibility(Integer currentScreen) {
        for (int id : SCREENS) {
            View el = mainView.findViewById(id);
            if (el != null) {
                boolean visible = currentScreen != null && currentScreen == id;
                el.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

    }

    /**
     * Restores the screen stored in mainActivity, binds every button on the screens, and finally
     * joins a pending invitation if the activity holds one.
     */
    public void showDraw() {
        switchToScreen(mainActivity.currScreenMiniGames);

        mainView.findViewById(R.id.add_button_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAdd10(v);
            }
        });


        mainView.findViewById(R.id.add_button_100).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAdd100(v);
            }
        });

        mainView.findViewById(R.id.add_button_1000).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAdd1000(v);
            }
        });

        mainView.findViewById(R.id.add_button_10000).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAdd10000(v);
            }
        });

        mainView.findViewById(R.id.add_button_100k).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAdd100k(v);
            }
        });

        mainView.findViewById(R.id.button_see_invitations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onClickSeeInvitation(v);
            }
        });

        mainView.findViewById(R.id.button_invite_players).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onClickInvateJackpotPlayers(v);
            }
        });

        mainView.findViewById(R.id.button_quick_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickQuickGame(v);
            }
        });

        // Buttons are offset by one: bot_level_1 calls botLevel2, up to bot_level_4 calling
        // botLevel5.
        mainView.findViewById(R.id.bot_level_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                botLevel2(v);
            }
        });

        mainView.findViewById(R.id.bot_level_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                botLevel3(v);
            }
        });

        mainView.findViewById(R.id.bot_level_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                botLevel4(v);
            }
        });

        mainView.findViewById(R.id.bot_level_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                botLevel5(v);
            }
        });

        // An invitation accepted elsewhere is joined as soon as the view is ready, skipping the
        // menu.
        if (mainActivity.jackpotSCInvitation != null) {
            startQuickGame(mainActivity.jackpotSCInvitation);
        }
    }

    /**
     * Each room button stores an index in stateService (novice 0, hard 1, medium 2, the last one
     * 3); switchToScreen reads it back whenever the jackpot menu is shown.
     */
    public void onClickLevelHard(View v) {
        showRoomButtons(1);
        stateService.setRoom(1);
    }

    public void onClickNoviceRoom(View v) {
        showRoomButtons(0);
        stateService.setRoom(0);
    }

    public void onClickMediumRoom(View v) {
        showRoomButtons(2);
        stateService.setRoom(2);
    }

    public void onClickNoEasyRoom(View v) {
        showRoomButtons(3);
        stateService.setRoom(3);
    }

    @Override
    public void onDetach() {
        // Drawables are unbound from the view tree before the fragment detaches.
        ActivityUtils.unbindDrawablesOnStop(mainView);

        super.onDetach();
    }

    /**
     * Each level fixes the score range for the three opponents and the game's coin limit:
     * 1000–2000, 2000–4000, 3000–6000 and 4000–10000.
     */
    public void botLevel2(View v) {
        startBootGame(1000, 2000);
    }

    public void botLevel3(View v) {
        startBootGame(2000, 4000);
    }

    public void botLevel4(View v) {
        startBootGame(3000, 6000);
    }

    public void botLevel5(View v) {
        startBootGame(4000, 10000);
    }

    /**
     * Builds a local game with no room: the player and three opponents are plain
     * SimpleParticipantImpl objects, mRoomId stays null, and the opponents' final scores are
     * posted on timers instead of arriving as messages.
     */
    private void startBootGame(final int minSc, final int maxSc) {
        if (notEnoughMoney()) {
            showNotEnoughMoneyToast();
        } else {
            List<SimpleParticipant> participants = new ArrayList<>();
            // The fixed local ID lets broadcastScore and onPeerLeft tell the player apart; "BBB",
            // "CCC" and "DDD" are the IDs the delayed finalScore calls below refer to.
            mMyId = "AAA";

            SimpleParticipantImpl p1 = new SimpleParticipantImpl();
            p1.setDisplayName("Doge");
            p1.setIconImageUri(null);
            p1.setStatus(2);
            p1.setParticipantId(mMyId);
            participants.add(p1);

            SimpleParticipantImpl p2 = new SimpleParticipantImpl();
            p2.setDisplayName("GreyCat15");
            p2.setIconImageUri(null);
            p2.setStatus(2);
            p2.setParticipantId("BBB");
            participants.add(p2);

            SimpleParticipantImpl p3 = new SimpleParticipantImpl();
            p3.setDisplayName("Cat222");
            p3.setIconImageUri(null);
            p3.setStatus(2);
            p3.setParticipantId("CCC");
            participants.add(p3);

            SimpleParticipantImpl p4 = new SimpleParticipantImpl();
            p4.setDisplayName("CatCatCat");
            p4.setIconImageUri(null);
            p4.setStatus(2);
            p4.setParticipantId("DDD");
            participants.add(p4);

            // Randomizes the order in which participants reach MultiplayerGame, so the player does
            // not always come first.
            Collections.shuffle(participants);

            // No peers exist, so broadcastScore does nothing; game end still goes through
            // leaveRoom to stop timers and rendering. The final true argument marks this as the
            // game that onBackPressed checks with isBotGame.
            multiplayerGame = new MultiplayerGame(participants, mainActivity, new MultiplayerGame.MultiplayerGameCallBack() {
                @Override
                public void broadcastScore(int score, int seed, boolean finalScore) {
                }

                @Override
                public void onGameEnd() {
                    leaveRoom();
                }
            }, mMyId, mainActivity.getCoins(), true);

            // The level's upper score bound doubles as the coin limit; networked games use 200000
            // instead.
            multiplayerGame.setCoinsLimit(maxSc);
            //STATS
            mainActivity.getAppManager().getStateService().increasePlayedJackpots();


            startGame();
            switchToScreen(R.id.screen_game);
            mainActivity.keepScreenOn();

            // Each delay is (1 + nextInt(13)) seconds, so between 1 and 13 s, which is before the
            // countdown's last tick at about 14 s.
            final Random rand = mainActivity.rand;
            handlerCat1 = new Handler();
            handlerCat1.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (multiplayerGame != null) {
                        // The opponent's final score comes from bootRandom within the level range,
                        // paired with an arbitrary random seed.
                        multiplayerGame.finalScore("BBB", bootRandom(rand, minSc, maxSc), rand.nextInt());
                    }
                }

            }, (1 + rand.nextInt(13)) * 1000);

            handlerCat2 = new Handler();
            handlerCat2.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (multiplayerGame != null) {
                        multiplayerGame.finalScore("CCC", bootRandom(rand, minSc, maxSc), rand.nextInt());
                    }
                }

            }, (1 + rand.nextInt(13)) * 1000);

            handlerCat3 = new Handler();
            handlerCat3.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (multiplayerGame != null) {
                        multiplayerGame.finalScore("DDD", bootRandom(rand, minSc, maxSc), rand.nextInt());
                    }
                }

            }, (1 + rand.nextInt(13)) * 1000);
        }
    }

    /**
     * Both game paths require at least 10 coins: 9 blocks the game, 10 allows it.
     */
    private boolean notEnoughMoney() {
        return mainActivity.getCoins() < 10;
    }

    private void showNotEnoughMoneyToast() {
        Toast.makeText(mainActivity, mainActivity.getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns a multiple of 10 from minSc up to but not including maxSc. Example for 1000–2000:
     * max 200, min 100, r from 0 to 99, result 1000 + r*10, so 1000 to 1990. Requires maxSc/10
     * above minSc/10, since Random.nextInt rejects a bound of zero or less; every level satisfies
     * this.
     */
    private int bootRandom(Random rand, int minSc, int maxSc) {
        int max = maxSc / 10;
        int min = minSc / 10;
        int r = rand.nextInt(max - min);

        r = minSc + (r * 10);
        return r;
    }

    /**
     * Safe to call repeatedly: handlers and rendering are stopped each time, but the room is left
     * only while mRoomId is set, and clearing it afterwards prevents a second leave.
     */
    public void leaveRoom() {
        // Zeroing the counter makes the tick runnable return without reposting, even if it is
        // already queued.
        mSecondsLeft = 0;
        Log.d(TAG, "Leaving room.");
        mainActivity.stopPlaying();
        GameView moveBox = mainView.findViewById(R.id.move_box);
        if (moveBox != null) {
            moveBox.stopRendering();
            moveBox.setVisibility(View.GONE);
        }

        if (handlerTick != null) handlerTick.removeCallbacksAndMessages(null);
        if (handlerCat1 != null) handlerCat1.removeCallbacksAndMessages(null);
        if (handlerCat2 != null) handlerCat2.removeCallbacksAndMessages(null);
        if (handlerCat3 != null) handlerCat3.removeCallbacksAndMessages(null);
        if (multiplayerGame != null) multiplayerGame.leaveRoom();

        mainActivity.stopKeepingScreenOn();
        // Local games and rooms that disconnected have no room ID, so no leave request is sent for
        // them.
        if (mRoomId != null) {

            mainActivity.mRealTimeMultiplayerClient.leave(roomConfig, mRoomId);

            mRoomId = null;
        }
    }

    // Called when we are connected to the room. We're not ready to play yet! (maybe not everybody
    // is connected yet).
    @Override
    public void onConnectedToRoom(Room room) {
        // Records this player's participant ID from the signed-in player, and the room ID if
        // onRoomCreated did not already set it, so that a leave before the game starts still has a
        // room to leave.
        Log.d(TAG, "onConnectedToRoom.");

        //get participants and my ID:
        mMyId = room.getParticipantId(mainActivity.getPlayer().getPlayerId());

        // save room ID if its not initialized in onRoomCreated() so we can leave cleanly before the game starts.
        if (mRoomId == null) {
            mRoomId = room.getRoomId();
        }

        Log.d(TAG, "Room ID: " + mRoomId);
        Log.d(TAG, "My ID " + mMyId);
        Log.d(TAG, "<< CONNECTED TO ROOM>>");
    }

    // Called when we've successfully left the room (this happens a result of voluntarily leaving
    // via a call to leaveRoom(). If we get disconnected, we get onDisconnectedFromRoom()).
    @Override
    public void onLeftRoom(int statusCode, @NonNull String roomId) {
        Log.d(TAG, "onLeftRoom, code " + statusCode);
    }

    // Called when we get disconnected from the room.
    @Override
    public void onDisconnectedFromRoom(Room room) {
        // Clearing the ID keeps a later leaveRoom from asking to leave a room that is already
        // gone.
        mRoomId = null;
        Log.i(TAG, "onDisconnectedFromRoom: " + room.getParticipantIds());
    }

    // Called when room is fully created
    @Override
    public void onRoomCreated(int statusCode, @Nullable Room room) {
        Log.d(TAG, "onRoomCreated(" + statusCode + ", " + room + ")");
        // Any non-OK status shows an error and stops; on OK the room is read directly and the
        // waiting room opens.
        if (statusCode != GamesCallbackStatusCodes.OK) {
            Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
            mainActivity.showGameError();
            return;
        }
        mRoomId = room.getRoomId();
        showWaitingRoom(room);
    }

    /**
     * Asks the client for the waiting-room intent and starts it on the activity with
     * RC_JACKPOT_WAITING_ROOM, so the activity receives the result.
     */
    void showWaitingRoom(Room room) {
        // For simplicity, we require everyone to join the game before we start it
        // (this is signaled by Integer.MAX_VALUE).
        mainActivity.mRealTimeMultiplayerClient.getWaitingRoomIntent(room, Integer.MAX_VALUE)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        // The task completes asynchronously; if the fragment has been detached
                        // meanwhile, no activity is started.
                        if (isAdded()) {
                            mainActivity.startActivityForResult(intent, MultiplayerGameActivity.RC_JACKPOT_WAITING_ROOM);
                        }
                    }
                })
                .addOnFailureListener(mainActivity.createFailureListener(
                        "There was a problem getting the waiting room!"));
    }

    // Called when room is fully connected
    @Override
    public void onRoomConnected(int statusCode, Room room) {
        // Builds the networked game once every participant is connected: each Play Games
        // Participant is wrapped in SimpleParticipantGoogle, the game is created with this
        // player's ID and coins, and the countdown starts.
        Log.d(TAG, "onRoomConnected(" + statusCode + ", " + room + ")");
        if (statusCode != GamesCallbackStatusCodes.OK) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            mainActivity.showGameError();
            return;
        }

        List<SimpleParticipant> participants = new ArrayList<>();

        for (Participant p : room.getParticipants()) {
            participants.add(new SimpleParticipantGoogle(p));
            Log.e(TAG, p.getDisplayName() + " status: " + p.getStatus());
        }

        // player3_panel stands in for the game screen's views; if it is absent the room is left
        // instead of starting a game that has no views.
        if (mainView.findViewById(R.id.player3_panel) == null) {
            // game views are missing, so abandon the room
            leaveRoom();
            return;
        }

        // Unlike the local game, score broadcasts go to the fragment's broadcastScore and
        // therefore to the other participants.
        multiplayerGame = new MultiplayerGame(participants, mainActivity, new MultiplayerGame.MultiplayerGameCallBack() {
            @Override
            public void broadcastScore(int score, int seed, boolean finalScore) {
                JackpotSCFragment.this.broadcastScore(score, seed, finalScore);
            }

            @Override
            public void onGameEnd() {
                JackpotSCFragment.this.leaveRoom();
            }
        }, mMyId, mainActivity.getCoins(), false);
        multiplayerGame.setCoinsLimit(200000);

        //STATS
        mainActivity.getAppManager().getStateService().increasePlayedJackpots();


        mainActivity.keepScreenOn();

        startGame();
    }

    // Called when we've successfully joined the room.
    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        // Reached when an invitation is joined through startQuickGame; like a created room, it
        // continues to the waiting room and then to onRoomConnected.
        Log.d(TAG, "onJoinedRoom(" + statusCode + ", " + room + ")");
        if (statusCode != GamesCallbackStatusCodes.OK) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            mainActivity.showGameError();
            return;
        }
        // show the waiting room UI
        showWaitingRoom(room);
    }

    // Room status updates are all passed on to updateRoom().
    @Override
    public void onPeerDeclined(Room room, @NonNull List<String> arg1) {
        updateRoom(room);
    }

    @Override
    public void onPeerInvitedToRoom(Room room, @NonNull List<String> arg1) {
        updateRoom(room);
    }

    @Override
    public void onP2PDisconnected(@NonNull String participant) {
    }

    @Override
    public void onP2PConnected(@NonNull String participant) {
    }

    @Override
    public void onPeerJoined(Room room, @NonNull List<String> arg1) {
        updateRoom(room);
    }

    @Override
    public void onPeerLeft(Room room, @NonNull List<String> peersWhoLeft) {
        // Tells the running game about each participant who left, skipping null IDs, this player's
        // own ID, and the case where no game has been built yet.
        for (String participantId : peersWhoLeft) {
            if (participantId != null && !participantId.equals(mMyId) && multiplayerGame != null) {
                multiplayerGame.onPlayerLeftRoom(participantId);

            }
        }
        updateRoom(room);
    }

    @Override
    public void onRoomAutoMatching(Room room) {
        updateRoom(room);
    }

    @Override
    public void onRoomConnecting(Room room) {
        updateRoom(room);
    }

    @Override
    public void onPeersConnected(Room room, @NonNull List<String> peers) {
        updateRoom(room);
    }

    @Override
    public void onPeersDisconnected(Room room, @NonNull List<String> peers) {
        updateRoom(room);

    }

    void updateRoom(Room r) {
    }

    /**
     * Requires multiplayerGame to be set. Countdown trace: the immediate gameTick takes 15 to 14,
     * then one tick per second takes it down to 0 at about 14 s; the next run sees 0 and stops
     * reposting, so the game receives 15 ticks.
     */
    void startGame() {
        switchToScreen(R.id.screen_game);
        multiplayerGame.startGame();
        mSecondsLeft = GAME_DURATION;
        handlerTick = new Handler();
        gameTick();
        // The runnable reposts itself only after a tick, so the loop ends by itself when the count
        // reaches 0 or when leaveRoom zeroes it.
        handlerTick.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSecondsLeft <= 0) return;
                gameTick();
                handlerTick.postDelayed(this, 1000);
            }
        }, 1000);
    }

    /**
     * The screen is stored on mainActivity rather than in the fragment, so onBackPressed and a
     * recreated view can read it; showing the menu also reapplies the saved room index.
     */
    private void switchToScreen(int screenId) {
        // make the requested screen visible; hide all others.
        mainActivity.currScreenMiniGames = screenId;
        if (mainActivity.currScreenMiniGames == R.id.screen_jackpot_menu) {
            showRoomButtons(stateService.getRoom());
        }
        setScreensVisibility(mainActivity.currScreenMiniGames);
    }

    /**
     * The counter never drops below 0, so ticks after the end keep passing 0 to the game.
     */
    void gameTick() {
        if (mSecondsLeft > 0)
            --mSecondsLeft;
        multiplayerGame.gameTick(mSecondsLeft);
    }

    /**
     * Requires a game to exist; the buttons that call this only have one after startBootGame or
     * onRoomConnected.
     */
    void scorePoints(int prize) {
        multiplayerGame.scorePoints(prize);
    }

    /*
     * COMMUNICATIONS SECTION. Methods that implement the game's network
     * protocol.
     */
    // Called when we receive a real-time message from the network.
    // Messages in our game are made up of 9 bytes: the first one is 'F' or 'U'
    // indicating whether it's a final or interim score, the next four are the
    // score and the last four are the seed.
    @Override
    public void onRealTimeMessageReceived(RealTimeMessage rtm) {
        // Messages shorter than 9 bytes are dropped with a warning; longer ones are read from
        // their first 9 bytes and the rest is ignored.
        byte[] buf = rtm.getMessageData();
        String sender = rtm.getSenderParticipantId();
        if (buf == null || buf.length < mMsgBuf.length) {
            Log.w(TAG, "Message with unexpected length received from " + sender);
            return;
        }
        Log.d(TAG, "Message received: " + (char) buf[0] + "/" + (int) buf[1]);

        // A message whose first byte is neither 'F' nor 'U' is ignored.
        if (buf[0] == 'F' || buf[0] == 'U') {
            // score update.
            int existingScore = BytesUtils.fromByteArray(Arrays.copyOfRange(buf, 1, 5));
            boolean finalScore = (char) buf[0] == 'F';
            if (finalScore) {
                // The seed is decoded only for final scores; interim updates carry a seed that is
                // never read.
                int existingSeed = BytesUtils.fromByteArray(Arrays.copyOfRange(buf, 5, 9));
                Log.i(TAG, "Received seed" + existingSeed);
                multiplayerGame.finalScore(sender, existingScore, existingSeed);
            } else {
                Log.i(TAG, "Received price" + existingScore);
                multiplayerGame.updateScore(sender, existingScore);
            }
        }
    }

    // Broadcast my score to everybody else.
    void broadcastScore(int prize, int seed, boolean finalScore) {
        // First byte in message indicates whether it's a final score or not
        mMsgBuf[0] = (byte) (finalScore ? 'F' : 'U');

        // Bytes 1-4 are the score, bytes 5-8 the seed.
        mMsgBuf[1] = (byte) (prize >>> 24);
        // Each value is written most significant byte first: a prize of 1000 (0x000003E8) gives
        // 0x00, 0x00, 0x03, 0xE8 in bytes 1 to 4.
        mMsgBuf[2] = (byte) (prize >>> 16);
        mMsgBuf[3] = (byte) (prize >>> 8);
        mMsgBuf[4] = (byte) prize;

        mMsgBuf[5] = (byte) (seed >>> 24);
        mMsgBuf[6] = (byte) (seed >>> 16);
        mMsgBuf[7] = (byte) (seed >>> 8);
        mMsgBuf[8] = (byte) seed;

        // Send to every other participant.
        for (SimpleParticipant p : multiplayerGame.getParticipant()) {
            // This player is skipped, and so is anyone not in the joined state, so nothing is sent
            // to peers who are still connecting or have left.
            if (p.getParticipantId().equals(mMyId)) {
                continue;
            }
            if (p.getStatus() != Participant.STATUS_JOINED) {
                Log.w(TAG, "p.getStatus() != Participant.STATUS_JOINED " + p.getParticipantId() + " " + p.getStatus());
                continue;
            }
            // With no room ID nothing is sent at all; a final score uses reliable delivery and an
            // interim score uses unreliable delivery.
            if (finalScore) {
                // final score notification must be sent via reliable message
                if (mRoomId != null) {
                    Log.i(TAG, "sending finalScore to: " + p.getParticipantId());
                    mainActivity.mRealTimeMultiplayerClient.sendReliableMessage(mMsgBuf, mRoomId,
                            p.getParticipantId(), null);
                }
            } else {
                // it's an interim score notification, so we can use unreliable
                if (mRoomId != null) {
                    Log.i(TAG, "sending midScore to: " + p.getParticipantId());
                    mainActivity.mRealTimeMultiplayerClient.sendUnreliableMessage(mMsgBuf, mRoomId,
                            p.getParticipantId());
                }
            }
        }
    }

    /**
     * Each score button adds its fixed amount through scorePoints: 10, 100, 1000, 10000 or 100000.
     */
    public void onClickAdd10(View v) {
        scorePoints(10);
    }

    public void onClickAdd100(View v) {
        scorePoints(100);
    }

    public void onClickAdd1000(View v) {
        scorePoints(1000);
    }

    public void onClickAdd10000(View v) {
        scorePoints(10000);
    }

    public void onClickAdd100k(View v) {
        scorePoints(100000);
    }

    /**
     * With null this creates a new auto-matched room; with an invitation it joins that room. In
     * both cases the waiting screen shows until the room callbacks report progress.
     */
    void startQuickGame(Invitation invitation) {
        // quick-start a game with 1 to 3 randomly selected opponents
        // all of this functionality is handled behind the scenes
        // and in the onRoomConnected() method below
        roomUpdateCallback = MultiplayerGameActivity.createRoomUpdateCallback(this);
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(roomUpdateCallback);
        roomConfigBuilder.setOnMessageReceivedListener(this);
        roomStatusUpdateCallback = MultiplayerGameActivity.createRoomStatusUpdateCallback(this);
        roomConfigBuilder.setRoomStatusUpdateCallback(roomStatusUpdateCallback);

        setVariant(roomConfigBuilder);

        switchToScreen(R.id.screen_wait);
        mainActivity.keepScreenOn();

        // Asks auto-matching for between 1 and 3 opponents, with an exclusive bitmask of 0.
        roomConfigBuilder.setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 3, 0));

        if (invitation != null) {
            roomConfigBuilder.setInvitationIdToAccept(invitation.getInvitationId());
        }
        mainActivity.keepScreenOn();
        // Saved so leaveRoom can pass the same configuration to leave().
        roomConfig = roomConfigBuilder.build();

        // An invitation ID was set on the builder above only when one exists, so join is used only
        // for invitations and create otherwise.
        if (invitation != null) {
            mainActivity.mRealTimeMultiplayerClient.join(roomConfig);

        } else {
            mainActivity.mRealTimeMultiplayerClient.create(roomConfig);

        }
    }

    private void showRoomButtons(int room) {
    }

    /**
     * Coins are checked first; the room is started only when the player is signed in to Play
     * Games, otherwise the connect dialog is shown instead.
     */
    public void onClickQuickGame(View v) {
        if (notEnoughMoney()) {
            showNotEnoughMoneyToast();
        } else {
            if (mainActivity.isSignInToGoogleGame()) {
                startQuickGame(null);
            } else {
                mainActivity.showGooglePlayConnectDialog();
            }
        }
    }

    // Handles the result of the player selection screen and creates the room.
    public void handleSelectPlayersResult(int response, Intent data) {
        // Handles the player-selection result: cancelled results stop here; otherwise the invitees
        // and optional auto-match limits are read from the intent and a new room is created.
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** select cards UI cancelled, " + response);
            return;
        }

        Log.d(TAG, "Select cards UI succeeded.");

        // get the invitee list
        ArrayList<String> invitees = data.getStringArrayListExtra("players");
        // The invitee list is read from the "players" extra and added to the room as players to
        // invite.
        Log.d(TAG, "Invitee count: " + invitees.size());

        // get the automatch criteria
        Bundle autoMatchCriteria = null;
        int minAutoMatchPlayers = data.getIntExtra("min_automatch_players", 0);
        int maxAutoMatchPlayers = data.getIntExtra("max_automatch_players", 0);

        // Auto-match criteria are added only when either limit is positive; with both limits at 0
        // the room contains only the invited players.
        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
            autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
                    minAutoMatchPlayers, maxAutoMatchPlayers, 0);
            Log.d(TAG, "Automatch criteria: " + autoMatchCriteria);
        }

        // create the room
        Log.d(TAG, "Creating room...");

        roomUpdateCallback = MultiplayerGameActivity.createRoomUpdateCallback(this);

        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(roomUpdateCallback);
        roomConfigBuilder.addPlayersToInvite(invitees);
        roomConfigBuilder.setOnMessageReceivedListener(this);
        roomStatusUpdateCallback = MultiplayerGameActivity.createRoomStatusUpdateCallback(this);
        roomConfigBuilder.setRoomStatusUpdateCallback(roomStatusUpdateCallback);

        if (autoMatchCriteria != null) {
            roomConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        }
        setVariant(roomConfigBuilder);

        // show the waiting room UI
        if (isAdded()) {
            // If the fragment is no longer added, nothing is switched or created, so no room is
            // opened without a screen to show it.
            switchToScreen(R.id.screen_wait);
            mainActivity.keepScreenOn();

            roomConfig = roomConfigBuilder.build();

            mainActivity.mRealTimeMultiplayerClient.create(roomConfig);
            Log.d(TAG, "Room created, waiting for it to be ready...");
        }
    }

    /**
     * Every room built by this fragment gets variant 1, whichever room index is stored in
     * stateService.
     */
    private void setVariant(RoomConfig.Builder roomConfigBuilder) {
        mainActivity.getAppManager().getStateService().getRoom();
        roomConfigBuilder.setVariant(1);

    }

}
