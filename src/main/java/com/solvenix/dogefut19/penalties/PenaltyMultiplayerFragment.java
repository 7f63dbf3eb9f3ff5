/*
 * Runs one online penalty shootout against a single real-time opponent. On first view creation it
 * builds a PenaltyGameModel and a PenaltyGamePresenter, registers the model as the room's listener
 * and message receiver, and then creates or joins a room. The presenter calls back through the
 * PenaltyGameView methods here to show avatars, the waiting room, the opponent's moves and who
 * starts. Each of the player's own turns starts a ten-second tick timer that shoots or saves at
 * the goal centre when it runs out. A real shot or save stops that timer and passes the
 * coordinates to the presenter, and stopping the fragment leaves the game.
 */
package com.solvenix.dogefut19.penalties;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.cards.PackReward;
import com.solvenix.dogefut19.jackpot.MultiplayerGameActivity;
import com.solvenix.dogefut19.jackpot.SimpleParticipant;
import com.solvenix.dogefut19.match.PrizeGenerator;
import com.solvenix.dogefut19.missions.MissionManager;
import com.solvenix.dogefut19.missions.missions.PlayPenaltiesMission;
import com.solvenix.dogefut19.mycases.RewardDialogCreator;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;

public class PenaltyMultiplayerFragment extends PenaltyFragmentBase implements PenaltyGameView {

