/*
 * Runs one real-time, two-player battleship-style match in which each side stakes three inventory
 * cards placed on an 11-slot 4-3-3 formation. The host must call initFragment before the view is
 * created, because onViewCreated starts the match straight away and reads those fields.
 * startQuickGame builds a GameModel and a GamePresenter that point at each other and at this
 * fragment, then creates or joins a room. The presenter then drives the screen through the
 * GameView callbacks: participants, the card comparison, alternating turns rendered by showSquad,
 * shot results and an opponent leaving. Two handlers share the timing: tickHandler runs the
 * per-turn countdown, and handler schedules the turn banner and the ready signal that starts the
 * next turn.
 */
package com.solvenix.dogefut19.ships;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.animation.Glider;
import com.solvenix.dogefut19.app.AppManagerHelper;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.cards.CardGridFiller;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.jackpot.MultiplayerGameActivity;
import com.solvenix.dogefut19.jackpot.SimpleParticipant;
import com.solvenix.dogefut19.market.MarketEndPointDao;
import com.solvenix.dogefut19.missions.MissionManager;
import com.solvenix.dogefut19.missions.missions.PlayBattleShipMission;
import com.solvenix.dogefut19.missions.missions.WinBattleshipMission;
import com.solvenix.dogefut19.squadbuilder.DrawView;
import com.solvenix.dogefut19.squadbuilder.FormationInfo;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilderHelper;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BattleShipGameFragment extends Fragment implements GameView {

    /**
     * Key under which the saved squad is read and rewritten in showWin.
     */
    public static final String CHALLANGE_PREFIX = "statki";
    /**
     * Variant set on the room config, so the room only auto-matches players of the same variant.
     */
    public static final int BATTLESHIP_VARIANT = 1669;
    public static final int PACK_AND_PLAY_VARIANT = 888;
    public static final int PENALTIES_VARIANT = 768;
    /**
     * Slot i of each of these three arrays shows the i-th card of its list; showCards and showWin
     * index them with loops over three cards.
     */
    private static final int[] winViewsIds = {R.id.win_card1, R.id.win_card2, R.id.win_card3,};
    private static final int[] myViewsIds = {R.id.card1, R.id.card2, R.id.card3,};
    private static final int[] opponentViewsIds = {R.id.card4, R.id.card5, R.id.card6,};
    /**
     * Formation key looked up in the helper's formation map and passed to changeFormation each
     * time the board is redrawn.
     */
    public static final String BATTLESHIP_FORMATION = "4-3-3";
    public static final int MAX_SHIPS_ITEMS = 3;

    private View progressBarView;
    private TextView timerView;
    private TextView turnTextView;
    private View gameView;
    private List<InventoryCard> battleShipItems;
    /**
     * Board slot to card map, passed to the GamePresenter when the match is built.
     */
    private Map<Integer, SBCard> battleShipItemsPositions;
    private ViewGroup squadView;
    private GameModel gameModel;
    private GamePresenter gamePresenter;
    private ViewGroup mainView;
    private View winView;
    private TextView waitingTextView;
    private View progressBarShips;
    private MainActivity mainActivity;
    private Invitation invitation;
    private List<String> invitees;
    private SimpleParticipant opponent;
    private SimpleParticipant me;
    private LayoutInflater inflater;
    private ViewGroup soccerFieldView;
    private SquadBuilderHelper squadBuilderHelper;
    private ViewGroup formationView;
    /**
     * Countdown value shared by both runnables in showSquad; each new turn resets it before the
     * first tick is posted.
     */
    private int seconds;
    /**
     * handler carries the delayed banner and ready steps, while tickHandler carries only countdown
     * ticks, so sendReadyToPlay can cancel a countdown without dropping a banner already queued.
     */
    private Handler handler = new Handler();
    private Handler tickHandler = new Handler();
    private RoomStatusUpdateCallback roomStatusUpdateCallback;
    /**
     * Set once the staked cards have been taken out of the inventory in showCards; showWin uses it
     * to decide whether there is anything to hand back or win.
     */
    private boolean gameStarted = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = (ViewGroup) inflater.inflate(R.layout.battleship_game_info, container, false);
        mainActivity = ((MainActivity) getActivity());
        this.inflater = inflater;
        progressBarView = mainView.findViewById(R.id.progress_view);
        timerView = mainView.findViewById(R.id.battleship_timer);
        turnTextView = mainView.findViewById(R.id.turn_text_view);
        turnTextView = mainView.findViewById(R.id.turn_text_view);
        gameView = mainView.findViewById(R.id.game_view);
        squadView = mainView.findViewById(R.id.squad_view);
        winView = mainView.findViewById(R.id.win_view);
        waitingTextView = mainView.findViewById(R.id.waiting_text);
        progressBarShips = mainView.findViewById(R.id.progress_bar_ships);
        soccerFieldView = mainView.findViewById(R.id.soccer_field_view);

        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, this.getClass().getSimpleName(), null);
        // Helper bound to the soccer field container; showSquad later inflates each formation into
        // that same container.
        squadBuilderHelper = new SquadBuilderHelper(mainActivity, soccerFieldView, mainActivity.getAppManager(), inflater, false);

        return mainView;
    }

    /**
     * Must run before onViewCreated, since startQuickGame reads the positions, invitees and
     * invitation set here.
     */
    public void initFragment(List<InventoryCard> battleShipItems, Map<Integer, SBCard> battleShipItemsPositions, List<String> invitees, Invitation invitation) {
        this.battleShipItems = battleShipItems;
        this.battleShipItemsPositions = battleShipItemsPositions;
        this.invitation = invitation;
        this.invitees = invitees;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new room is made only on a fresh creation; a view restored from saved state does not
        // start a second match.
        if (savedInstanceState == null) {
            startQuickGame();
        }
    }

    private void startQuickGame() {
        // One opponent as both minimum and maximum, and exclusive bitmask 0, so auto-match looks
        // for exactly one other player.
        final int OPPONENT_COUNT = 1;

        // Create the automatch criteria.
        Bundle am = RoomConfig.createAutoMatchCriteria(OPPONENT_COUNT, OPPONENT_COUNT, 0);

        // Model and presenter reference each other and the presenter reports to this fragment, so
        // all three links are set before any room callback can arrive.
        gameModel = new GameModel();
        GamePresenter modelPresenter = new GamePresenter(mainActivity.rand, battleShipItemsPositions,
                mainActivity.getAppManager().getCardDao(), mainActivity.getAppManager().getPriceDao());
        gameModel.initGameModel(modelPresenter, mainActivity.mRealTimeMultiplayerClient, mainActivity.getPlayer().getPlayerId());
        modelPresenter.setModel(gameModel);
        modelPresenter.setView(this);
        gamePresenter = modelPresenter;

        // Room, status and message callbacks all go to the model, which passes what it learns to
        // the presenter.
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(MainActivity.createRoomUpdateCallback(gameModel));
        roomConfigBuilder.setVariant(BATTLESHIP_VARIANT);
        roomConfigBuilder.setOnMessageReceivedListener(gameModel);
        roomStatusUpdateCallback = MultiplayerGameActivity.createRoomStatusUpdateCallback(gameModel);
        roomConfigBuilder.setRoomStatusUpdateCallback(roomStatusUpdateCallback);

        // Without invitees, auto-match one random opponent.
        if (invitees == null) {
            roomConfigBuilder.setAutoMatchCriteria(am);
        }

        // If this is a response to an invitation, set the invitation ID.
        if (invitation != null) {
            roomConfigBuilder.setInvitationIdToAccept(invitation.getInvitationId());
        }

        Log.i("smok", "Invitees:" + invitees);
        // Invited players and auto-match are exclusive here: criteria are set only when the list
        // is null.
        if (invitees != null) {
            roomConfigBuilder.addPlayersToInvite(new ArrayList<>(invitees));
        }
        RoomConfig room = roomConfigBuilder.build();
        // Screen stays awake for the whole match; onStop undoes this.
        mainActivity.keepScreenOn();
        // Accepting an invitation joins the inviter's room; every other case creates a new room.
        if (invitation != null) {
            mainActivity.mRealTimeMultiplayerClient.join(room);
        } else {
            mainActivity.mRealTimeMultiplayerClient.create(room);
        }
        // Keep the room config in the game model.
        gameModel.setRoomConfig(room);
    }


    /**
     * Grows the view from scale 0 to 2.5 on both axes with Glider easing while fading alpha from 0
     * to 1; the set-wide duration and accelerate interpolator apply to all three animators.
     */
    private AnimatorSet createLandigAnimation(int duration, View view) {
        AnimatorSet animSet = new AnimatorSet();
        float scale = 2.5f;
        animSet.playTogether(
                Glider.glide(duration, ObjectAnimator.ofFloat(view, "scaleX", 0, scale)),
                Glider.glide(duration, ObjectAnimator.ofFloat(view, "scaleY", 0, scale)),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        );
        animSet.setDuration(duration);
        animSet.setInterpolator(new AccelerateInterpolator());
        return animSet;
    }

    @Override
    public void showParticipants(SimpleParticipant me, SimpleParticipant opponent) {
        // Only the first call binds the two players and fills the names and avatars; later calls
        // change nothing.
        if (this.me == null && this.opponent == null) {
            this.me = me;
            this.opponent = opponent;

            ((TextView) mainView.findViewById(R.id.avatar1_name)).setText(me.getDisplayName());
            ((TextView) mainView.findViewById(R.id.avatar2_name)).setText(opponent.getDisplayName());


            ImageView avatar1Icon = mainView.findViewById(R.id.avatar1);
            ImageView avatar2Icon = mainView.findViewById(R.id.avatar2);
            mainActivity.glideAvatar(me, avatar1Icon);
            mainActivity.glideAvatar(opponent, avatar2Icon);

            gameView.setVisibility(View.VISIBLE);
            waitingTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNeedsUpdate() {
        Toast.makeText(mainActivity, mainActivity.getString(R.string.please_update_app_ships), Toast.LENGTH_SHORT).show();
        waitingTextView.setVisibility(View.VISIBLE);
        waitingTextView.setText(R.string.please_update_app_ships);
        turnTextView.setVisibility(View.GONE);
        progressBarView.setVisibility(View.GONE);
        timerView.setVisibility(View.GONE);
        squadView.setVisibility(View.GONE);
        gameView.setVisibility(View.GONE);
        gamePresenter.leaveGame();
    }

    @Override
    public void showCards(Map<Integer, Integer> opponentCards, boolean isMyCardBetter) {
        // Room messages can arrive after the fragment is detached, so nothing is drawn then.
        if (!isAdded()) {
            return;
        }
        // Opponent cards go into the three slots in the map's iteration order; the loop below
        // reads three entries from this list.
        List<Integer> opponentCardList = new ArrayList<>(opponentCards.values());
        Log.d("smok", "showCards");

        // bestCard carries across both loops, so the blink marks the single best of all six cards,
        // opponent cards first and then the player's own.
        Card bestCard = null;
        View bestCardView = null;

        for (int i = 0; i < 3; i++) {
            int viewResId = opponentViewsIds[i];
            final ViewGroup cardView = mainView.findViewById(viewResId);
            cardView.removeAllViews();
            final Card card = mainActivity.getAppManager().getCardDao().findById(opponentCardList.get(i));

            if (GamePresenter.isSecondCardBetter(bestCard, card, mainActivity.getAppManager().getPriceDao())) {
                bestCardView = cardView;
                bestCard = card;
            }

            // Posted so the card is drawn only once the slot has its laid-out width and height.
            cardView.post(new Runnable() {
                @Override
                public void run() {
                    CardService cardService = mainActivity.getAppManager().getCardService();
                    CardGridFiller.showInView(cardService, BattleShipGameFragment.this, cardView, card,
                            cardView.getWidth(), cardView.getHeight(), mainActivity);
                }
            });
        }

        // The verdict toast is queued once, after the opponent cards are placed.
        if (gamePresenter.isEqualCards()) {
            Toast.makeText(mainActivity, R.string.equal_cards, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mainActivity, isMyCardBetter ? R.string.you_have_better_card : R.string.opponent_has_better_card, Toast.LENGTH_SHORT).show();
        }

        for (int i = 0; i < 3; i++) {
            int viewResId = myViewsIds[i];
            final ViewGroup cardView = mainView.findViewById(viewResId);
            final InventoryCard inventoryCard = battleShipItems.get(i);
            cardView.removeAllViews();

            cardView.post(new Runnable() {
                @Override
                public void run() {
                    Log.i("smok", "width: " + cardView.getWidth());
                    CardService cardService = mainActivity.getAppManager().getCardService();
                    CardGridFiller.showInView(cardService, BattleShipGameFragment.this, cardView, inventoryCard.card,
                            cardView.getWidth(), cardView.getHeight(), mainActivity);
                }
            });

            if (GamePresenter.isSecondCardBetter(bestCard, inventoryCard.card, mainActivity.getAppManager().getPriceDao())) {
                bestCardView = cardView;
                bestCard = inventoryCard.card;
            }
        }
        // No card blinks when the presenter reports the two hands as equal.
        if (!gamePresenter.isEqualCards()) {
            bestCardView.startAnimation(SquadBuilderHelper.createBlinkAnimation());
        }

        //start game
        sendReadyToPlay(4000);
        // Staked cards leave the inventory once the comparison is shown; showWin adds them back
        // under new inventory ids if this side wins.
        for (InventoryCard item : battleShipItems) {
            mainActivity.getAppManager().getCardService().removeFromInventory(item.inventoryId);
        }
        // From here on, an opponent leaving leads to the full win screen with rewards.
        gameStarted = true;
    }

    /**
     * Takes the previous formation out of the field and clears the link lines drawn between its
     * cards.
     */
    private void clearFormationView() {
        DrawView drawView = mainView.findViewById(R.id.links_view);
        soccerFieldView.removeView(formationView);
        drawView.setLinks(null);
        drawView.invalidate();
    }

    /**
     * Draws one turn: the shooter gets a visible 15-second clock and clickable slots, the waiting
     * side gets a hidden 20-second clock that also checks the network each second.
     */
    public void showSquad(final Battleships battleships, final boolean isMyTurn) {
        if (isMyTurn) {
            // The first text is "0:15"; each tick pads values below ten, so 9 shows as "0:09".
            seconds = 15;
            timerView.setText("0:" + seconds);
            tickHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    seconds--;
                    String text = "0:" + (seconds < 10 ? "0" : "") + seconds;
                    timerView.setText(text);

                    // At zero the presenter sends a timed-out shot and sendReadyToPlay moves on to
                    // the banner, which also clears tickHandler.
                    if (seconds > 0) {
                        tickHandler.postDelayed(this, 1000);
                    } else {
                        gamePresenter.sendTimeOutShot();
                        sendReadyToPlay();
                    }
                }
            }, 1000);
        } else {
            seconds = 20;
            tickHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    seconds--;
                    if (seconds > 0) {
                        // On each tick with no network, a toast shows and the app goes to the
                        // squad builder.
                        boolean isNetworkAvailable = MarketEndPointDao.isNetworkAvailable(mainActivity);
                        if (!isNetworkAvailable) {
                            Toast.makeText(mainActivity, mainActivity.getString(R.string.connection_lost), Toast.LENGTH_SHORT).show();
                            mainActivity.gotoSquadBuilderBattleShip();
                        }
                        tickHandler.postDelayed(this, 1000);
                    } else {
                        gamePresenter.sendOpponentShotTimeOut();
                        sendReadyToPlay();
                    }

                }
            }, 1000);
        }
        gameView.setVisibility(View.GONE);
        turnTextView.setVisibility(View.GONE);
        squadView.setVisibility(View.VISIBLE);
        // The shooter sees the clock, while the waiting side sees only the progress bar.
        if (isMyTurn) {
            progressBarView.setVisibility(View.GONE);
            timerView.setVisibility(View.VISIBLE);
        } else {
            progressBarView.setVisibility(View.VISIBLE);
            timerView.setVisibility(View.GONE);
        }
        FormationInfo formationInfo = squadBuilderHelper.getFormationMap().get(BATTLESHIP_FORMATION);
        // Only one formation view may sit in the field, so the old one and its links are removed
        // before the new one is inflated.
        if (formationView != null) {
            clearFormationView();
        }
        formationView = (ViewGroup) inflater.inflate(formationInfo.getLayoutId(), soccerFieldView, false);
        soccerFieldView.addView(formationView);

        final List<String> positions = new ArrayList<>();
        final List<Integer> formations = new ArrayList<>();
        final List<Integer> masks = new ArrayList<>();
        // Eleven slots, one per formation position. Unshot fields get mask 1, a shot field with a
        // card gets mask 2 and a shot empty field gets mask 3. Cards show on the shooter's board
        // only where a shot hit, e.g. a shot field with card 42 gives card 42 and mask 2, but on
        // the waiting side's own board every card shows. All positions stay null.
        for (int i = 0; i < 11; i++) {
            positions.add(null);
            GameField field = battleships.getCardAtPosition(i);
            if (isMyTurn) {
                if (field.isShot) {
                    formations.add(field.cardId == null ? 0 : field.cardId);
                    masks.add(field.cardId == null ? 3 : 2);
                } else {
                    formations.add(0);
                    masks.add(1);
                }
            } else {
                if (field.cardId == null) {
                    formations.add(0);
                    masks.add(field.isShot ? 3 : 1);
                } else {
                    formations.add(field.cardId);
                    masks.add(field.isShot ? 2 : 1);
                }
            }
        }

        // changeFormation needs measured views, so it waits for layout; the listener removes
        // itself first so it runs once per inflation.
        formationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.i("smok", "inflated:");
                ActivityUtils.removeGlobalLayoutListener(formationView, this);
                squadBuilderHelper.changeFormation(BATTLESHIP_FORMATION, formationView, new SquadBuilderHelper.CardOnClickListener() {

                    @Override
                    public void cardClicked(int index) {
                        // Clicks during the opponent's turn do nothing, and a shot needs a network
                        // connection.
                        if (isMyTurn) {
                            boolean isNetworkAvailable = new ActivityUtils(mainActivity).isNetworkAvailable();
                            if (!isNetworkAvailable) {
                                Toast.makeText(mainActivity, "Turn on internet connection", Toast.LENGTH_SHORT).show();
                            } else {
                                // A true result means this shot ended the turn, so the banner
                                // sequence starts.
                                boolean isOver = gamePresenter.myShot(index);
                                if (isOver) {
                                    sendReadyToPlay();
                                }
                            }
                        }
                    }
                }, formations, positions, true, masks, true);
            }
        });
    }

    @Override
    public void showOpponentLeft() {
        // A leave after the match has finished changes nothing; before that it counts as a win for
        // this side.
        if (!gamePresenter.isGameFinished()) {
            stopHandlers();
            showWin(true);
        }
    }

    /**
     * Drops every pending tick, banner and ready step on both handlers.
     */
    private void stopHandlers() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (tickHandler != null) {
            tickHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void opponentShot(int index, Integer cardId, Integer turn) {
        // Index -1 marks no field, but the turn still moves on. A miss gets the green cross and a
        // hit gets the red cross, on the board drawn last.
        if (index != -1) {
            if (cardId == null) {
                if (formationView != null) {
                    View formationCardView = squadBuilderHelper.getCardViewAtIndex(index, formationView);
                    ViewGroup v = formationCardView.findViewById(R.id.mask);
                    v.setBackgroundResource(R.drawable.green_cross);
                }
            } else {
                if (formationView != null) {
                    View formationCardView = squadBuilderHelper.getCardViewAtIndex(index, formationView);
                    ViewGroup v = formationCardView.findViewById(R.id.mask);
                    v.setBackgroundResource(R.drawable.red_cross2);
                }

            }
        }
        sendReadyToPlay();
    }

    /**
     * Leonids confetti: up to 100 particles, each living 4000 ms, emitted from the emitter view at
     * 100 per second for 6000 ms, scaled 0.7 to 1.3 and fading out over the last 300 ms.
     */
    private ParticleSystem showParticle(int particleDrawableResId) {
        ParticleSystem particleSystem = new ParticleSystem(mainActivity, 100, particleDrawableResId, 4000);

        particleSystem.setScaleRange(0.7f, 1.3f);
        particleSystem.setSpeedRange(0.1f, 0.25f);
        particleSystem.setAcceleration(0.0001f, 90);
        particleSystem.setRotationSpeedRange(90, 180);
        particleSystem.setFadeOut(300, new AccelerateInterpolator());
        particleSystem.emit(mainView.findViewById(R.id.emiter), 100, 6000);
        return particleSystem;
    }

    /**
     * Standard gap between a turn ending and its banner.
     */
    private void sendReadyToPlay() {
        sendReadyToPlay(2000);
    }

    /**
     * Cancels the countdown, shows the banner after timeDelay, then tells the presenter it is
     * ready 2500 ms later. With the default, e.g. the banner appears at 2000 ms and the ready
     * signal goes at 4500 ms.
     */
    private void sendReadyToPlay(int timeDelay) {
        tickHandler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                turnTextView.setVisibility(View.VISIBLE);
                gameView.setVisibility(View.GONE);
                squadView.setVisibility(View.GONE);
                createLandigAnimation(2000, turnTextView).start();
                final int myScore = gamePresenter.getMyScore();
                final int opponentScore = gamePresenter.getOpponentScore();
                // A score of 3 ends the match: this side wins, or the opponent's 3 counts only a
                // played mission and shows the loss text.
                if (myScore == 3) {
                    showWin(false);
                } else {
                    if (opponentScore == 3) {
                        MissionManager.increaseMissionCount(mainActivity.getAppManager().getStateService(), PlayBattleShipMission.class);
                        turnTextView.setText(R.string.not_this_time);
                    } else {
                        turnTextView.setText(gamePresenter.isMyTurn() ? R.string.your_turn : R.string.opponent_turn);
                    }
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Scores are captured when the banner shows, so after either side reaches
                        // 3 no further turn is requested.
                        if (myScore != 3 && opponentScore != 3) {
                            gamePresenter.sendReadyToPlay();
                        }
                    }
                }, 2500);
            }
        }, timeDelay);

    }

    private void showWin(boolean opponentLeft) {
        // A win, including an opponent leaving, counts toward both the win mission and the played
        // mission.
        MissionManager.increaseMissionCount(mainActivity.getAppManager().getStateService(), WinBattleshipMission.class);
        MissionManager.increaseMissionCount(mainActivity.getAppManager().getStateService(), PlayBattleShipMission.class);
        turnTextView.setVisibility(View.GONE);
        progressBarView.setVisibility(View.GONE);
        timerView.setVisibility(View.GONE);
        squadView.setVisibility(View.GONE);
        gameView.setVisibility(View.GONE);
        // The opponent left before the cards were exchanged, so only a message shows and no
        // inventory changes.
        if(!gameStarted) {
            waitingTextView.setVisibility(View.VISIBLE);
            waitingTextView.setText(R.string.opponent_left);
        } else {
            // Each opponent card fills the win slot of the same index and is added to this
            // player's inventory.
            List<Integer> opponentCardList = new ArrayList<>(gamePresenter.getOpponentCards().values());

            TextView wintextView = winView.findViewById(R.id.win_text_view);
            wintextView.setText(opponentLeft ? R.string.opponent_left : R.string.you_win2);

            winView.setVisibility(View.VISIBLE);
            showParticle(R.drawable.confeti3);

            for (int i = 0; i < opponentCardList.size(); i++) {
                final ViewGroup cardView = mainView.findViewById(winViewsIds[i]);
                final Card card = mainActivity.getAppManager().getCardDao().findById(opponentCardList.get(i));
                cardView.removeAllViews();

                cardView.post(new Runnable() {
                    @Override
                    public void run() {
                        CardService cardService = mainActivity.getAppManager().getCardService();
                        CardGridFiller.showInView(cardService, BattleShipGameFragment.this, cardView, card,
                                cardView.getWidth(), cardView.getHeight(), mainActivity);
                    }
                });

                Log.i("smok", "Adding winning card: " + card.name + "(" + card.overall + ")");
                mainActivity.getAppManager().getCardService().addToInventory(card);
            }

            // The staked cards were removed in showCards, so they come back with new inventory
            // ids, and oldNewIds maps each old id to its new one.
            List<InventoryCard> newItems = new ArrayList<>();
            Map<Integer, Integer> oldNewIds = new HashMap<>();
            for (final InventoryCard battleShipItem : battleShipItems) {
                final Card card = mainActivity.getAppManager().getCardDao().findById(battleShipItem.card.id);
                Log.i("smok", "Adding removed card: " + card.name + "(" + card.overall + ")");
                final int inventoryId = mainActivity.getAppManager().getCardService().addToInventory(card);
                InventoryCard newItem = new InventoryCard();
                newItem.card = card;
                newItem.inventoryId = inventoryId;
                newItems.add(newItem);
                oldNewIds.put(battleShipItem.inventoryId, inventoryId);
            }
            battleShipItems = newItems;

            //replace battleship items in existing squad
            List<Integer> mySquad = mainActivity.getAppManager().getStateService().getMySquad(CHALLANGE_PREFIX);
            List<Integer> squad = new ArrayList<>();
            for (int i = 0; i < 11; i++) {
                int id = mySquad.get(i);
                if (oldNewIds.containsKey(id)) {
                    squad.add(oldNewIds.get(id));
                } else {
                    squad.add(0);
                }
            }
            mainActivity.getAppManager().getStateService().setMySquad(CHALLANGE_PREFIX, squad);
        }
    }

    /**
     * Builds the squad-builder form of a card so a revealed opponent card can be placed on the
     * board.
     */
    private SBCard cardIdToSBCard(int cardId) {
        Card card = mainActivity.getAppManager().getCardDao().findById(cardId);
        return AppManagerHelper.cardToSBCard(mainActivity.getAppManager().getClubDao(), mainActivity.getAppManager().getLeagueDao(),
                card, 0, true, null);
    }

    @Override
    public void showWaitingRoom(Room room) {
        mainActivity.mRealTimeMultiplayerClient.getWaitingRoomIntent(room, Integer.MAX_VALUE)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        // Opens the waiting room only while still attached; the result returns to
                        // the activity under the battleship request code.
                        if (BattleShipGameFragment.this.isAdded()) {
                            // show waiting room UI
                            mainActivity.startActivityForResult(intent, MultiplayerGameActivity.RC_WAITING_ROOM_BATTLESHIP);
                        }
                    }
                })
                .addOnCanceledListener(new OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        waitingTextView.setText("Game canceled");
                        progressBarShips.setVisibility(View.GONE);
                    }
                })
                .addOnFailureListener(mainActivity.createFailureListener("There was a problem getting the waiting room!"));
    }

    /**
     * Leaves the room and shows the cancelled state in the waiting text.
     */
    public void cancelGame() {
        gamePresenter.leaveGame();
        waitingTextView.setText(R.string.game_canceled);
        progressBarShips.setVisibility(View.GONE);
    }

    @Override
    public void onConnectionError() {
        waitingTextView.setText("Connection failure... Try again...");
    }

    @Override
    public void showOpponentCard(int index, Integer cardId) {
        if (cardId == null) {
            View formationCardView = squadBuilderHelper.getCardViewAtIndex(index, formationView);
            ViewGroup v = formationCardView.findViewById(R.id.mask);
            v.setBackgroundResource(R.drawable.green_cross);
        } else {
            SBCard card = cardIdToSBCard(cardId);
            squadBuilderHelper.addAndCreateCard(index, formationView, card);
            View formationCardView = squadBuilderHelper.getCardViewAtIndex(index, formationView);
            ViewGroup v = formationCardView.findViewById(R.id.mask);
            v.setBackgroundResource(R.drawable.red_cross2);
        }
    }

    @Override
    public void makeTurn(Battleships battleships) {
        showSquad(battleships, true);
    }

    @Override
    public void waitForOpponentTurn(Battleships battleships) {
        showSquad(battleships, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("smok", "on pause ships");
        stopHandlers();
        progressBarShips.setVisibility(View.GONE);
        waitingTextView.setText("");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (gamePresenter != null) {
            gamePresenter.leaveGame();
        }
        mainActivity.stopKeepingScreenOn();
    }

    @Override
    public boolean isActive() {
        return isAdded() && !isRemoving();
    }
}
