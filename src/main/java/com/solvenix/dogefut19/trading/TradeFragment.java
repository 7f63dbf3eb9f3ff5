/*
 * Runs one side of a two-player card trade screen: the player's offered cards and coin amount on
 * the left, the opponent's on the right, with status text, accept and reject buttons, and a
 * pie-chart menu of quick chat messages. User actions are checked here and passed on through
 * NewTradingFragmentInterface, while incoming events arrive through the overridden view methods
 * such as addOpponentCards, removeOpponentCard, showMoney, thumbUp, refreshStatues and
 * showOpponentChatMessage. Both card lists are shown by TradeAdapter over copies padded with null
 * up to MAX_TRADE_ITEMS, and changes to myTradeCards or opponentCards are followed by a refresh
 * that rebuilds that padded copy and the count and value line. Choosing cards swaps screenTrade
 * for a child fragment in screenItemSelector, and that container's visibility is what isInSelector
 * and backPressed go by.
 */
package com.solvenix.dogefut19.trading;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.FiveDragonsFragment;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.jackpot.SimpleParticipant;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.dogefut19.view.RoundedView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class TradeFragment extends FiveDragonsFragment implements TradeView {
    /**
     * Upper bound on cards per side. It is enforced when adding from the selector and when
     * accepting opponent cards, and it is also the slot count of each list.
     */
    public static final int MAX_TRADE_ITEMS = 10;
    /**
     * Largest coin amount accepted from editTextLeft, checked both on the keyboard Done action and
     * on send proposal.
     */
    public static final int MAX_TRADE_SC = 1_000_000_000;
    private LayoutInflater inflater;
    private static final String TAG = "smok";
    private ListView myCardsList, opponentCardsList;
    private PieChart chart;

    private LinearLayout emoteLeft, emoteRight, emoteRight2;
    private View chatButton;
    private TextView myInfoText, opponentInfoText;
    private EditText editTextLeft, editTextRight;
    private ViewGroup screenTrade, screenItemSelector;
    private View addCardButton, acceptButton, rejectButton;
    private List<InventoryCard> myTradeCards = new ArrayList<>();
    private List<InventoryCard> opponentCards = new ArrayList<>();
    /**
     * Card ids the opponent has asked for through I_NEED_CARD chat messages. Ids are appended
     * without removing duplicates and are handed to the inventory chooser fragment.
     */
    private List<Integer> opponentRequestedCards = new ArrayList<>();
    private TradeAdapter myTradeAdapter, opponentTradeAdapter;
    private View progressBarView;
    private View leftSideBlockView, rightSideBlockView;
    private View waitingTextView;
    private TextView messageLeft;
    private TextView messageRight;
    private Button sendProposalButton;
    private NewTradingFragmentInterface activityInterface;
    /**
     * Reactions received for my offered cards, keyed by inventory id. A later reaction for the
     * same id replaces the earlier one.
     */
    private Map<Integer, Emoticon> emoticons = new HashMap<>();

    /**
     * Callbacks that TradeAdapter makes from list rows; the same instance is given to both the
     * my-side and the opponent-side adapter.
     */
    private TradeAdapter.AdapterInterface adapterInterface = new TradeAdapter.AdapterInterface() {
        @Override
        public void removeCard(InventoryCard inventoryCard) {
            // Membership uses InventoryCard equality. The removal is sent by inventoryId only when
            // the card was actually in the offer.
            if (myTradeCards.contains(inventoryCard)) {
                myTradeCards.remove(inventoryCard);
                activityInterface.sendRemoveCard(inventoryCard.inventoryId);
                // Removing a card leaves room again under the limit, so the add button that
                // addInventoryCardsFromSelector hid at ten cards comes back.
                if (myTradeCards.size() < MAX_TRADE_ITEMS) {
                    addCardButton.setVisibility(View.VISIBLE);
                }
            }
            // Runs even when the card was not found, so the list and the count line are redrawn
            // either way.
            refreshMyListAdapter();
        }

        @Override
        public void thumbUp(int invId, Emoticon emoticon) {
            // Only sends the reaction and redraws the opponent list. The local emoticons map is
            // filled by the incoming thumbUp method, not by this one.
            activityInterface.sendThumbUp(invId, emoticon);
            refreshOpponentListAdapter();
        }
    };

    public TradeFragment() {
    }

    /**
     * The interface is kept only in this field and not in fragment arguments, so an instance built
     * through the empty constructor has it null.
     */
    public static TradeFragment newInstance(NewTradingFragmentInterface activityInterface) {
        TradeFragment fragment = new TradeFragment();
        fragment.activityInterface = activityInterface;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Stores the inflated layout in the inherited mainView, which initFragment reads for every
        // findViewById, so it must run first.
        this.mainView = (ViewGroup) inflater.inflate(R.layout.fragment_trading, container, false);
        return mainView;
    }

    @Override
    public void initFragment() {
        myCardsList = mainView.findViewById(R.id.list);
        opponentCardsList = mainView.findViewById(R.id.list2);
        chart = mainView.findViewById(R.id.pie);
        emoteLeft = mainView.findViewById(R.id.emoteLeft);
        emoteRight = mainView.findViewById(R.id.emoteRight);
        emoteRight2 = mainView.findViewById(R.id.emoteRight2);
        chatButton = mainView.findViewById(R.id.chatButton);
        waitingTextView = mainView.findViewById(R.id.waiting_text);
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat button toggles the pie menu: a visible chart is hidden, otherwise
                // showPie builds and shows it.
                if (chart.getVisibility() == View.VISIBLE) {
                    hidePie();
                } else {
                    showPie();
                }
            }
        });

        myCardsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // Rows at or past the real card count are the null padding slots, so tapping an
                // empty slot opens the selector. For example, with 3 cards, a tap on position 3
                // through 9 opens it.
                if (myTradeCards.size() <= position) {
                    gotoItemSelector();
                }
            }
        });
        myInfoText = mainView.findViewById(R.id.my_info_text);
        opponentInfoText = mainView.findViewById(R.id.opponent_info_text);

        View coinsButtonLeft = mainView.findViewById(R.id.coinsButtonLeft);
        RoundedView buttonLeft = coinsButtonLeft.findViewById(R.id.button);
        buttonLeft.setBorderColor(Color.parseColor("#00b7ea"));

        View coinsButtonRight = mainView.findViewById(R.id.coinsButtonRight);
        RoundedView buttonRight = coinsButtonRight.findViewById(R.id.button);
        buttonRight.setBorderColor(Color.parseColor("#002d8a"));

        editTextLeft = mainView.findViewById(R.id.coinsButtonLeft).findViewById(R.id.editText);
        // On the keyboard Done action the typed amount is validated. Only a value from 0 to
        // MAX_TRADE_SC is sent, and only then is the keyboard hidden. The event counts as handled
        // for Done whether or not the value passed, and other actions return false.
        editTextLeft.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                long money = getMoneyFromTextEdit(editTextLeft);
                // For example, typing 1500000000 exceeds MAX_TRADE_SC and shows the limit toast.
                // Empty or non-numeric text parses to -1 and shows the wrong value toast instead.
                if (money > MAX_TRADE_SC) {
                    new ActivityUtils(activity);
                    Toast.makeText(activity, activity.getString(R.string.max_trade_value, ActivityUtils.formatPrice(MAX_TRADE_SC)), Toast.LENGTH_SHORT).show();
                } else if (money < 0) {
                    Toast.makeText(activity, R.string.wrong_value, Toast.LENGTH_SHORT).show();
                } else {
                    activityInterface.sendMoney(money);
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                handled = true;
            }
            return handled;
        });
        // The right field only displays the opponent's amount set through showMoney; no editor
        // listener is attached to it.
        editTextRight = mainView.findViewById(R.id.coinsButtonRight).findViewById(R.id.editText);

        acceptButton = mainView.findViewById(R.id.accept_trade);
        // Accept and reject start hidden and appear only through showAcceptRejectButtons once
        // setOpponentStatus picks that state.
        acceptButton.setVisibility(View.GONE);
        rejectButton = mainView.findViewById(R.id.reject_trade);
        rejectButton.setVisibility(View.GONE);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityInterface.sendAcceptTrade();
            }
        });
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activityInterface.sendRejectTrade();
            }
        });
        addCardButton = mainView.findViewById(R.id.add_cards);
        addCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoItemSelector();
            }
        });

        leftSideBlockView = mainView.findViewById(R.id.leftSideBlock);
        rightSideBlockView = mainView.findViewById(R.id.rightSideBlock);
        progressBarView = mainView.findViewById(R.id.progress);
        messageRight = mainView.findViewById(R.id.messageRight);
        messageLeft = mainView.findViewById(R.id.messageLeft);

        sendProposalButton = mainView.findViewById(R.id.send_proposal);
        screenTrade = mainView.findViewById(R.id.screen_trade);
        screenItemSelector = mainView.findViewById(R.id.fragment_item_selector);
        inflater = getLayoutInflater();

        // The trade screen stays hidden behind the waiting text until startGame reveals it.
        screenTrade.setVisibility(View.GONE);

        // These read messageLeft and messageRight, so they must come after those views are looked
        // up above.
        refreshOpponentPackCountInfo();
        refreshMyPackCountInfo();

        sendProposalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same range check as the Done action, but a valid amount is sent together with
                // the current card list as one proposal rather than by sendMoney.
                long money = getMoneyFromTextEdit(editTextLeft);
                if (money > MAX_TRADE_SC) {
                    new ActivityUtils(activity);
                    Toast.makeText(activity, activity.getString(R.string.max_trade_value, ActivityUtils.formatPrice(MAX_TRADE_SC)), Toast.LENGTH_SHORT).show();
                } else if (money < 0) {
                    Toast.makeText(activity, R.string.wrong_value, Toast.LENGTH_SHORT).show();
                } else {
                    activityInterface.sendProposal(myTradeCards, money);
                }
            }
        });

        // The adapters must exist before refreshStatues, because setMyCardViewEnabled and
        // setOpponentCardViewEnabled call setEnabled on them.
        createMyListAdapter();
        createOpponentListAdapter();

        // Starts both sides in ADDING_SKINS: my cards editable with the send proposal button
        // shown, and the opponent side enabled with the progress bar.
        refreshStatues(TradeState.ADDING_SKINS, TradeState.ADDING_SKINS);
        // Matchmaking is started only after every view and listener is ready, so the later
        // startGame and opponent events find them set up.
        activityInterface.startMultiplayerGame(TradeFragment.this);
    }

    @Override
    public void startGame(SimpleParticipant myParticipant, SimpleParticipant opponentParticipant) {
        Log.i(TAG, "start trade!!");
        TextView leftName = mainView.findViewById(R.id.nameLeft);
        TextView rightName = mainView.findViewById(R.id.nameRight);
        ImageView badgeLeft = mainView.findViewById(R.id.badgeLeft);
        ImageView badgeRight = mainView.findViewById(R.id.badgeRight);

        screenTrade.setVisibility(View.VISIBLE);
        waitingTextView.setVisibility(View.GONE);
        // Names and avatars are filled only when all four views are present in the inflated
        // layout; the screen switch above happens regardless.
        if (leftName != null && rightName != null && badgeLeft != null && badgeRight != null) {
            leftName.setText(myParticipant.getDisplayName());
            rightName.setText(opponentParticipant.getDisplayName());

            activityInterface.glideAvatar(badgeLeft, myParticipant.getIconImageUrl());
            activityInterface.glideAvatar(badgeRight, opponentParticipant.getIconImageUrl());
        }
    }

    /**
     * Parses the whole text as a long. Any failure, such as empty text, letters or a value beyond
     * the long range, returns -1, which callers treat as invalid through their money < 0 check.
     */
    private long getMoneyFromTextEdit(EditText editTextLeft) {
        try {
            return Long.parseLong(editTextLeft.getText().toString());
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public void completeTrade() {
        // Hides the chat controls and the side block overlays so that only the two lists remain
        // for the closing animation.
        chart.setVisibility(View.GONE);
        chatButton.setVisibility(View.GONE);
        leftSideBlockView.setBackgroundColor(Color.TRANSPARENT);
        rightSideBlockView.setBackgroundColor(Color.TRANSPARENT);
        AnimatorSet animatorSet = new AnimatorSet();

        // Both offsets use myCardsList's width: my list moves right by that width and the opponent
        // list moves left by the same amount, over 800 ms.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(myCardsList, "translationX", myCardsList.getWidth()),
                ObjectAnimator.ofFloat(opponentCardsList, "translationX", -myCardsList.getWidth())
        );
        animatorSet.setDuration(800);
        animatorSet.start();
        // The success dialog is built only once the slide ends. Its OK button just dismisses it.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                Log.i(TAG, "tradeAccepted");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setIcon(R.drawable.ic_action_about);
                builder.setTitle(R.string.success);
                builder.setMessage(R.string.deal_finish);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Covers the trade screen with the inventory chooser, passing my current offer and the card
     * ids the opponent requested. The chooser reports back through addInventoryCardsFromSelector.
     */
    public void gotoItemSelector() {
        screenTrade.setVisibility(View.GONE);
        screenItemSelector.setVisibility(View.VISIBLE);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_item_selector, activityInterface.createInventoryCardChooserFragment(myTradeCards, opponentRequestedCards));
        // Uses the allowing-state-loss commit so that a transaction after the state is saved does
        // not throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Opens the chooser of wanted cards, reached from the I_NEED_CARD slice of the pie menu. Its
     * picks come back through addCardsFromSelector.
     */
    public void gotoWantedItemSelector() {
        screenTrade.setVisibility(View.GONE);
        screenItemSelector.setVisibility(View.VISIBLE);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_item_selector, activityInterface.getCardChooserFragment(myTradeCards));
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void addInventoryCardsFromSelector(List<InventoryCard> cards) {
        // Collects only the cards actually added, so sendCards gets the new part and not the whole
        // offer. For example, with 8 cards held and 4 new ones picked, the first 2 are added, the
        // size reaches 10 and the other 2 are dropped.
        List<InventoryCard> newCards = new ArrayList<>();
        for (InventoryCard card : cards) {
            // Duplicates are detected with InventoryCard equality, the same test removeCard uses.
            if (!myTradeCards.contains(card) && myTradeCards.size() < MAX_TRADE_ITEMS) {
                myTradeCards.add(card);
                newCards.add(card);
            }
        }
        activityInterface.sendCards(newCards);
        refreshMyListAdapter();
        // Scrolls to the first empty slot after the last card, which on a full list lies past the
        // last row.
        myCardsList.smoothScrollToPosition(myTradeCards.size());
        clearSelectorFragment();
        // At exactly the limit the add button is hidden; removeCard shows it again.
        if (myTradeCards.size() == MAX_TRADE_ITEMS) {
            addCardButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void addCardsFromSelector(List<Card> cards) {
        // Each picked card becomes its own I_NEED_CARD message, because saySomething reads only
        // the first card of such a message.
        for (Card card : cards) {
            ChatMessage chatMessage = new ChatMessage(MessageType.I_NEED_CARD);
            chatMessage.cards = Arrays.asList(card);
            saySomething(chatMessage);
        }
        clearSelectorFragment();
    }

    /**
     * Switches the screens back first, then pops the entire child back stack and removes whatever
     * fragment sits in the selector container. Any exception from that is swallowed, so returning
     * to the trade screen still happens.
     */
    private void clearSelectorFragment() {
        screenItemSelector.setVisibility(View.GONE);
        screenTrade.setVisibility(View.VISIBLE);
        try {
            getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Fragment selectorFragment = getChildFragmentManager().findFragmentById(R.id.fragment_item_selector);
            if (selectorFragment != null) {
                getChildFragmentManager().beginTransaction().remove(selectorFragment).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            // do nothing
        }
        // Releases the drawables of the chooser views after the fragment is gone.
        ActivityUtils.unbindDrawables(screenItemSelector);
    }

    public void createMyListAdapter() {
        List<InventoryCard> filledCards = getItemsForAdapter(myTradeCards);
        // The boolean marks the local side. Both adapters share adapterInterface and receive the
        // padded list, not myTradeCards itself.
        myTradeAdapter = new TradeAdapter(true, filledCards, myCardsList, activity, inflater, activityInterface.getCardService(), adapterInterface);
        myCardsList.setAdapter(myTradeAdapter);
    }

    public void createOpponentListAdapter() {
        List<InventoryCard> filledCards = getItemsForAdapter(opponentCards);
        opponentTradeAdapter = new TradeAdapter(false, filledCards, opponentCardsList, activity, inflater, activityInterface.getCardService(), adapterInterface);
        opponentCardsList.setAdapter(opponentTradeAdapter);
    }

    @NotNull
    private List<InventoryCard> getItemsForAdapter(List<InventoryCard> cards) {
        List<InventoryCard> filledCards = new ArrayList<>();
        filledCards.addAll(cards);
        // pad with empty slots up to the trade limit
        for (int i = cards.size(); i < MAX_TRADE_ITEMS; i++) {
            filledCards.add(null);
        }
        return filledCards;
    }

    public void refreshOpponentPackCountInfo() {
        // The count picks the plural form and is also the first format argument. The second
        // argument is the formatted value from getCardsSC over the opponent's cards.
        messageRight.setText(activity.getResources().getQuantityString(R.plurals.cards, opponentCards.size(), opponentCards.size(), ActivityUtils.formatPrice(activityInterface.getCardsSC(opponentCards))));
    }

    public void refreshMyPackCountInfo() {
        messageLeft.setText(activity.getResources().getQuantityString(R.plurals.cards, myTradeCards.size(), myTradeCards.size(), ActivityUtils.formatPrice(activityInterface.getCardsSC(myTradeCards))));
    }

    public void refreshOpponentListAdapter() {
        refreshOpponentPackCountInfo();

        List<InventoryCard> filledCards = getItemsForAdapter(opponentCards);
        // The opponent adapter gets no emoticons map; reactions are shown only on my list.
        opponentTradeAdapter.setData(filledCards);
    }

    public void refreshMyListAdapter() {
        refreshMyPackCountInfo();

        List<InventoryCard> filledCards = getItemsForAdapter(myTradeCards);
        // Passes the emoticons map along so each of my cards can show the reaction received for
        // it.
        myTradeAdapter.setData(filledCards, emoticons);
    }

    @Override
    public void onStop() {
        // Leaving the trade room happens each time the fragment stops, before the superclass
        // handles onStop. A fragment recreated by the system has no interface and no room to leave.
        if (activityInterface != null) {
            activityInterface.leaveTradeRoom();
        }
        super.onStop();
    }

    @Override
    public void thumbUp(int invId, Emoticon emoticon) {
        // Stores or replaces the opponent's reaction for one of my cards by inventory id, then
        // redraws my list.
        emoticons.put(invId, emoticon);
        refreshMyListAdapter();
    }

    @Override
    public void addOpponentCards(List<InventoryCard> opponentCards, boolean clean) {
        // With clean set, the existing list is cleared first. If the incoming list is then empty,
        // nothing below runs, so no refresh follows the clear.
        if (clean) {
            this.opponentCards.clear();
        }
        for (InventoryCard inventoryCard : opponentCards) {
            int invId = inventoryCard.inventoryId;
            // Entries are de-duplicated by inventoryId, not by equality, and ignored once the
            // opponent side holds MAX_TRADE_ITEMS cards.
            if (this.opponentCards.size() < MAX_TRADE_ITEMS && getInventoryCard(this.opponentCards, invId) == null) {
                // A fresh InventoryCard receives only card and inventoryId. guid is set to "new"
                // only when hasCard reports that the player does not own that card id.
                InventoryCard opponentCardCard = new InventoryCard();
                opponentCardCard.card = inventoryCard.card;
                if (!activityInterface.hasCard(inventoryCard.card.id)) {
                    opponentCardCard.guid = "new";
                }
                opponentCardCard.inventoryId = invId;
                this.opponentCards.add(opponentCardCard);
                // The refresh and scroll run once for each card added, so a batch redraws the list
                // several times.
                refreshOpponentListAdapter();
                opponentCardsList.smoothScrollToPosition(this.opponentCards.size());
            }
        }
    }

    @Nullable
    private InventoryCard getInventoryCard(List<InventoryCard> opponentCards, int invId) {
        for (InventoryCard inventoryCard : opponentCards) {
            if (inventoryCard.inventoryId == invId) {
                return inventoryCard;
            }
        }
        return null;
    }

    @Override
    public void removeOpponentCard(int invId) {
        InventoryCard opponentCard2 = getInventoryCard(this.opponentCards, invId);
        if (opponentCard2 != null) {
            // The index is taken before removal so that the list scrolls to where the removed card
            // used to be.
            int position = this.opponentCards.indexOf(opponentCard2);
            this.opponentCards.remove(opponentCard2);
            refreshOpponentListAdapter();
            opponentCardsList.smoothScrollToPosition(position == -1 ? 0 : position);
        }
    }

    /**
     * Enabling shows the add button and hides the left blocking overlay. Disabling reverses both
     * and also locks the coin field and the adapter.
     */
    public void setMyCardViewEnabled(boolean b) {
        addCardButton.setVisibility(b ? View.VISIBLE : View.GONE);
        leftSideBlockView.setVisibility(b ? View.GONE : View.VISIBLE);
        editTextLeft.setEnabled(b);
        myTradeAdapter.setEnabled(b);
    }

    public void setVisibleAcceptRejectButtons(boolean b) {
        acceptButton.setVisibility(b ? View.VISIBLE : View.GONE);
        rejectButton.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike the my-side method, this touches only the adapter and the right overlay.
     */
    public void setOpponentCardViewEnabled(boolean b) {
        opponentTradeAdapter.setEnabled(b);
        rightSideBlockView.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshStatues(TradeState myTradeState, TradeState opponentTradeRequest) {
        setMyStatus(myTradeState, opponentTradeRequest);
        setOpponentStatus(myTradeState, opponentTradeRequest);
    }

    @Override
    public void showMoney(long money) {
        editTextRight.setText(String.valueOf(money));
    }

    @Override
    public void showOpponentChatMessage(ChatMessage chatMessage) {
        // A card request is first recorded in opponentRequestedCards so that the next inventory
        // chooser receives it, then shown as one bubble per requested card.
        if (chatMessage.messageType == MessageType.I_NEED_CARD) {
            for (Card card : chatMessage.cards) {
                opponentRequestedCards.add(card.id);
            }
            for (Card card : chatMessage.cards) {
                // Builds a one-card message for each card so that getText produces that card's own
                // wording.
                ChatMessage newChatMessage = new ChatMessage(MessageType.I_NEED_CARD);
                newChatMessage.cards = Arrays.asList(card);
                opponentSaySomething(newChatMessage.getText(activity), card);
            }
        } else {
            opponentSaySomething(chatMessage.getText(activity), null);
        }
    }

    /**
     * The accept and reject buttons, progress bar and opponent info text act as one slot.
     * showOpponentInfoText, showAcceptRejectButtons and showOpponentProgressBar each show one of
     * them and hide the other two.
     */
    public void showOpponentInfoText(String text) {
        setVisibleAcceptRejectButtons(false);
        progressBarView.setVisibility(View.GONE);
        opponentInfoText.setVisibility(View.VISIBLE);
        opponentInfoText.setText(text);
    }

    public void showAcceptRejectButtons() {
        setVisibleAcceptRejectButtons(true);
        progressBarView.setVisibility(View.GONE);
        opponentInfoText.setVisibility(View.GONE);
    }

    public void showOpponentProgressBar() {
        setVisibleAcceptRejectButtons(false);
        progressBarView.setVisibility(View.VISIBLE);
        opponentInfoText.setVisibility(View.GONE);
    }

    public void setMyStatus(TradeState myState, TradeState opponentState) {
        String tradeInfoText;
        // Only ADDING_SKINS keeps my side editable. Every other state locks it, hides send
        // proposal and shows a status line chosen below.
        if (myState == TradeState.ADDING_SKINS) {
            sendProposalButton.setVisibility(View.VISIBLE);
            myInfoText.setVisibility(View.GONE);
            setMyCardViewEnabled(true);
        } else {
            setMyCardViewEnabled(false);
            sendProposalButton.setVisibility(View.GONE);
            myInfoText.setVisibility(View.VISIBLE);
            switch (myState) {
                case PROPOSAL_SENT:
                    // For PROPOSAL_SENT the text depends on the opponent: waiting while they still
                    // add cards, and the deal message once they have proposed or accepted. Any
                    // other opponent state gives empty text.
                    if (opponentState == TradeState.ADDING_SKINS) {
                        tradeInfoText = activity.getString(R.string.waiting_for_second_trader);
                    } else if (opponentState == TradeState.PROPOSAL_SENT) {
                        tradeInfoText = activity.getString(R.string.deal_ok);
                    } else if (opponentState == TradeState.ACCEPT_SENT) {
                        tradeInfoText = activity.getString(R.string.deal_ok);
                    } else {
                        tradeInfoText = "";
                    }
                    break;
                case ACCEPT_SENT:
                    tradeInfoText = activity.getString(R.string.waiting_for_second_trader);
                    break;
                case CONFIRM_SENT:
                    tradeInfoText = activity.getString(R.string.proposal_accepted);
                    break;
                case TRADE_COMPLETE:
                    tradeInfoText = activity.getString(R.string.trade_completed);
                    break;
                default:
                    tradeInfoText = "";
                    break;
            }
            myInfoText.setText(tradeInfoText);
        }

    }

    public void setOpponentStatus(TradeState myState, TradeState opponentState) {
        if (opponentState == TradeState.PROPOSAL_SENT) {
            setOpponentCardViewEnabled(false);
            if (myState == TradeState.ADDING_SKINS) {
                showOpponentInfoText(activity.getString(R.string.second_trader_send_proposal));
            } else if (myState == TradeState.PROPOSAL_SENT) {
                showAcceptRejectButtons();
            } else if (myState == TradeState.ACCEPT_SENT) {
                showOpponentProgressBar();
            }
        } else if (opponentState == TradeState.ADDING_SKINS) {
            // While the opponent is still adding cards, their list stays enabled and the progress
            // bar shows.
            setOpponentCardViewEnabled(true);
            showOpponentProgressBar();
        } else if (opponentState == TradeState.ACCEPT_SENT) {
            setOpponentCardViewEnabled(false);
            if (myState == TradeState.PROPOSAL_SENT) {
                showAcceptRejectButtons();
            } else {
                showOpponentInfoText(getString(R.string.second_trader_accepted));

            }
        } else if (opponentState == TradeState.CONFIRM_SENT) {
            setOpponentCardViewEnabled(false);
            showOpponentInfoText(activity.getString(R.string.proposal_accepted));
        } else if (opponentState == TradeState.TRADE_COMPLETE) {
            setOpponentCardViewEnabled(false);
            showOpponentInfoText(activity.getString(R.string.trade_completed));
        }
    }


    public void hidePie() {
        // Does not re-enable the views that showPie disabled; after hiding the chart it calls
        // activityInterface.refreshStatues().
        chart.setVisibility(View.GONE);
        activityInterface.refreshStatues();
    }

    public void showPie() {
        // Both card areas are locked while the menu is open, so no card edits happen underneath
        // it.
        setOpponentCardViewEnabled(false);
        setMyCardViewEnabled(false);
        chart.setUsePercentValues(false);
        chart.getDescription().setEnabled(false);
        chart.setDrawHoleEnabled(true);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        chart.setHoleRadius(20f);
        chart.setTransparentCircleRadius(23f);

        chart.setDrawCenterText(true);

        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(true);
        chart.setCenterTextOffset(0, -20);

        Legend l = chart.getLegend();
        l.setEnabled(false);

        // Data is set before animateY, so the animation runs over the new slices.
        setData();

        chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        chart.setEntryLabelColor(Color.WHITE);
        chart.setBackgroundColor(Color.TRANSPARENT);
        Log.i("smok", "height: " + chart.getHeight());
        // The label size comes from the chart height: the height in pixels is divided by 30 with
        // integer division and then converted. For example, a height of 900 passes 30. Before
        // layout the height is 0, giving 0.
        int dp = (int) new ActivityUtils(activity).convertPxToDp(activity, chart.getHeight() / 30);
        Log.i("smok", "font Dp: " + dp);
        chart.setEntryLabelTextSize(dp);
        chart.setVisibility(View.VISIBLE);
        chart.setHoleColor(Color.TRANSPARENT);

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                hidePie();
                // Each slice carries its MessageType as entry data, set in setData, which is why
                // this cast holds. I_NEED_CARD opens the wanted-card chooser; any other type is
                // sent right away as a chat message.
                MessageType messageType = (MessageType) entry.getData();
                if (MessageType.I_NEED_CARD == messageType) {
                    gotoWantedItemSelector();
                } else {
                    ChatMessage chatMessage = new ChatMessage(messageType);
                    saySomething(chatMessage);
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });
        // Clears any highlight left from an earlier opening, so a tap on the same slice is
        // selected again.
        chart.highlightValues(null);
    }

    private void setData() {
        ArrayList<PieEntry> entries = new ArrayList<>();

        // The data set keeps a reference to entries, which is filled further down before
        // chart.setData.
        PieDataSet dataSet = new PieDataSet(entries, "Records");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        int[] colors = new int[]{activity.getResources().getColor(R.color.ColorPrimary), activity.getResources().getColor(R.color.ColorPrimaryLight)};
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // Returns an empty string for every value, so only the slice labels are drawn and the
        // numbers are not.
        data.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> "");

        MessageType[] values = MessageType.values();
        // One slice per MessageType, each with value 1, so all slices are equal in size. Labels
        // come from each type's string resource.
        for (MessageType messageType : values) {
            entries.add(new PieEntry(1, activity.getString(messageType.getResId()), messageType));
        }

        chart.setData(data);
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);

        chart.invalidate();
    }

    public void saySomething(ChatMessage chatMessage) {
        // The message is sent first, then echoed as my own bubble on the left. For I_NEED_CARD
        // only the first card is used, so callers build one-card messages.
        activityInterface.sendChatMessage(chatMessage);
        if (chatMessage.messageType == MessageType.I_NEED_CARD) {
            Card card = chatMessage.cards.get(0);
            saySomething(emoteLeft, activity.getString(R.string.i_need_card_name, card.name), card, true);
        } else {
            saySomething(emoteLeft, chatMessage.getText(activity), null, true);
        }
    }

    public void opponentSaySomething(String text, Card card) {
        // While the selector covers the trade screen, opponent bubbles go to emoteRight2 instead
        // of emoteRight.
        LinearLayout emoteLayout = isInSelector() ? emoteRight2 : emoteRight;
        saySomething(emoteLayout, text, card, false);
    }

    public void saySomething(final LinearLayout emote, String text, Card card, boolean isLeft) {
        final ViewGroup emote1 = (ViewGroup) inflater.inflate(R.layout.emote2, emote, false);
        // Bubble height keeps a 330 by 100 ratio against the container width. The multiplication
        // comes before the division so that integer math does not truncate to zero; for example, a
        // width of 660 gives 660 * 100 / 330 = 200.
        int defWidth = 330;
        int def = 100;
        int height = emote.getWidth() * def / defWidth;
        emote1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        emote.addView(emote1);
        ((TextView) emote1.findViewById(R.id.textView)).setText(text);

        View textBackground = emote1.findViewById(R.id.textBackground);
        // The left-side background from the layout is kept for my bubbles; only opponent bubbles
        // get the right-side background.
        if (!isLeft) {
            textBackground.setBackgroundResource(R.drawable.emote_background_text_right);
        }
        View cardView = emote1.findViewById(R.id.image_container);
        // A card bubble shows the card's half image and its overall value in the position color
        // from the card type; bubbles without a card hide the image container.
        if (card != null) {
            cardView.setVisibility(View.VISIBLE);
            int imageId = card.cardType.getHalfCardResourceId();
            String color = card.cardType.getSBPositionColor();
            TextView overall = emote1.findViewById(R.id.overall);
            overall.setText(String.valueOf(card.overall));
            overall.setTextColor(Color.parseColor(color));
            ((ImageView) emote1.findViewById(R.id.image)).setImageResource(imageId);
        } else {
            cardView.setVisibility(View.GONE);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(emote1, "alpha", 1.0f, 0.0f);

        // The height shrinks from its start value to 0 at the same time as the fade, so the
        // bubbles below move up smoothly instead of jumping.
        ValueAnimator heightAnimation = ValueAnimator.ofInt(height, 0);
        heightAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) emote1.getLayoutParams();
                layoutParams1.height = animatedValue;
                emote1.setLayoutParams(layoutParams1);
            }
        });

        animatorSet.setDuration(700);
        animatorSet.playTogether(objectAnimator, heightAnimation);
        // Each bubble stays fully visible for 3000 ms, then fades and collapses over 700 ms.
        animatorSet.setStartDelay(3000);

        animatorSet.addListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Removing the view when the animation ends keeps the emote container from filling
                // up with invisible bubbles.
                emote.removeView(emote1);
            }
        });

        animatorSet.start();
    }

    public void backPressed() {
        // Back first closes an open chooser and returns to the trade screen; only from the trade
        // screen does it hand navigation to gotoChooseTrader.
        if (isInSelector()) {
            clearSelectorFragment();
        } else {
            activityInterface.gotoChooseTrader();
        }
    }

    private boolean isInSelector() {
        return screenItemSelector.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onActivityResult(int request, int response, Intent data) {
        Log.i(TAG, "onActivityResult in NewTrading Fragment");
        // Results are passed to the interface only when one is set, matching the null check in
        // onStop.
        if (activityInterface != null) {
            activityInterface.onActivityResult(request, response, data);
        }
    }

    /**
     * Everything the fragment needs from its host: sending trade actions and chat, building the
     * chooser fragments, card lookups and values, avatar loading, and navigation.
     */
    public interface NewTradingFragmentInterface {
        void glideAvatar(ImageView badgeLeft, String iconImageUrl);

        CardChooserFragment getCardChooserFragment(List<InventoryCard> myTradeCards);

        void sendCards(List<InventoryCard> itemsFromServer);

        CardService getCardService();

        void refreshStatues();

        void sendRemoveCard(int inventoryId);

        void sendRejectTrade();

        void sendAcceptTrade();

        void sendProposal(List<InventoryCard> myTradeCards, long money);

        void startMultiplayerGame(Fragment fragment);

        void sendThumbUp(int inventoryId, Emoticon thumb_up);

        void sendChatMessage(ChatMessage chatMessage);

        void leaveTradeRoom();

        InventoryCardChooserFragment createInventoryCardChooserFragment(List<InventoryCard> myTradeCards, List<Integer> opponentRequestedCardsId);

        boolean hasCard(int itemId);

        int getCardsSC(List<InventoryCard> items);

        void onActivityResult(int requestCode, int responseCode, Intent data);

        void gotoChooseTrader();

        void sendMoney(long money);
    }
}