    /**
     * Turn length: the bar fills in INTERVALS = 10 * 25 = 250 steps, each DELAY_MILLIS = 1000 * 10
     * / 250 = 40 ms apart, so a turn times out after about 10 s.
     */
    private final int SECONDS = 10;
    private final int INTERVALS = SECONDS * 25;
    private final int DELAY_MILLIS = 1000 * SECONDS / INTERVALS;
    private ProgressBar progressBar;
    private RoomStatusUpdateCallback roomStatusUpdateCallback;
    private PenaltyGameModel gameModel;
    private PenaltyGamePresenter gamePresenter;
    private SimpleParticipant me;
    private SimpleParticipant opponent;
    /**
     * Carries the turn-timer ticks, which stopHandlers clears; winHandler only delays the reward
     * dialog.
     */
    private Handler tickHandler = new Handler();
    private Handler winHandler = new Handler();
    private int intervalsCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        progressBar = view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        dogeView.setVisibility(View.GONE);
        textView.setText(R.string.waiting_for_opponent);
        return view;
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A saved state means the view is being re-created, so a room is created or joined only on
        // the first creation.
        if(savedInstanceState == null) {
            startQuickGame(mainActivity.penaltiesInvitation, mainActivity.penaltiesInvitees);
        }
    }

    /**
     * Resets the bar to 0 and schedules a tick that reposts itself; isShot decides whether a
     * timeout fires a shot or a save.
     */
    private void startTimer(final boolean isShot) {
        intervalsCount = 0;
        progressBar.setProgress(0);
        progressBar.setMax(INTERVALS);
        tickHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                intervalsCount++;
                // Ticks 1 to 249 repost; the 250th tick, about 10 s after the start, forces the
                // move.
                if (intervalsCount < INTERVALS) {
                    tickHandler.postDelayed(this, DELAY_MILLIS);
                } else {
                    Log.i("smok", "TimeOut: ");
                    // A forced move aims at the centre of the goal view, e.g. a 400 by 300 goal
                    // gives (200, 150).
                    int x = goal.getWidth()/2;
                    int y = goal.getHeight()/2;
                    if(isShot) {
                        shot(x, y);
                    } else {
                        save(x, y);
                    }
                    // Set after the forced move so that touches arriving after the timeout are
                    // ignored.
                    eventDisabled = true;
                }
                // Runs on every tick including the last one, so the bar ends full at INTERVALS.
                progressBar.setProgress(intervalsCount);
            }
        }, DELAY_MILLIS);
    }

    @Override
    void afterMyShot(int x, int y) {
        // Cancels the pending timeout first, so it cannot fire a second shot after the player's
        // own.
        stopHandlers();
        gamePresenter.myShot(x, y);
        textView.setText(R.string.waiting_for_opponent);
    }

    @Override
    protected void afterMySave(int x, int y) {
        // Same order as afterMyShot: stop the timer, then report the save.
        stopHandlers();
        gamePresenter.mySave(x, y);
        textView.setText(R.string.waiting_for_opponent);
    }

    @Override
    protected void onMatchFinished(boolean win) {
        // The presenter is told first; on a win the prize is stored in the packs DAO at once, and
        // the reward dialog follows 2000 ms later.
        gamePresenter.finishGame();
        if(win) {
            final PackReward prize = PrizeGenerator.getPrizeForOnlineOnePenaltyWin();
            mainActivity.getAppManager().getMyPacksDao().insertCase(prize);
            winHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RewardDialogCreator creator = new RewardDialogCreator(mainActivity, mainActivity.getAppManager());
                    creator.showRewardDialog(null, prize.getPackCode(), null, false);
                }
            }, 2000);
        }
    }

    void startQuickGame(Invitation penaltiesInvitation, List<String> penaltiesInvitees) {

        // Auto-matching asks for exactly one other player (min 1, max 1) with exclusive bitmask 0.
        Bundle autoMatchCriteria =
                RoomConfig.createAutoMatchCriteria(1,1, 0);

        gameModel = new PenaltyGameModel();
        // Model and presenter are linked to each other, and the presenter gets this fragment as
        // its view, before the room is built, so room callbacks find them already wired.
        PenaltyGamePresenter gamePresenter = new PenaltyGamePresenter(mainActivity.rand);
        gameModel.initGameModel(gamePresenter,
                mainActivity.mRealTimeMultiplayerClient, mainActivity.getPlayer().getPlayerId());
        gamePresenter.setModel(gameModel);
        gamePresenter.setView(this);
        this.gamePresenter = gamePresenter;

        RoomConfig.Builder roomBuilder = RoomConfig.builder(gameModel);
        roomBuilder.setVariant(768);
        roomBuilder.setOnMessageReceivedListener(gameModel);
        roomStatusUpdateCallback = MultiplayerGameActivity.createRoomStatusUpdateCallback(gameModel);
        roomBuilder.setRoomStatusUpdateCallback(roomStatusUpdateCallback);

        // Auto-matching is used only when no invitees were given; an invitation id to accept and
        // an invitee list are added when present.
        if(penaltiesInvitees == null) {
            roomBuilder.setAutoMatchCriteria(autoMatchCriteria);
        }

        if (penaltiesInvitation != null) {
            roomBuilder.setInvitationIdToAccept(penaltiesInvitation.getInvitationId());
        }

        Log.i("smok", "Invitees:" +penaltiesInvitees);
        if(penaltiesInvitees != null) {
            roomBuilder.addPlayersToInvite(new ArrayList<String>(penaltiesInvitees));
        }

        RoomConfig roomConfig = roomBuilder.build();
        mainActivity.keepScreenOn();

        // An invitation means joining an existing room; otherwise a new room is created.
        if (penaltiesInvitation != null) {
            mainActivity.mRealTimeMultiplayerClient.join(roomConfig);
        } else {
            mainActivity.mRealTimeMultiplayerClient.create(roomConfig);
        }

        gameModel.setRoomConfig(roomConfig);
    }

    @Override
    public void showParticipants(SimpleParticipant me, SimpleParticipant opponent) {
        // Only the first call takes effect; later calls leave the stored participants and avatars
        // as they are.
        if(this.me == null && this.opponent == null) {
            this.me = me;
            this.opponent = opponent;
            ImageView myAvatar = mainView.findViewById(R.id.my_avatar);
            ImageView secondAvatar = mainView.findViewById(R.id.second_avatar);
            mainActivity.glideAvatar(me, myAvatar);
            mainActivity.glideAvatar(opponent, secondAvatar);
        }
    }

    @Override
    public void onOpponentShot(int x, int y) {
        opponentShot(x,y, true);
    }

    @Override
    public void onOpponentSave(int x, int y) {
        opponentSave(x,y, true);
    }

    @Override
    public void showOpponentLeft() {
        // Ignored once the game has finished; otherwise the turn timer stops, confetti is shown,
        // one PlayPenaltiesMission count is added and input is disabled.
        if(!gamePresenter.isGameFinished()) {
            stopHandlers();

            showKonfetti();

            MissionManager.increaseMissionCount(mainActivity.getAppManager().getStateService(), PlayPenaltiesMission.class);

            eventDisabled = true;
            textView.setText(R.string.opponent_left);
        }
    }

    @Override
    public void showWaitingRoom(Room room) {
        // minimum number of players required for our game
        // Integer.MAX_VALUE: everyone has to join before the game starts
        final int MIN_PLAYERS = Integer.MAX_VALUE;
        mainActivity.mRealTimeMultiplayerClient.getWaitingRoomIntent(room, MIN_PLAYERS)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        // The task completes asynchronously, so the fragment may already be
                        // detached by the time it succeeds.
                        if(isAdded()) {
                            mainActivity.startActivityForResult(intent, MultiplayerGameActivity.RC_WAITING_ROOM_PENALTIES);
                        }
                    }
                })
                .addOnFailureListener(mainActivity.createFailureListener(
                        "There was a problem getting the waiting room!"));
    }

    @Override
    public void onConnectionError() {
        textView.setText("Connection failure... Try again...");
    }

    @Override
    public boolean isActive() {
        return isAdded() && !isRemoving();
    }

    @Override
    public void startPenalties(boolean startWithGoalkeeper) {
        progressBar.setVisibility(View.VISIBLE);
        // currentPlayer is 1 when this player starts in goal and 0 when kicking first.
        if(startWithGoalkeeper) {
            currentPlayer = 1;
            setupMySave();
        } else {
            currentPlayer = 0;
            setupMyKick();
        }
    }

    @Override
    protected void setupMyKick() {
        // The timer starts before the base setup, with isShot true so that a timeout shoots.
        startTimer(true);
        super.setupMyKick();
    }

    @Override
    protected void setupMySave() {
        startTimer(false);
        super.setupMySave();
    }

    private void stopHandlers() {
        // A null token removes every pending tick Runnable on tickHandler.
        if(tickHandler != null) {
            tickHandler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        mainActivity.stopKeepingScreenOn();
        // gamePresenter is null if startQuickGame never ran, for example when the view was
        // re-created from saved state.
        if(gamePresenter != null) {
            gamePresenter.leaveGame();
        }
        stopHandlers();
    }

    public void cancelGame() {
        // Unlike onStop, uses gamePresenter without a null check, so startQuickGame must have run.
        gamePresenter.leaveGame();
        textView.setText(R.string.game_canceled);
    }
}
