/*
 * Runs the ships-mode squad screen: the player fills squad slots from a filterable inventory grid,
 * then a dialog either reports unmet requirements or offers invite, quick game and pending
 * invitations. Picking a grid item stores its inventory id in the state service under "statki" for
 * that slot, returns to the builder and places the card in the on-screen squad. The inSelector
 * flag switches what back does, and the dialog field lets onPause close an open dialog. Starting a
 * game collects the filled slots 0 to 10 and hands them to a new BattleShipGameFragment, but only
 * when signed in to Google Play Games.
 */
package com.solvenix.dogefut19.ships;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.FilterManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OnOneOffClickListener;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.sbc.SquadBuilderChallange;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;
import com.solvenix.dogefut19.squadbuilder.SquadBuilderFragment;
import com.solvenix.dogefut19.squadbuilder.SquadBuilderHelper;
import com.solvenix.dogefut19.trades.ItemSelector;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.google.android.gms.games.multiplayer.Invitation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class SquadBuilderBattleShipFragment extends SquadBuilderFragment {

    public static final int OVERALL_SUM = 260;
    private ViewGroup squadBuilderPanel;
    private View selectorPanel;
    /**
     * Created once per fragment, so filter choices made through FilterManager survive each
     * reopening of the selector, and refreshGrid reads them on every rebuild.
     */
    private MainActivity.MyCardsFilters battleFilters = new MainActivity.MyCardsFilters();
    private ItemSelector itemSelector;
    /**
     * True while the item grid is shown; set by refreshGrid, cleared by showBuilder, read by
     * backPressed.
     */
    private boolean inSelector = false;
    /**
     * The requirements dialog currently on screen, or null once it has been cancelled or
     * dismissed.
     */
    private AlertDialog dialog;
    private ViewGroup ratingLayout;
    private View battleShipInfo;
    private AppManager appManager;
    private FilterManager filterManager;

    @Override
    public ViewGroup inflateMainView(LayoutInflater inflater, ViewGroup parent) {
        return (ViewGroup) inflater.inflate(R.layout.squad_builder_ships_layout, parent, false);
    }

    /**
     * Caches the selector and builder panels that gotoSelector, showBuilder and refreshGrid swap
     * between, hides the rating layout in favour of the ship info panel, and makes the menu
     * buttons INVISIBLE so they keep their layout space.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        selectorPanel = mainView.findViewById(R.id.screen_item_selection);
        squadBuilderPanel = (ViewGroup) mainView.findViewById(R.id.squad_builder);
        battleShipInfo= mainView.findViewById(R.id.battleship_info);
        ratingLayout = (ViewGroup) mainView.findViewById(R.id.rating_layout);
        ratingLayout.setVisibility(View.GONE);
        battleShipInfo.setVisibility(View.VISIBLE);
        // Must be set here before gotoSelector or gotoBattleShipMultiplayerGame run, since both
        // call services through it.
        appManager = mainActivity.getAppManager();

        showMenuButton.setVisibility(View.INVISIBLE);
        mainView.findViewById(R.id.menu_button).setVisibility(View.INVISIBLE);
    }
    /**
     * Static so it works from just the activity; without a Google Play Games sign-in it shows the
     * connect dialog instead of inviting.
     */
    public static void inviteFriend(MainActivity mainActivity) {
        if (mainActivity.isSignInToGoogleGame()) {
            mainActivity.invatePlayersBattleship();
        } else {
            mainActivity.showGooglePlayConnectDialog();
        }
    }

    /**
     * Opens the grid for squad slot idx. The click handler captures idx, so each opening writes
     * its pick to exactly that slot.
     */
    public void gotoSelector(final int idx, String formationName) {
        selectorPanel.setVisibility(View.VISIBLE);


        GridView gridView = (GridView) mainView.findViewById(R.id.gridview_selection);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                InventoryCard inventoryCard = itemSelector.getItemsAtPosition(position);
                // The pick is saved to state first, then the builder is shown and the same card,
                // converted to an SBCard, is put at slot idx.
                appManager.getStateService().setMySquadCard("statki", idx, inventoryCard.inventoryId);

                showBuilder();
                SBCard card = SquadBuilderHelper.cardToSBCard(appManager, inventoryCard.card, inventoryCard.inventoryId, true, null);
                addCardAtPosition(card, idx);
            }

        });

        List<InventoryCard> inventory = appManager.getCardService().getInventoryList();

        // A new FilterManager is built on every opening over the full inventory list, but it
        // writes into the shared battleFilters, so earlier selections carry over.
        filterManager = new FilterManager(mainActivity, mainView, battleFilters, true, appManager);
        filterManager.initWithInventoryCards(inventory);

        filterManager.setupFilters(new FilterManager.OnChangeFilterListener() {
            @Override
            public void onChangeFilters() {
                refreshGrid();
            }
        });
        // Fills the grid once at opening; later fills come from the filter change listener.
        refreshGrid();


    }

    public void showBuilder() {
        inSelector = false;
        selectorPanel.setVisibility(View.GONE);
        squadBuilderPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the ItemSelector from scratch on each call, passing the current filters and the set
     * of inventory ids already in the squad, with an empty trade item list.
     */
    private void refreshGrid() {

        filterManager.refreshFilters();

        itemSelector = new ItemSelector(new ItemSelector.ItemSelectorConnector() {
            @Override
            public List<InventoryCard> getTradeItems() {
                return new ArrayList<>();
            }
        }, mainActivity, mainView, getLayoutInflater(), battleFilters.positionFilter, battleFilters.leagueFilter,
                battleFilters.clubFilter, 1, new HashSet<Integer>(squadBuilder.getInventoryIds()), null,
                null, false);
        // Prices are hidden, and the duplicates-only option follows the filter state.
        itemSelector.setWithPrice(false);
        itemSelector.setDuplicatesOnly(battleFilters.duplicatesOnlyFilterOn);
        itemSelector.showItemSelection(false);

        TextView selectionInfo = (TextView) mainView.findViewById(R.id.selection_info);
        selectionInfo.setVisibility(View.GONE);

        mainView.findViewById(R.id.add_skins).setVisibility(View.GONE);
        mainView.findViewById(R.id.add_skins_space1).setVisibility(View.GONE);
        mainView.findViewById(R.id.add_skins_space2).setVisibility(View.GONE);

        // Hiding the builder and setting inSelector here means every filter change also keeps the
        // screen in selector mode.
        squadBuilderPanel.setVisibility(View.GONE);

        inSelector = true;
    }

    /**
     * From the grid, back returns to the builder and leaves the slot unchanged; from the builder
     * it leaves for the main screen.
     */
    public void backPressed() {
        if(isInSelector()) {
            showBuilder();
        } else {
            mainActivity.gotoMainScreen();
        }
    }


    private boolean isInSelector() {
        return inSelector;
    }

    /**
     * Reuses tournament_start_layout: bot_button becomes the invite button, play_button the quick
     * game button and continue_sbc the cancel button. fillRequiments fills the requirement views
     * and decides which button set is shown.
     */
    public AlertDialog showBattleShipRequirementsDialog(final SquadBuilder squadBuilderChallenge,
                                                        final MainActivity mainActivity,
                                                        final SquadBuilderChallange squadBuilderChallange) {
        View dialogLayout = LayoutInflater.from(mainActivity).inflate(R.layout.tournament_start_layout, null);
        final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
        scoreDialog.setView(dialogLayout);

        Drawable drawable = new ActivityUtils(mainActivity).getPngImageFromAsset("misc", "ships");
        ((ImageView) dialogLayout.findViewById(R.id.tournament_image)).setImageDrawable(drawable);

        TextView nameTv = (TextView) dialogLayout.findViewById(R.id.tournament_name);
        Button play = (Button) dialogLayout.findViewById(R.id.bot_button);

        Button invitations = (Button) dialogLayout.findViewById(R.id.invitations);
        ((Button) dialogLayout.findViewById(R.id.play_button)).setText(R.string.quick_game);
        nameTv.setText(R.string.battleship);

        final Button cancel = (Button) dialogLayout.findViewById(R.id.continue_sbc);

        GridView gridView = (GridView) dialogLayout.findViewById(R.id.gridview);
        gridView.setVisibility(View.GONE);

        View battleshipWarning= dialogLayout.findViewById(R.id.battleship_warning);
        View playFriend= dialogLayout.findViewById(R.id.play_button);

        boolean requirementsMet = fillRequiments(squadBuilderChallenge, mainActivity, squadBuilderChallange, dialogLayout);

        // When requirements are met, the warning, invite, quick game and invitations buttons are
        // active and cancel is hidden; each handler dismisses the dialog before acting.
        if (requirementsMet) {
            battleshipWarning.setVisibility(View.VISIBLE);
            play.setText(R.string.invite);

            cancel.setVisibility(View.GONE);
            play.setVisibility(View.VISIBLE);
            invitations.setVisibility(View.VISIBLE);


            play.setOnClickListener(new OnOneOffClickListener() {

                @Override
                public void onOneClick(View v) {
                    scoreDialog.dismiss();
                    inviteFriend(mainActivity);
                }

            });

            playFriend.setOnClickListener(new OnOneOffClickListener() {

                @Override
                public void onOneClick(View v) {
                    scoreDialog.dismiss();
                    // Quick game: no invitee list and no incoming invitation.
                    gotoBattleShipMultiplayerGame(null, null);


                }

            });

            invitations.setOnClickListener(new OnOneOffClickListener() {

                @Override
                public void onOneClick(View v) {
                    scoreDialog.dismiss();
                    mainActivity.seeInvitationsBattleship();
                }

            });

        } else {
            // When requirements are not met, only the cancel button is left to close the dialog.
            playFriend.setVisibility(View.GONE);
            play.setVisibility(View.GONE);
            cancel.setOnClickListener(new OnOneOffClickListener() {

                @Override
                public void onOneClick(View v) {
                    scoreDialog.dismiss();
                }

            });
        }

        // Both cancel and dismiss clear the field; unRegisterDialog only nulls it, so running it
        // twice does no harm.
        scoreDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                unRegisterDialog();
            }
        });
        scoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                unRegisterDialog();
            }
        });
        scoreDialog.show();
        // Registered after show so onPause can dismiss it; the dismiss listener then clears the
        // field again.
        registerDialog(scoreDialog);

        return scoreDialog;
    }

    /**
     * Reads slots 0 to 10 and skips empty ones: with only slots 0 and 3 filled, sbCards holds keys
     * 0 and 3 and cardIds lists those two inventory ids in slot order. Each id is then looked up
     * in the card service to build the InventoryCard list for the game fragment.
     */
    public void gotoBattleShipMultiplayerGame(List<String> invites, Invitation invitation) {
        if (mainActivity.isSignInToGoogleGame()) {

            List<Integer> cardIds = new ArrayList<>();
            Map<Integer, SBCard> sbCards = new HashMap<>();
            for (int i = 0; i < 11; i++) {
                SBCard sbCard = squadBuilder.getCardAt(i);
                if (sbCard != null) {
                    sbCards.put(i, sbCard);
                    cardIds.add(sbCard.getInventoryId());
                }
            }

            List<InventoryCard> mySquadInventoryCards = new ArrayList<>();

            for (int cardId : cardIds) {
                mySquadInventoryCards.add(appManager.getCardService().getInventoryCard(cardId));
            }

            BattleShipGameFragment simulationWindowFragment = new BattleShipGameFragment();
            simulationWindowFragment.initFragment(mySquadInventoryCards, sbCards, invites, invitation);
            mainActivity.replaceFragment(simulationWindowFragment);

        } else {
            mainActivity.showGooglePlayConnectDialog();
        }
    }

    protected void registerDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    protected void unRegisterDialog() {
        this.dialog = null;
    }

    /**
     * Closing the dialog here fires its dismiss listener, which resets the field to null.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        // Drawables under mainView are unbound before the superclass detaches.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
