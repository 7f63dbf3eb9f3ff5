/*
 * Runs one multiplayer penalty shoot-out of the world cup over a real-time Play Games room, built
 * on the shared penalty screen of WCPenaltyFragmentBase. Once the layout is measured, it creates
 * or joins a room through a new WCPenaltyGameModel and WCPenaltyGamePresenter. The presenter then
 * calls back into this view with the participants, startPenalties, the opponent's shots and saves,
 * and the opponent's departure. Each of my turns runs a ten-second countdown that plays a random
 * move if it runs out. Each move of mine goes to the presenter, or is answered by a random local
 * move once the opponent has left. A stored aborted flag is set on my first move and cleared when
 * the match result is recorded.
 */
package com.solvenix.dogefut19.ucl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.jackpot.MultiplayerGameActivity;
import com.solvenix.dogefut19.jackpot.SimpleParticipant;
import com.solvenix.dogefut19.missions.MissionManager;
import com.solvenix.dogefut19.missions.missions.WinDogempionsMission;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class WCPenaltyMultiplayerFragment extends WCPenaltyFragmentBase implements WCPenaltyGameView {
    /**
     * Room variants keep group-stage and knockout players in separate auto-match pools, since Play
     * Games only matches rooms that share a variant.
     */
    public static final int WC_PENALTIES_VARIANT = 769;
    public static final int WC_PENALTIES_VARIANT_KNOCKOUT = 770;

    private WCPenaltyGamePresenter gamePresenter;
    private WCPenaltyGameModel gameModel;

    private RoomStatusUpdateCallback roomStatusUpdateCallback;
    private boolean amIFirst;
    private ImageView team1View;
    private ImageView team2View;
    private Button playNextMatchButton;
    private SimpleParticipant me, opponent;
    private List<Integer> minutesList;
    private boolean isGroupMatch;
    private ProgressBar progressBar;
    /**
     * Ticks counted by the running countdown; the same value is the progress bar position.
     */
    private int intervalsCount;
    private final int SECONDS = 10;
    private final int INTERVALS = 250;
    /**
     * 10 * 1000 / 250 = 40 ms per tick, so 250 ticks fill the progress bar in about ten seconds.
     */
    private final int DELAY_MILLIS = SECONDS * 1000 / INTERVALS;
    /**
     * Set while my move has been sent and the opponent's reply is pending; showOpponentLeft reads
     * these to decide which random reply to make up.
     */
    private boolean waitingForOpponentSave = false;
    private boolean waitingForOpponentShot = false;
    /**
     * Limits setAbortedOn to one write per match: the first shot or save sets it, and later moves
     * skip it.
     */
    private boolean wasSetAbortedOn = false;
    private Handler tickHandler = new Handler();
    private Handler winHandler = new Handler();

    /**
     * Both nations are read once in onCreateView; every scorer and goalkeeper lookup below goes
     * through these two ids.
     */
    private int myNationId;
    private int opponentNationId;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        team1View = (ImageView) layout.findViewById(R.id.my_avatar);
        team2View = (ImageView) layout.findViewById(R.id.second_avatar);

        // The flags show until showParticipants loads the players' avatars into the same two image
        // views.
        team1View.setImageDrawable(mainActivity.worldCupManager.getMyFlagBig());
        team2View.setImageDrawable(mainActivity.worldCupManager.getNextOpponentFlagBig());
        playNextMatchButton = (Button) layout.findViewById(R.id.play_next_match);
        progressBar = (ProgressBar) layout.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);

        isGroupMatch = !mainActivity.worldCupManager.isGroupStageFinished();
        dogeView.setVisibility(View.GONE);
        textView.setText(R.string.waiting_for_opponent);

        myNationId = mainActivity.worldCupManager.getMyNationId();
        opponentNationId = mainActivity.worldCupManager.getOpponentNationId();

        return layout;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The work waits for the first global layout, so the goal, ball and doge have measured
        // sizes. The random moves divide those sizes, and a goal with zero height would give
        // randomBetween an invalid range. The listener removes itself, so the room is created only
        // once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ActivityUtils.removeGlobalLayoutListener(view, this);
                // Null for both arguments means no invitation and no invitees, so a new
                // auto-matched room is created.
                startQuickGame(null, null);
                dogeView.setVisibility(View.GONE);
                positionDoge();
            }
        });
    }

    /**
     * Counts 250 ticks of 40 ms on tickHandler, and each tick schedules the next one. When the
     * last tick fires, no further tick is posted. A random shot or save is played for me,
     * depending on isShot, and eventDisabled is set. stopHandlers cancels the pending tick, which
     * is how a real move stops the countdown.
     */
    private void startTimer(final boolean isShot) {
        intervalsCount = 0;
        progressBar.setProgress(0);
        progressBar.setMax(INTERVALS);

        tickHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                intervalsCount++;
                if (intervalsCount < INTERVALS) {
                    tickHandler.postDelayed(this, DELAY_MILLIS);
                } else {
                    Log.i("smok","TimeOut: ");
                    if (isShot) {
                        randomShot();
                    } else {
                        randomSave();
                    }
                    eventDisabled = true;
                }
                progressBar.setProgress(intervalsCount);
            }
        }, DELAY_MILLIS);
    }

    /**
     * Both ends are included: randomBetween(0, 180) calls nextInt(181) and returns 0 to 180. max
     * must be at least min, because nextInt needs a positive bound.
     */
    private int randomBetween(int min, int max) {
        return random.nextInt((max - min) + 1) + min;
    }

    @Override
    void afterMyShot(int finishX, int finishY) {
        stopHandlers();

        if (!wasSetAbortedOn) {
            setAbortedOn();
        }

        if (!gamePresenter.isOpponentLeft()) {
            gamePresenter.myShot(finishX, finishY);
            textView.setText(R.string.waiting_for_opponent);
            waitingForOpponentSave = true;
        } else {
            randomOpponentSave();
        }
    }

    /**
     * Works like afterMyShot for my save, but waits for the opponent's shot instead.
     */
    @Override
    protected void afterMySave(int saveX, int saveY) {
        stopHandlers();

        if (!wasSetAbortedOn) {
            setAbortedOn();
        }

        if (!gamePresenter.isOpponentLeft()) {
            gamePresenter.mySave(saveX, saveY);
            textView.setText(R.string.waiting_for_opponent);
            waitingForOpponentShot = true;
        } else {
            randomOpponentShot();
        }
    }

    /**
     * Picks x from 0 to the goal width and y from 0 to the goal height less half the ball width.
     * For a 400 by 200 goal and a 40-wide ball, y ranges from 0 to 180. The three methods below
     * use the same bounds.
     */
    private void randomShot() {
        int padding = ball.getWidth() / 2;
        shot(randomBetween(0, goal.getWidth()), randomBetween(0, goal.getHeight() - padding));
    }

    private void randomSave() {
        int padding = ball.getWidth() / 2;
        save(randomBetween(0, goal.getWidth()), randomBetween(0, goal.getHeight() - padding));
    }

    private void randomOpponentShot() {
        int padding = ball.getWidth() / 2;
        onOpponentShot(randomBetween(0, goal.getWidth()), randomBetween(0, goal.getHeight() - padding));
    }

    private void randomOpponentSave() {
        int padding = ball.getWidth() / 2;
        onOpponentSave(randomBetween(0, goal.getWidth()), randomBetween(0, goal.getHeight() - padding));
    }

    /**
     * Builds a fresh model and presenter pair and starts a room. The model is the room's update,
     * message and status listener, so every network event reaches the presenter through it. With
     * an invitation the room is joined; without one it is created. Auto-match criteria are set
     * whenever invitedPlayers is null, and invitees are added otherwise.
     */
    void startQuickGame(Invitation invitation, List<String> invitedPlayers) {
        // Asks for at least one and at most one auto-matched opponent, with no exclusive role
        // mask.
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 1, 0);
        gameModel = new WCPenaltyGameModel();

        // The presenter is wired to the model and to this view before it is stored in the field.
        WCPenaltyGamePresenter gamePresenter = new WCPenaltyGamePresenter(mainActivity.rand);
        this.gameModel.initGameModel(gamePresenter, mainActivity.mRealTimeMultiplayerClient, mainActivity.getPlayer().getPlayerId());
        gamePresenter.setModel(this.gameModel);
        gamePresenter.setView(this);
        this.gamePresenter = gamePresenter;
        int variant = mainActivity.worldCupManager.isGroupStageFinished() ? WC_PENALTIES_VARIANT_KNOCKOUT : WC_PENALTIES_VARIANT;
        Log.i("smok","variant: " + variant);

        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this.gameModel);
        roomConfigBuilder.setVariant(variant);
        roomConfigBuilder.setOnMessageReceivedListener(this.gameModel);
        roomStatusUpdateCallback = MultiplayerGameActivity.createRoomStatusUpdateCallback(gameModel);
        roomConfigBuilder.setRoomStatusUpdateCallback(roomStatusUpdateCallback);
        if (invitedPlayers == null) {
            roomConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        }

        if (invitation != null) {
            roomConfigBuilder.setInvitationIdToAccept(invitation.getInvitationId());
        }

        Log.i("smok","Invitees:" + invitedPlayers);
        if (invitedPlayers != null) {
            roomConfigBuilder.addPlayersToInvite(new ArrayList<>(invitedPlayers));
        }
        RoomConfig roomConfig = roomConfigBuilder.build();

        // Keeps the screen on through matchmaking and play.
        mainActivity.keepScreenOn();

        if (invitation != null) {
            mainActivity.mRealTimeMultiplayerClient.join(roomConfig);
        } else {
            mainActivity.mRealTimeMultiplayerClient.create(roomConfig);
        }
        this.gameModel.setRoomConfig(roomConfig);
    }

    @Override
    public void showParticipants(SimpleParticipant me, SimpleParticipant opponent) {
        if (this.me == null && this.opponent == null) {
            this.me = me;
            this.opponent = opponent;
            ImageView myAvatarView = (ImageView) mainView.findViewById(R.id.my_avatar);
            ImageView opponentAvatarView = (ImageView) mainView.findViewById(R.id.second_avatar);
            mainActivity.glideAvatar(me, myAvatarView);
            mainActivity.glideAvatar(opponent, opponentAvatarView);
        }
    }

    @Override
    public void onOpponentShot(int finishX, int finishY) {
        waitingForOpponentSave = false;
        waitingForOpponentShot = false;
        opponentShot(finishX, finishY, true);
    }

    @Override
    public void onOpponentSave(int saveX, int saveY) {
        waitingForOpponentSave = false;
        waitingForOpponentShot = false;
        opponentSave(saveX, saveY, true);
    }

    @Override
    public void showOpponentLeft() {
        if (waitingForOpponentSave) {
            randomOpponentSave();
        } else if (waitingForOpponentShot) {
            randomOpponentShot();
        }
    }

    @Override
    public void showWaitingRoom(Room room) {
        // Integer.MAX_VALUE is passed as the minimum player count the waiting room needs. The
        // result comes back to mainActivity under RC_WAITING_ROOM_WC_PENALTIES. The isAdded check
        // skips launching it if the fragment is already gone.
        int MIN_PLAYERS = Integer.MAX_VALUE;
        mainActivity.mRealTimeMultiplayerClient.getWaitingRoomIntent(room, MIN_PLAYERS)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        if (isAdded()) {
                            mainActivity.startActivityForResult(intent, MultiplayerGameActivity.RC_WAITING_ROOM_WC_PENALTIES);
                        }
                    }
                })
                .addOnFailureListener(mainActivity.createFailureListener("There was a problem getting the waiting room!"));
    }

    @Override
    public void onConnectionError(int errorCode) {
        // Error code 4 gets its own message; every other code shows the general network error.
        if (errorCode == 4) {
            textView.setText(R.string.game_problem4);
        } else {
            textView.setText(R.string.network_error);
        }
    }

    @Override
    public boolean isActive() {
        return isAdded() && !isRemoving();
    }

    @Override
    public void startPenalties(boolean amIFirst, long matchSeed) {
        // The countdown bar appears only from here, once both sides have the match set up.
        progressBar.setVisibility(View.VISIBLE);
        this.amIFirst = amIFirst;
        // Six distinct minutes are drawn because getNextMinute reads indices 0 to 5. Both sides
        // draw them from the match's seed, so both clocks show the same minutes.
        // ScoresManager.getRandomMinute must be able to return at least six different values, or
        // this loop never ends.
        Random matchRandom = new Random(matchSeed);
        Set<Integer> set = new HashSet<>();
        do {
            int newMinute = ScoresManager.getRandomMinute(matchRandom);
            set.add(newMinute);
        } while (set.size() < 6);
        minutesList = new ArrayList<>();
        minutesList.addAll(set);
        // Sorting makes the minutes rise with each kick, alternating between the first kicker's
        // kick and the other's.
        Collections.sort(minutesList);
        start();
    }

    @Override
    public void start() {
        if (amIFirst) {
            currentPlayer = 1;
            setupMySave();
        } else {
            currentPlayer = 0;
            setupMyKick();
        }
    }

    @Override
    protected void setupMyKick() {
        // Each kick of mine starts the ten-second countdown with a random shot on timeout;
        // setupMySave does the same with a save.
        startTimer(true);
        super.setupMyKick();
    }

    @Override
    protected void setupMySave() {
        startTimer(false);
        super.setupMySave();
    }


    /**
     * Kick rounds 0 to 2 map to sorted minutes. For example, round 1 of the side that kicks
     * second uses index 3, the fourth minute. Any later round is placed at minute 90.
     */
    @Override
    public int getNextMinute(boolean myKick, int i) {
        // Round 0 of the first kicker reads index 0, the earliest minute.
        if (i > 2) {
            return 90;
        }
        // The side that saves first (amIFirst) kicks second.
        int index = i * 2 + (myKick != amIFirst ? 0 : 1);
        return minutesList.get(index);
    }

    public Card getPossibleScorerCardId(int nationId) {
        return mainActivity.worldCupManager.getPossibleScorerCardId(nationId);
    }

    public Card getGoalkeeperCardId(int nationId) {
        return mainActivity.worldCupManager.getGoalkeeperCardId(nationId);
    }

    private void stopHandlers() {
        // Only the countdown handler is cleared; the null token removes every queued tick.
        if (tickHandler != null) {
            tickHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStop() {
        // Stopping the fragment leaves the room. gamePresenter is still null if the view never
        // reached layout, hence the check.
        super.onStop();

        if (gamePresenter != null) {
            gamePresenter.leaveGame();
        }
        stopHandlers();
    }

    public void cancelGame() {
        // startQuickGame must have run first, because gamePresenter is used without a null check.
        gamePresenter.leaveGame();
        textView.setText(R.string.game_canceled);
    }

    @Override
    public Card getPossibleScorerCardId(boolean mine) {
        // mine picks between the two nation ids stored in onCreateView.
        if(mine) {
            return getPossibleScorerCardId(myNationId);
        } else {
            return getPossibleScorerCardId(opponentNationId);
        }
    }

    @Override
    public Card getGoalkeeperCard(boolean mine) {
        if(mine) {
            return getGoalkeeperCardId(myNationId);
        } else {
            return getGoalkeeperCardId(opponentNationId);
        }
    }

    @Override
    protected void onMatchFinished() {
        // Closes the presenter and clears the aborted flag set on the first move. It then stores
        // regular-time goals, scorers and shoot-out goals through addScore, which runs before
        // amIChampion is checked.
        gamePresenter.finishGame();
        removeAborted();
        mainActivity.worldCupManager.addScore(regularPenaltyGame.getGoals(0), regularPenaltyGame.getGoals(1), regularPenaltyGame.getGoalScorers(), penaltyGame.getGoals(0), penaltyGame.getGoals(1));

        if(mainActivity.worldCupManager.amIChampion()) {
            MissionManager.increaseMissionCount(mainActivity.getAppManager().getStateService(), WinDogempionsMission.class);
        }

        // The next-match button appears after 1.5 s; its listener is set now, so it works as soon
        // as the button shows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playNextMatchButton.setVisibility(View.VISIBLE);
            }
        }, 1500);

        playNextMatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNextMatchButton.setVisibility(View.GONE);
                // An unfinished group stage sends the player back to the groups; otherwise the
                // player goes to the knockout stage.
                if (!mainActivity.worldCupManager.isGroupStageFinished()) {
                    mainActivity.worldCupManager.gotoGroups();
                } else {
                    mainActivity.worldCupManager.gotoKnockoutStage();
                }
            }
        });
    }

    @Override
    protected Card getPenaltyScorer(boolean myKick, int kickCount) {
        // kickCount is passed unchanged to the manager's per-nation scorer lookup.
        if(myKick) {
            return getPenaltyScorer(myNationId, kickCount);
        }
        return getPenaltyScorer(opponentNationId, kickCount);

    }

    protected Card getPenaltyScorer(int nationId, int kickCount) {
        return mainActivity.worldCupManager.getPenaltyScorer(nationId, kickCount);
    }

    private void removeAborted() {
        ScoresSerializerImpl scoresSerializer = new ScoresSerializerImpl(mainActivity.getApplicationContext());
        scoresSerializer.removeAborted();
    }

    /**
     * setAbortedTrue here and removeAborted at the end bracket a match in the scores store, so a
     * match left after the first move stays marked as aborted.
     */
    private void setAbortedOn() {
        wasSetAbortedOn = true;
        ScoresSerializerImpl scoresSerializer = new ScoresSerializerImpl(mainActivity.getApplicationContext());
        scoresSerializer.setAbortedTrue();
    }
}
