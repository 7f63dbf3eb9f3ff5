/*
 * Runs one two-player pack-and-play round: it joins or creates a real-time room, opens packs from
 * two seeded generators, lets the player build an eleven-slot squad from the packed cards under a
 * three-minute timer, then reveals the opponent's squad and awards prizes by score. Control enters
 * through onViewCreated, which starts matchmaking and binds the views. After that it arrives
 * through the PackAndPlayGameView callbacks, since the fragment registers itself as its
 * presenter's view. finishBuilding and onReceiveCards can happen in either order, and the
 * buildingFinished and opponentFinished flags make whichever comes second start showOpponentCards.
 * Two Handlers drive the countdown and the card-by-card reveal, and stopHandlers cancels both when
 * the screen stops or the round ends.
 */
package com.solvenix.dogefut19.packandplay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.FilterManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.jackpot.MultiplayerGameActivity;
import com.solvenix.dogefut19.jackpot.SimpleParticipant;
import com.solvenix.dogefut19.match.PrizeGenerator;
import com.solvenix.dogefut19.mycases.RewardDialogCreator;
import com.solvenix.dogefut19.sbc.SquadBuilderChallange;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SBFormation;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;
import com.solvenix.dogefut19.squadbuilder.SquadBuilderFragment;
import com.solvenix.dogefut19.squadbuilder.SquadBuilderHelper;
import com.solvenix.dogefut19.trades.ItemSelector;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class PackAndPlayFragment extends Fragment implements PackAndPlayGameView {
    /**
     * Parent ViewGroup passed to onCreateView. The timer, grid, selection info and skin views are
     * looked up here rather than in mainView.
     */
    private ViewGroup container;

    private MainActivity mainActivity;
    private AppManager appManager;
    private FilterManager filterManager;

    private ItemSelector itemSelector;

    /**
     * Remaining countdown in seconds. It is set to GAME_DURATION when packing starts and drops by
     * one per tick until it reaches zero.
     */
    public int seconds;
    private TextView timerView;
    private TextView packTimerView;
    private Handler tickHandler;

    private View selectorPanel;
    private View fragmentsPanel;
    private View squadBuilderPanel;
    private View summaryPanel;

    private ViewGroup mainView;

    private TextView waitingTextView;

    private Handler showHandler;

    private PackAndPlayGameModel gameModel;
    private PackAndPlayGamePresenter gamePresenter;
    private RoomStatusUpdateCallback roomStatusUpdateCallback;

    /**
     * This player's packed cards, sorted in place by descending overall in finishPacking; they
     * feed the selector grid.
     */
    private List<Card> cards;

    private SimpleParticipant me;
    private SimpleParticipant opponent;

    private String opponentFormation;
    private List<Card> opponentCards;
    /**
     * Set only after onReceiveCards resolves every card ID. Once set, showOpponentLeft no longer
     * aborts the round.
     */
    private boolean opponentFinished;

    private LayoutInflater inflater;
    private Button finishButton;

    /**
     * Captured in finishBuilding before the builder fragment is replaced, so showSummary can still
     * score this player's squad.
     */
    private SquadBuilder mySquadBuilder;
    private SquadBuilder opponentSquadBuilder;

    /**
     * State-service key under which this mode's squad slots are stored and reset.
     */
    private static final String PACK_AND_PLAY_CODE = "packandplay";
    /**
     * Three minutes, which secondsToCounterTxt shows as 3:00.
     */
    private static final int GAME_DURATION = 3 * 60;

    /**
     * Set once by finishBuilding, so the finish button and the expiring timer can both call it
     * without sending the squad twice.
     */
    private boolean buildingFinished = false;

    private SquadBuilderChallange squadBuilderChallange;
    private SquadBuilderFragment squadBuilderFragment;
    private View glassView;
    private View progressView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for later findViewById calls, so it must be the parent that holds the timer and
        // selection views.
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.pack_and_play_layout, container, false);
        appManager = ((OpenPackApplication) container.getContext()
                .getApplicationContext()).getAppManager();
        mainActivity = (MainActivity) getActivity();
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, getClass()
                .getSimpleName(), null);

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a fresh creation starts matchmaking; a fragment recreated with saved state does not
        // open a second room.
        if(savedInstanceState == null) {
            // startQuickGame creates gamePresenter, which cancelGame and finishBuilding later rely
            // on.
            startQuickGame(mainActivity.packAndPlayInvitation, mainActivity.packAndPlayInvitees);
            showDraw();
        }
    }

    /**
     * Called when this player's pack fragment finishes. It sorts the list in place so higher
     * overalls come first, e.g. 85, 91, 78 become 91, 85, 78, then switches to the squad builder.
     */
    public void finishPacking(List<Card> cards) {
        this.cards = cards;

        Collections.sort(this.cards, new Comparator<Card>() {
            @Override
            public int compare(Card card, Card card2) {
                // Negating the integer comparison turns ascending order into descending order.
                return -CardService.compareInts(card.overall, card2.overall);
            }
        });

        gotoSquadBuilder();
    }

    public void finishPackingOpponent(List<Card> cards) {

    }

    /**
     * Binds the view fields every later step uses and resets the stored squad for this mode, so it
     * must run before startPacking or the selector methods touch those fields.
     */
    public void showDraw() {
        fragmentsPanel = mainView.findViewById(R.id.fragments);
        glassView = mainView.findViewById(R.id.glass);
        progressView = mainView.findViewById(R.id.progress);
        finishButton = (Button) mainView.findViewById(R.id.pack_finish);
        waitingTextView = mainView.findViewById(R.id.waiting_text);

        timerView = container.findViewById(R.id.pack_timer_pack);
        packTimerView = container.findViewById(R.id.pack_timer);

        selectorPanel = mainView.findViewById(R.id.screen_item_selection);
        squadBuilderPanel = mainView.findViewById(R.id.squad_builder);
        summaryPanel = mainView.findViewById(R.id.summary);

        squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = PACK_AND_PLAY_CODE;
        // Eleven zero IDs, one per squad slot; zero is the same value onReceiveCards treats as an
        // empty slot.
        appManager.getStateService().setMySquad(squadBuilderChallange.code, Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
    }


    /**
     * Entered through startPackAndPlay. It puts this player's pack collection in fragment1 and the
     * opponent's in fragment2, then starts the countdown.
     */
    private void startPacking(long seed1, long seed2) {
        waitingTextView.setVisibility(View.GONE);
        timerView.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        PackCollectionFragment fragment1 = new PackCollectionFragment();
        // A java.util.Random with a fixed seed produces a fixed sequence, so each pack collection
        // depends only on the seed handed in.
        Random rand1 = new Random(seed1);
        Random rand2 = new Random(seed2);
        fragment1.init(rand1, new PackCollectionFragment.OnPackFinishListener() {
            @Override
            public void onFinish(List<Card> cards) {
                finishPacking(cards);
            }
        });

        PackCollectionFragment fragment2 = new PackCollectionFragment();
        fragment2.init(rand2, new PackCollectionFragment.OnPackFinishListener() {
            @Override
            public void onFinish(List<Card> cards) {
                finishPackingOpponent(cards);
            }
        });

        transaction.replace(R.id.fragment1, fragment1);
        transaction.replace(R.id.fragment2, fragment2);

        // Allowing state loss lets the swap go through even if the activity has already saved its
        // state, which a callback arriving from the network can run into.
        transaction.commitAllowingStateLoss();

        seconds = GAME_DURATION;

        timerView.setText(secondsToCounterTxt());
        tickHandler = new Handler();
        // The first tick fires after one second. Each run decrements seconds, updates both timer
        // views and reposts itself until seconds reaches zero; then it forces the builder view and
        // finishes building if the player has not.
        tickHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                seconds--;
                String timer = secondsToCounterTxt();
                packTimerView.setText(timer);
                timerView.setText(timer);
                if (seconds > 0) {
                    tickHandler.postDelayed(this, 1000);
                } else {
                    Toast.makeText(mainActivity.getApplicationContext(), R.string.time_is_up, Toast.LENGTH_SHORT).show();
                    showBuilder();
                    if(!buildingFinished) {
                        finishBuilding();
                    }
                }
            }
        }, 1000);
    }

    public void showBuilder() {
        selectorPanel.setVisibility(View.GONE);
        squadBuilderPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Formats seconds as minutes and a two-digit seconds part, e.g. 185 gives 3:05 and 59 gives
     * 0:59.
     */
    private String secondsToCounterTxt() {
        return (seconds / 60) + ":" + (seconds % 60 < 10 ? "0" : "") + (seconds % 60);
    }

    /**
     * Hides the pack panels, shows the builder and its timer, and puts the challenge on
     * mainActivity before committing a new SquadBuilderFragment into fragment_squad_builder.
     */
    private void gotoSquadBuilder() {
        this.fragmentsPanel.setVisibility(View.GONE);
        this.squadBuilderPanel.setVisibility(View.VISIBLE);
        packTimerView.setVisibility(View.VISIBLE);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        this.mainActivity.sbcChallange = squadBuilderChallange;
        squadBuilderFragment = new SquadBuilderFragment();

        transaction.replace(R.id.fragment_squad_builder, squadBuilderFragment);

        transaction.commitAllowingStateLoss();

        finishButton.setOnClickListener(new View.OnClickListener() {
            // Per-listener flag that ignores repeated taps, on top of the buildingFinished guard.
            boolean clicked = false;

            public void onClick(View view) {
                if (clicked) {
                    return;
                }
                clicked = true;
                finishBuilding();
            }
        });

    }

    /**
     * Locks the UI behind a glass overlay and sends this player's formation name and card IDs
     * through the presenter. If the opponent's cards have already arrived it reveals them at once;
     * otherwise it shows a fresh builder fragment while waiting. The score goes to the leaderboard
     * in both cases.
     */
    private void finishBuilding() {
        if(this.buildingFinished) {
            return;
        }
        buildingFinished = true;

        finishButton.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        packTimerView.setVisibility(View.GONE);
        glassView.setVisibility(View.VISIBLE);
        // Swallow clicks while waiting for the opponent
        glassView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        waitingTextView.setVisibility(View.VISIBLE);
        // The menu button stays disabled while the squad exchange is pending.
        mainView.findViewById(R.id.menu_button).setEnabled(false);

        mySquadBuilder = this.squadBuilderFragment.getSquadBuilder();
        SquadBuilder squadBuilder = this.squadBuilderFragment.getSquadBuilder();

        gamePresenter.sendCards(squadBuilder.getFormation().name, squadBuilder.getCardIds());

        // onReceiveCards covers the opposite order: cards arriving later call showOpponentCards
        // there, because buildingFinished is already true.
        if (this.opponentFinished) {
            showOpponentCards();
        } else {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

            final SquadBuilderFragment fragment = new SquadBuilderFragment();
            this.squadBuilderChallange.formation = squadBuilder.getFormation().name;
            this.squadBuilderChallange.battleShip = true;
            this.squadBuilderChallange.code = PACK_AND_PLAY_CODE;

            transaction.replace(R.id.fragment_squad_builder, fragment);
            transaction.commitAllowingStateLoss();
        }

        this.mainActivity.submitScore(mainActivity.getString(R.string.leaderboard_packplay), squadBuilder.getScore());
    }

    /**
     * Reveal cursor, counting down from 10 to -1 across Handler ticks.
     */
    private int idx;

    /**
     * Builds a SquadBuilder from the opponent's formation and cards and swaps in a new builder
     * fragment. It then reveals one card per tick and moves to showSummary after the last slot.
     */
    public void showOpponentCards() {
        progressView.setVisibility(View.GONE);
        glassView.setVisibility(View.GONE);
        waitingTextView.setVisibility(View.GONE);
        idx = 10;
        SBFormation opponentSbFormation = appManager.getFormationDao().get(opponentFormation);
        opponentSquadBuilder = new SquadBuilder(opponentSbFormation, false, false);
        // Expects opponentCards to hold at least eleven entries, one per slot; a null entry leaves
        // that slot empty.
        for (int i = 0; i < 11; i++) {
            Card card = opponentCards.get(i);
            if (card != null) {
                SBCard sbCard = SquadBuilderHelper.cardToSBCard(appManager, card, idx, true, null);
                this.opponentSquadBuilder.putCard(i, sbCard);
            }
        }


        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        final SquadBuilderFragment fragment = new SquadBuilderFragment();
        this.squadBuilderChallange.formation = opponentFormation;
        this.squadBuilderChallange.battleShip = true;
        // Resets the stored squad under this mode's code to eleven empty slots before the new
        // fragment is shown.
        appManager.getStateService().setMySquad(this.squadBuilderChallange.code, Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));

        transaction.replace(R.id.fragment_squad_builder, fragment);
        transaction.commitAllowingStateLoss();

        // Reveal the opponent's cards one by one, from position 10 down to 0
        showHandler = new Handler();
        showHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (idx < 0) {
                    showSummary();
                } else {
                    SBCard sbCard = opponentSquadBuilder.getCardAt(idx);
                    if (sbCard != null) {
                        fragment.addCardAtPosition(sbCard, idx);
                    }
                    // A filled slot waits one second before the next step, while an empty slot
                    // moves on with no delay. For example, with only slots 10 and 9 filled, the
                    // summary appears about three seconds after this method runs.
                    showHandler.postDelayed(this, sbCard != null ? 1000 : 0);
                    idx--;
                }
            }
        }, 1000);

    }

    /**
     * Leaving the screen leaves the room and cancels both handlers, so neither the countdown nor
     * the reveal runs against a stopped fragment.
     */
    @Override
    public void onStop() {
        mainActivity.stopKeepingScreenOn();
        if (gamePresenter != null) {
            gamePresenter.leaveGame();
        }
        stopHandlers();
        super.onStop();
    }

    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }

    /**
     * Opens the card grid for one squad slot. Picking a card stores its ID at cardPosition, places
     * it in the builder and shows the finish button once the squad is complete; the formation
     * argument becomes the position filter.
     */
    public void gotoSelector(final int cardPosition, final String formation) {
        selectorPanel.setVisibility(View.VISIBLE);

        GridView gridView = container.findViewById(R.id.gridview_selection);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                InventoryCard inventoryCard = itemSelector.getItemsAtPosition(position);

                appManager.getStateService().setMySquadCard(PACK_AND_PLAY_CODE, cardPosition, inventoryCard.card.id);

                showBuilder();
                squadBuilderFragment.addCardAtPosition(inventoryCard.card, cardPosition);

                if (squadBuilderFragment.isSquadComplete()) {
                    finishButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // FilterManager is initialised with InventoryCard wrappers, one per packed card.
        List<InventoryCard> inventoryCards = new ArrayList<>();
        for (Card card : cards) {
            InventoryCard inventoryCard = new InventoryCard();
            inventoryCard.card = card;
            inventoryCards.add(inventoryCard);
        }

        this.mainActivity.packAndPlayFilters.positionFilter = formation;
        filterManager = new FilterManager(mainActivity, mainView, mainActivity.packAndPlayFilters, true, this.appManager);
        filterManager.initWithInventoryCards(inventoryCards);
        // Every filter change rebuilds the grid through refreshGrid.
        filterManager.setupFilters(new FilterManager.OnChangeFilterListener() {
            @Override
            public void onChangeFilters() {
                refreshGrid();
            }
        });
        refreshGrid();
    }

    /**
     * Recreates the ItemSelector from the current filters and the packed cards, passing the
     * builder's current player IDs. It then hides the selection info, the skin controls and the
     * builder panel, so only the grid shows.
     */
    private void refreshGrid() {
        filterManager.refreshFilters();
        filterManager.hideDuplicatesFilter();

        itemSelector = new ItemSelector(new ItemSelector.ItemSelectorConnector() {
            @Override
            public List<InventoryCard> getTradeItems() {
                // Always returns an empty list, so no trade items take part in this mode.
                return new ArrayList<>();
            }
        }, mainActivity, container, inflater, mainActivity.packAndPlayFilters.positionFilter, mainActivity.packAndPlayFilters.leagueFilter, mainActivity.packAndPlayFilters.clubFilter, 1, new HashSet<>(), null, null, false);

        itemSelector.setCards(cards, squadBuilderFragment.getPlayersIds());
        itemSelector.setWithPrice(false);
        itemSelector.showItemSelection(false);

        TextView selectionInfo = container.findViewById(R.id.selection_info);
        selectionInfo.setVisibility(View.GONE);
        selectionInfo.setTextColor(Color.BLACK);
        selectionInfo.setText("");

        container.findViewById(R.id.add_skins).setVisibility(View.GONE);
        container.findViewById(R.id.add_skins_space1).setVisibility(View.GONE);
        container.findViewById(R.id.add_skins_space2).setVisibility(View.GONE);

        squadBuilderPanel.setVisibility(View.GONE);
    }

    /**
     * Stops both handlers, compares the two squad scores, stores three prize packs and shows the
     * summary panel. For example, 80 against 75 shows you_win2, 75 against 75 shows draw, and 70
     * against 75 shows not_this_time.
     */
    private void showSummary() {
        stopHandlers();
        int scoreMe = mySquadBuilder.getScore();
        int scoreOpponent = opponentSquadBuilder.getScore();

        int youWin = scoreMe > scoreOpponent ? R.string.you_win2 : (scoreMe == scoreOpponent ? R.string.draw : R.string.not_this_time);

        ((TextView) mainView.findViewById(R.id.you_win_text)).setText(youWin);
        ((TextView) mainView.findViewById(R.id.score1)).setText(String.valueOf(scoreMe));
        ((TextView) mainView.findViewById(R.id.score2)).setText(String.valueOf(scoreOpponent));

        PrizeGenerator.PackAndPlayReward rewards = PrizeGenerator.getPackAndPlayRewards(scoreMe, scoreOpponent);

        final String prize1 = rewards.getPrize1();
        final String prize2 = rewards.getPrize2();
        final String prize3 = rewards.getPrize3();

        // The prizes are inserted as soon as the summary is built, before the player taps OK; the
        // button only opens the reward dialog.
        appManager.getMyPacksDao().insertCase(prize1);
        appManager.getMyPacksDao().insertCase(prize2);
        appManager.getMyPacksDao().insertCase(prize3);

        final Button okButton = (Button) mainView.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            // Opens the reward dialog only once, however often OK is tapped.
            boolean clicked = false;

            @Override
            public void onClick(View v) {
                if (clicked) {
                    return;
                }

                clicked = true;
                okButton.setVisibility(View.GONE);
                new RewardDialogCreator(mainActivity, appManager).showRewardDialog(prize1, prize2, prize3, false);
            }
        });

        selectorPanel.setVisibility(View.GONE);
        squadBuilderPanel.setVisibility(View.GONE);
        summaryPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Requires startQuickGame to have set gamePresenter.
     */
    public void cancelGame() {
        gamePresenter.leaveGame();
        waitingTextView.setText(R.string.game_canceled);
    }

    /**
     * Builds the room config with gameModel as the room update, message and status listener, then
     * joins the room when an invitation is given and creates one otherwise. With no invitees it
     * auto-matches exactly one opponent, since the minimum and maximum are both 1.
     */
    void startQuickGame(Invitation invitation, List<String> invitees) {
        Bundle autoMatchCriteria = null;
        int minAutoMatchPlayers = 1;
        int maxAutoMatchPlayers = 1;
        long metaGameType = 0x0;
        if (invitees == null) {
            autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
                    minAutoMatchPlayers, maxAutoMatchPlayers, metaGameType);
        }


        gameModel = new PackAndPlayGameModel();
        // The presenter and the model hold references to each other, and the fragment registers as
        // the presenter's view, so presenter callbacks reach the PackAndPlayGameView methods
        // below.
        PackAndPlayGamePresenter gamePresenter = new PackAndPlayGamePresenter(mainActivity.rand);
        gameModel.initGameModel(gamePresenter, mainActivity.mRealTimeMultiplayerClient, mainActivity.getPlayer().getPlayerId());

        gamePresenter.setModel(gameModel);
        gamePresenter.setView(this);
        this.gamePresenter = gamePresenter;

        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(gameModel);
        roomConfigBuilder.setVariant(888);
        roomConfigBuilder.setOnMessageReceivedListener(gameModel);
        roomStatusUpdateCallback = MultiplayerGameActivity.createRoomStatusUpdateCallback(gameModel);
        roomConfigBuilder.setRoomStatusUpdateCallback(roomStatusUpdateCallback);

        if (invitees == null) {
            roomConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        }

        if (invitation != null) {
            roomConfigBuilder.setInvitationIdToAccept(invitation.getInvitationId());
        }

        Log.i("smok", "Invitees:" + invitees);

        if (invitees != null) {
            List<String> inviteesArray = new ArrayList<>(invitees);
            roomConfigBuilder.addPlayersToInvite(inviteesArray);

        }

        RoomConfig roomConfig = roomConfigBuilder.build();
        mainActivity.keepScreenOn();

        if (invitation != null) {
            mainActivity.mRealTimeMultiplayerClient.join(roomConfig);
        } else {
            mainActivity.mRealTimeMultiplayerClient.create(roomConfig);
        }

        // The finished config is also stored on the model.
        gameModel.setRoomConfig(roomConfig);
    }

    @Override
    public void showParticipants(SimpleParticipant me, SimpleParticipant opponent) {
        // Only the first call fills in names and avatars; later calls are ignored once the
        // participants are stored.
        if (this.me == null && this.opponent == null) {
            this.me = me;
            this.opponent = opponent;

            ImageView myAvatar = mainView.findViewById(R.id.my_avatar);
            ImageView secondAvatar = mainView.findViewById(R.id.second_avatar);

            ImageView myAvatarFinal = mainView.findViewById(R.id.my_avatar_final);
            ImageView secondAvatarFinal = mainView.findViewById(R.id.second_avatar_final);

            ((TextView) mainView.findViewById(R.id.my_name)).setText(me.getDisplayName());
            ((TextView) mainView.findViewById(R.id.opponent_name)).setText(opponent.getDisplayName());

            ((TextView) mainView.findViewById(R.id.my_name_final)).setText(me.getDisplayName());
            ((TextView) mainView.findViewById(R.id.opponent_name_final)).setText(opponent.getDisplayName());

            // Each avatar is loaded into both the in-game image and the final summary image.
            this.mainActivity.glideAvatar(me, myAvatar, myAvatarFinal);

            this.mainActivity.glideAvatar(opponent, secondAvatar, secondAvatarFinal);
        }
    }

    @Override
    public void onReceiveCards(String formation, List<Integer> cardIds) {
        List<Card> cards = new ArrayList<>();
        for (Integer cardId : cardIds) {
            Card card = null;
            boolean itIsNull = cardId == null || cardId == 0;
            if (itIsNull) {
                card = null;
                cards.add(card);
            } else {
                card = this.appManager.getCardDao().findById(cardId);
                if(card == null) {
                    Toast.makeText(mainActivity.getApplicationContext(), R.string.please_update_app, Toast.LENGTH_LONG).show();
                    mainActivity.gotoPackAndPlayMenu();
                    return;
                } else {
                    cards.add(card);
                }
            }
        }
        opponentFormation = formation;
        opponentCards = cards;
        opponentFinished = true;
        // If this player has already finished building, this is the later of the two events, so it
        // starts the reveal.
        if (buildingFinished) {
            showOpponentCards();
        }
    }

    @Override
    public void showOpponentLeft() {
        // Once the opponent's squad has arrived, their leaving no longer ends the round.
        if (!opponentFinished) {
            stopHandlers();
            Toast.makeText(mainActivity.getApplicationContext(), R.string.opponent_left, Toast.LENGTH_LONG).show();
            mainActivity.gotoPackAndPlayMenu();
        }
    }

    @Override
    public void showWaitingRoom(Room room) {
        if (mainActivity.mRealTimeMultiplayerClient != null) {
            // Integer.MAX_VALUE is passed as the participant threshold, so no smaller participant
            // count can meet it.
            mainActivity.mRealTimeMultiplayerClient.getWaitingRoomIntent(room, Integer.MAX_VALUE)
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            // The task can complete after the fragment is detached, so the
                            // activity is started only while the fragment is still added.
                            if (isAdded())
                                try {
                                    mainActivity.startActivityForResult(intent, MultiplayerGameActivity.RC_WAITING_ROOM_PACK_AND_PLAY);
                                } catch (ActivityNotFoundException e) {
                                    mainActivity.showActivityNotFoundError();
                                }
                        }
                    })
                    .addOnFailureListener(mainActivity.createFailureListener("There was a problem getting the waiting room!"));
        }
    }

    @Override
    public void onConnectionError() {
        Toast.makeText(mainActivity.getApplicationContext(), "Connection error... Try again...",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached and not being removed.
        return isAdded() && !isRemoving();
    }

    @Override
    public void startPackAndPlay(long seed1, long seed2) {
        startPacking(seed1, seed2);
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending runnable on each handler; a handler
     * that was never created is skipped.
     */
    private void stopHandlers() {
        if (tickHandler != null) {
            tickHandler.removeCallbacksAndMessages(null);
        }
        if (showHandler != null) {
            showHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Needs showDraw to have bound selectorPanel first.
     */
    public boolean isInSelector() {
        return selectorPanel.getVisibility() == View.VISIBLE;
    }
}
