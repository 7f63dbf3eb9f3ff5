/*
 * Robolectric tests of the My cards screen. They cover the filter bar and how its filters combine,
 * the card dialog (favourite, market listing, position change, selling), the name guess shown when
 * names are hidden, a rotation, and opening a database left at version 2. count applies a
 * predicate to the owned inventory to give the expected grid size, shown reads the grid adapter's
 * count, and dialogOf opens a card's dialog by its place in the inventory list. The @After step
 * clears the name-hiding system property after every test.
 */
package com.solvenix.dogefut19.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.PacksUi;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.game.PositionChangeCard;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.server.MarketServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class MyCardsTest {

    @After
    public void namesShownAgain() {
        // System properties last for the whole JVM, so clearing this after every test keeps the
        // hidden-names setting from reaching the next test.
        System.clearProperty(MarketServer.SHOW_NAMES);
    }

    /**
     * Counts owned inventory entries that pass the filter; the tests use it as the expected grid
     * size.
     */
    private static int count(CardService cards, Predicate<InventoryCard> filter) {
        return (int) cards.getInventoryList().stream().filter(filter).count();
    }

    /**
     * Uses the adapter's count rather than child views, so items scrolled out of sight are counted
     * too.
     */
    private static int shown(MainActivity main) {
        return ((GridView) main.findViewById(R.id.gridview)).getAdapter().getCount();
    }

    @Test
    public void theFilterBarNarrowsMyCardsAndItsFiltersCombine() throws Exception {
        MainActivity main = AppHost.start();
        CardService cards = main.getAppManager().getCardService();
        List<Card> all = cards.getCardDao().getList();
        // Every third card is added once; those whose index is also even (0, 6, 12, ...) are added
        // twice, so the inventory holds duplicates for the duplicates filter.
        for (int i = 0; i < all.size(); i += 3) {
            cards.addToInventory(all.get(i));
            if (i % 2 == 0) {
                cards.addToInventory(all.get(i));
            }
        }
        AppHost.clickTileFromMainMenu(main, "onClickMyCards");
        // With no filter the grid shows every owned card, and the info line uses the same count
        // and the formatted score.
        assertEquals(cards.getPlayersCount(), shown(main));
        assertEquals(main.getString(R.string.you_have_cards, cards.getPlayersCount(), ActivityUtils.formatPrice(cards.getScore())),
                AppHost.text(main, R.id.pack_info2));

        AppHost.click(main, R.id.choose_filter);
        AppHost.click(main, R.id.choose_position);
        // The position filter is compared with the changed position of each entry, not with the
        // card's own position.
        PacksUi.popup("ST");
        assertEquals(count(cards, c -> c.getChangedPosition().equals("ST")), shown(main));

        // The first owned striker returned when only the position argument is set provides the
        // league and card type for the next filters.
        Card striker = cards.getMyPlayers(false, null, null, null, null, null, "ST", false, false, null).get(0).card;
        AppHost.click(main, R.id.choose_league);
        PacksUi.popup(main.getAppManager().getLeagueDao().findById(striker.leagueId).code);
        // After the league code, a second popup is answered with the all string plus a trailing
        // space, so the filter keeps the whole league.
        PacksUi.popup(main.getString(R.string.all) + " ");
        assertEquals(count(cards, c -> c.getChangedPosition().equals("ST") && c.card.leagueId == striker.leagueId), shown(main));

        AppHost.click(main, R.id.choose_card_type);
        assertTrue(main.currentFragment instanceof CardTypesFragment);
        AppHost.idleFor(100);
        // The tap position is the index of the striker's card type in getCardTypesInfo, which the
        // test takes to match the order of the type grid.
        int type = 0;
        while (cards.getCardTypesInfo().get(type).cardType != striker.cardType) {
            type++;
        }
        ((GridView) main.findViewById(R.id.gridview)).performItemClick(null, type, 0);
        AppHost.idleFor(100);
        assertTrue(main.currentFragment instanceof MyCardsFragment);
        assertEquals(count(cards, c -> c.getChangedPosition().equals("ST") && c.card.leagueId == striker.leagueId
                && c.card.cardType == striker.cardType), shown(main));

        // Clearing position and league leaves only the card type filter.
        AppHost.click(main, R.id.clear_position);
        AppHost.click(main, R.id.clear_country_league);
        assertEquals(count(cards, c -> c.card.cardType == striker.cardType), shown(main));
        AppHost.click(main, R.id.choose_duplicates);
        Set<Integer> seen = new HashSet<>();
        // seen.add is false only for the second and later copies of a card id, so the expected
        // count is the number of extra copies; a card owned twice adds 1. The next line requires
        // at least one.
        assertEquals(count(cards, c -> c.card.cardType == striker.cardType && !seen.add(c.card.id)), shown(main));
        assertTrue(shown(main) > 0);
    }

    /** Opens the card dialog of an owned card from My cards; finds its buttons by their words. */
    private static View dialogOf(MainActivity main, InventoryCard card) {
        CardService cards = main.getAppManager().getCardService();
        int position = 0;
        while (cards.getInventoryList().get(position).inventoryId != card.inventoryId) {
            position++;
        }
        ((GridView) main.findViewById(R.id.gridview)).performItemClick(null, position, 0);
        AppHost.idleFor(100);
        return PacksUi.dialogView();
    }

    @Test
    public void theCardDialogKeepsAFavouriteListsItOnTheMarketChangesItsPositionAndSellsIt() throws Exception {
        MainActivity main = AppHost.start();
        CardService cards = main.getAppManager().getCardService();
        // Generating the pos_pack_code pack gives an owned position card. Its from-position is
        // used to pick a rare gold card that the card can change.
        cards.generatePack(main.getAppManager().getCaseDao().findByKey("pos_pack_code"), true);
        PositionChangeCard posCard = cards.getInventoryCardPosList().get(0).positionChangeCard;
        Card chosen = null;
        for (Card card : cards.getCardDao().getList()) {
            // The chosen null check keeps the first match in DAO order.
            if (chosen == null && card.position.equals(posCard.positionFrom) && card.cardType == CardType.RARE_GOLD) {
                chosen = card;
            }
        }
        InventoryCard owned = cards.getInventoryCard(cards.addToInventory(chosen));
        AppHost.clickTileFromMainMenu(main, "onClickMyCards");
        // The sell button's label contains the quick-sell price, so it is found by that exact
        // text.
        String sell = "Sell (" + ActivityUtils.formatPrice(cards.getCardPrice(chosen)) + " SC)";

        View dialog = dialogOf(main, owned);
        View star = AppHost.find(dialog, v -> v instanceof ImageView
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.star_off2);
        // A favourite card offers no sell button. purgeCardsFromMem makes the next read come from
        // storage, which proves the flag was saved. A second star tap brings the sell button back.
        AppHost.click(star);
        assertNull(PacksUi.text(dialog, sell));
        cards.purgeCardsFromMem();
        assertTrue(cards.getInventoryCard(owned.inventoryId).favorite);
        AppHost.click(star);
        assertTrue(PacksUi.text(dialog, sell).isShown());

        AppHost.click(PacksUi.text(dialog, main.getString(R.string.put_on_market)));
        Dialog priceDialog = ShadowDialog.getLatestDialog();
        int quickSell = cards.getCardPrice(chosen);
        // A price one below the quick-sell price is refused with another dialog, which is
        // dismissed. Twice the quick-sell price is accepted, shows the toast and marks the entry
        // on sale.
        AppHost.setPrice(priceDialog, quickSell - 1);
        AppHost.click(priceDialog.findViewById(R.id.ok_button));
        assertTrue(ShadowDialog.getLatestDialog() != priceDialog);
        ShadowDialog.getLatestDialog().dismiss();
        AppHost.setPrice(priceDialog, quickSell * 2);
        AppHost.click(priceDialog.findViewById(R.id.ok_button));
        AppHost.idleFor(500);
        assertEquals(main.getString(R.string.card_has_been_added_to_market), ShadowToast.getTextOfLatestToast());
        assertTrue(cards.getInventoryCard(owned.inventoryId).onSale);

        // The dialog is reopened for each action, and removing from the market clears the on-sale
        // flag.
        AppHost.click(PacksUi.text(dialogOf(main, owned), main.getString(R.string.remove_from_market)));
        AppHost.idleFor(500);
        assertFalse(cards.getInventoryCard(owned.inventoryId).onSale);

        AppHost.click(PacksUi.text(dialogOf(main, owned), main.getString(R.string.change_position)));
        assertTrue(main.currentFragment instanceof CardPosModifiersFragment);
        // The owned position card is the one of the two offers that shows its change.
        View first = main.findViewById(R.id.first_card);
        boolean firstOffer = PacksUi.text(first, posCard.positionFrom + " - " + posCard.positionTo) != null;
        AppHost.click(firstOffer ? first : main.findViewById(R.id.second_card));
        // Confirms the position change and waits 2000 ms. The card then shows the card's
        // to-position, and the position card is used up.
        AppHost.click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        AppHost.idleFor(2000);
        assertEquals(posCard.positionTo, cards.getInventoryCard(owned.inventoryId).getChangedPosition());
        assertTrue(cards.getInventoryCardPosList().isEmpty());

        // Back returns to My cards. Selling pays the quick-sell price on top of the starting 1000
        // coins, removes one grid item and deletes the entry.
        main.onBackPressed();
        AppHost.idleFor(100);
        int before = shown(main);
        AppHost.click(PacksUi.text(dialogOf(main, owned), sell));
        assertEquals(1000 + quickSell, main.getCoins());
        assertEquals(before - 1, shown(main));
        assertNull(cards.getInventoryCard(owned.inventoryId));
    }

    /** The letter choice of the name guess (orange) that shows the letter. */
    private static View choice(View dialog, char letter) {
        // Letter choices are told apart from other views showing the same letter by their orange
        // ColorDrawable background.
        int orange = dialog.getContext().getColor(R.color.Orange);
        return AppHost.find(dialog, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(String.valueOf(letter))
                && v.getBackground() instanceof ColorDrawable && ((ColorDrawable) v.getBackground()).getColor() == orange);
    }

    @Test
    public void withNamesHiddenTheCardDialogOffersTheNameGuessWhichPaysOnARightGuess() throws Exception {
        // Names are hidden before the app is started, and the @After step undoes this.
        System.setProperty(MarketServer.SHOW_NAMES, "false");
        MainActivity main = AppHost.start();
        CardService cards = main.getAppManager().getCardService();
        Card card = cards.getCardDao().getList().get(0);
        InventoryCard owned = cards.getInventoryCard(cards.addToInventory(card));
        assertFalse(cards.hasTrueName(card.playerId));
        AppHost.clickTileFromMainMenu(main, "onClickMyCards");

        View dialog = dialogOf(main, owned);
        View guess = AppHost.find(dialog, v -> v instanceof ImageView
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.ic_menu_edit_enabled);
        // The edit icon opens the guess. After the first two letters of the short name, coins go
        // from 1000 to 2000 and the player's true name counts as known.
        AppHost.click(guess);
        String name = card.getShortName(true);
        AppHost.click(choice(dialog, name.charAt(0)));
        AppHost.click(choice(dialog, name.charAt(1)));
        assertEquals(2000, main.getCoins());
        assertTrue(cards.hasTrueName(card.playerId));
    }

    @Test
    public void myCardsStillShowTheCardsAfterARotation() throws Exception {
        AppHost.start();
        // The activity is built through a controller so that it can be recreated below; every 50th
        // card is owned.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle();
        MainActivity main = controller.get();
        CardService cards = main.getAppManager().getCardService();
        List<Card> all = cards.getCardDao().getList();
        for (int i = 0; i < all.size(); i += 50) {
            cards.addToInventory(all.get(i));
        }
        AppHost.clickTileFromMainMenu(main, "onClickMyCards");

        // After the recreate, the grid must still show every owned card and the filter button must
        // still open its panel.
        controller.recreate();
        AppHost.settle();
        main = controller.get();
        assertEquals(cards.getPlayersCount(), shown(main));
        AppHost.click(main, R.id.choose_filter);
        assertEquals(View.VISIBLE, main.findViewById(R.id.filter_panel1).getVisibility());
    }

    @Test
    public void aDatabaseLeftByVersionTwoOfTheAppOpensAndKeepsNewCards() throws Exception {
        // Players.db as version 2 of the app left it: the cards' table with its on_sale column and the names' table.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("Players.db"), null);
        // The file is written before the app starts, so the app's first open finds a version 2
        // database instead of creating a new one.
        db.execSQL("CREATE TABLE entry (_id INTEGER NOT NULL PRIMARY KEY, card_id INTEGER NOT NULL, guid TEXT NOT NULL, "
                + "favorite INTEGER NOT NULL, on_sale INTEGER NULL DEFAULT(0))");
        db.execSQL("CREATE TABLE names (_id INTEGER NOT NULL PRIMARY KEY, player_id INTEGER NOT NULL)");
        db.setVersion(2);
        db.close();

        MainActivity main = AppHost.start();
        CardService cards = main.getAppManager().getCardService();
        Card card = cards.getCardDao().getList().get(0);
        cards.addToInventory(card);
        AppHost.clickTileFromMainMenu(main, "onClickMyCards");
        // The new card must be stored and shown once after the old database is opened.
        assertEquals(1, shown(main));
        assertEquals(1, AppHost.cardCount(main, card.id));
    }
}
