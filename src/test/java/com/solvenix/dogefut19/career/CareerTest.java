/*
 * Robolectric tests of the career: the creation wizard (nation, then position, then name), the
 * career card after a rotation, a season match against a bot, finishing a season with a reward,
 * promotion or relegation, and a squad blocked by a player recorded in a match. Most tests skip
 * the wizard with StateService.createCareerInfo and write match rows straight into SeasonsDao
 * through playedSeason. bronzeSquad builds a 23-entry list with the pro card first; setSquad
 * stores it under "season10" and reopens the squad so its requirements dialog reflects it.
 * divisionShown compares the menu tile's division bitmap with the one ActivityUtils draws.
 */
package com.solvenix.dogefut19.career;

import static com.solvenix.dogefut19.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.menu.MainMenuFragment;
import com.solvenix.dogefut19.simulation.SimulationMatchFragment;
import com.solvenix.dogefut19.utils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The career from its menu tile; native graphics because the tile's division image is compared by its pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CareerTest {

    @Test
    public void theWizardMakesACareerCardFromANationAPositionAndAName() throws Exception {
        MainActivity main = AppHost.start();
        View tile = main.findViewById(R.id.career_card);
        // Before a career exists the tile shows no rating, the menu text asks to create a player
        // and the division 10 image is shown.
        assertEquals("", text(tile, R.id.rating));
        assertEquals(main.getString(R.string.create_player), text(main.findViewById(android.R.id.content), R.id.menu_career_text_view));
        assertTrue(divisionShown(main, 10));
        AppHost.clickTile(main, "onClickCareer");
        assertTrue(main.currentFragment instanceof ChooseNationFragment);
        GridView nations = main.findViewById(R.id.gridview);
        // The country expected is the third entry of the countries list, matching grid position 2
        // clicked below.
        int nation = main.getAppManager().getCardService().getCountriesInfo().get(2).countryId;
        // performItemClick takes the child view, its position and its id; here position and id are
        // both 2.
        nations.performItemClick(nations.getChildAt(2), 2, 2);
        AppHost.settle();
        assertTrue(main.currentFragment instanceof PositionsFragment);
        ListView positions = main.findViewById(R.id.positions_list);
        // The position code at index 1, matching the list row clicked below.
        String position = com.solvenix.dogefut19.game.CardService.getPlayerPositions().get(1).code;
        positions.performItemClick(positions.getChildAt(1), 1, 1);
        AppHost.settle();
        assertTrue(main.currentFragment instanceof CardCreateFragment);

        // With the name left empty, OK only shows a toast and no career player is saved.
        main.findViewById(R.id.ok_button).performClick();
        assertEquals("Choose name of your player", ShadowToast.getTextOfLatestToast());
        assertFalse(main.getStateService().isCareerPlayerCreated());
        ((EditText) main.findViewById(R.id.card_name)).setText("Joe Tester");
        AppHost.click(main, R.id.ok_button);

        assertTrue(main.currentFragment instanceof CareerCardFragment);
        assertEquals("Joe Tester", text(main, R.id.name));
        assertEquals(position, text(main, R.id.position));
        Card card = main.getAppManager().getCareerCard();
        assertEquals(String.valueOf(card.overall), text(main, R.id.rating));
        // The stored nation id must be the country picked in the grid.
        assertEquals(nation, (int) main.getStateService().getCareerNationId());
        assertEquals(position, card.position);

        // Back goes to the menu, whose tile now shows the card and opens it; a reset empties the career and the
        // tile starts the wizard again.
        main.onBackPressed();
        AppHost.settle();
        assertTrue("back from the new card goes to the menu", main.currentFragment instanceof MainMenuFragment);
        tile = main.findViewById(R.id.career_card);
        assertEquals(String.valueOf(card.overall), text(tile, R.id.rating));
        // The tile's short name depends on whether the card's player has a true name.
        assertEquals(card.getShortName(main.getAppManager().getCardService().hasTrueName(card.playerId)), text(tile, R.id.name));
        assertEquals(main.getString(R.string.your_player), text(main.findViewById(android.R.id.content), R.id.menu_career_text_view));
        AppHost.clickTile(main, "onClickCareer");
        assertTrue(main.currentFragment instanceof CareerCardFragment);
        main.findViewById(R.id.reset_career).performClick();
        // Reset asks first; its positive button clears the career.
        AppHost.click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(main.getStateService().isCareerPlayerCreated());
        AppHost.clickTile(main, "onClickCareer");
        assertTrue(main.currentFragment instanceof ChooseNationFragment);
    }

    @Test
    public void theCareerCardIsDrawnAgainAfterARotation() throws Exception {
        MainActivity main = AppHost.start();
        // Creates the career directly, without the wizard.
        main.getStateService().createCareerInfo(7, "ST", "Joe Tester");
        AppHost.clickTile(main, "onClickCareer");
        assertTrue(main.currentFragment instanceof CareerCardFragment);
        // rotate returns the new activity, so all checks after it use rotated rather than main.
        MainActivity rotated = AppHost.rotate(main);
        assertEquals("Joe Tester", text(rotated, R.id.name));
        // The change-club button must have its click listener set again on the new card view.
        assertTrue(rotated.findViewById(R.id.change_club).hasOnClickListeners());
    }

    @Test
    public void aSeasonMatchAgainstABotIsSavedAndGivesXP() throws Exception {
        MainActivity main = AppHost.start();
        StateService state = main.getStateService();
        state.createCareerInfo(7, "ST", "Joe Tester");
        AppHost.clickTile(main, "onClickSeasons");
        assertTrue(main.currentFragment instanceof SeasonsFragment);
        // A new career starts in division 10.
        assertEquals(10, state.getDivision());
        // Finishing the season is hidden until a match has been played.
        assertEquals(View.GONE, main.findViewById(R.id.finish_season).getVisibility());

        // With no cards in it the squad meets no requirement: the dialog offers no match.
        AppHost.click(main, R.id.goto_season_squad);
        assertTrue(main.currentFragment instanceof CareerSquadFragment);
        // The stored season squad already holds the pro card in its first place.
        assertEquals(SeasonsFragment.PRO_CARD_ID, (int) state.getMySquadWithBench("season10").get(0));
        main.findViewById(R.id.sbc_button).performClick();
        Dialog requirements = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, requirements.findViewById(R.id.bot_button).getVisibility());
        // Dismissed so that the next getLatestDialog returns the dialog opened by setSquad.
        requirements.dismiss();

        setSquad(main, bronzeSquad(main));
        requirements = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, requirements.findViewById(R.id.bot_button).getVisibility());
        AppHost.click(requirements.findViewById(R.id.bot_button));
        assertTrue(main.currentFragment instanceof SimulationMatchFragment);

        SeasonsDao seasons = new SeasonsDao(main);
        // Polls at most 60 times, 5 simulated seconds each, and stops as soon as the match is
        // saved.
        for (int i = 0; i < 60 && seasons.getSeasonMatches(state.getSeason()).isEmpty(); i++) {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        }
        List<SeasonMatch> matches = seasons.getSeasonMatches(state.getSeason());
        assertEquals(1, matches.size());
        SeasonMatch match = matches.get(0);
        // The result letter and XP follow scored against lost; a 2-1 gives "W" and 20 XP, a draw
        // "D" and 5, a loss "L" and 2.
        String result = match.scored > match.lost ? "W" : match.scored == match.lost ? "D" : "L";
        long xp = match.scored > match.lost ? 20 : match.scored == match.lost ? 5 : 2;
        assertEquals(xp, state.getXP());

        main.gotoSeasons();
        AppHost.settle();
        // The first match slot shows the result; the second, not yet played, shows "-".
        assertEquals(result, text(main, R.id.match0));
        assertEquals("-", text(main, R.id.match1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.finish_season).getVisibility());
        main.gotoCareerCard();
        AppHost.settle();
        // The actual text is the failure message, so a mismatch shows what was drawn.
        assertTrue(text(main, R.id.xp_text), text(main, R.id.xp_text).startsWith(xp + "/"));
    }

    @Test
    public void aTitleIsRewardedAndPromotesWhileTooFewPointsRelegateAfterAConfirmation() throws Exception {
        MainActivity main = AppHost.start();
        StateService state = main.getStateService();
        // Ten wins in ten matches, written straight to storage, so no XP is earned from matches.
        SeasonsDao seasons = playedSeason(main, 10, 0);
        long coins = state.getCoins();
        AppHost.clickTile(main, "onClickSeasons");
        // After a full season of ten matches the squad button is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.goto_season_squad).getVisibility());
        // The first click turns the button into the reward prompt; the second opens the reward
        // dialog, where option3 is picked.
        main.findViewById(R.id.finish_season).performClick();
        assertEquals(main.getString(R.string.get_your_reward), text(main, R.id.finish_season));
        main.findViewById(R.id.finish_season).performClick();
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.option3));
        // The test expects division 9, season 1, 1000 XP, 80000 more coins and the season 0
        // matches cleared.
        assertEquals(9, state.getDivision());
        assertEquals(1, state.getSeason());
        assertEquals(1000, state.getXP());
        assertEquals(coins + 80000, state.getCoins());
        assertTrue(seasons.getSeasonMatches(0).isEmpty());
        main.onBackPressed();
        AppHost.settle();
        assertTrue("the menu's career tile shows division 9", divisionShown(main, 9));

        // One lost match in division 9 is below its 6 points; finishing early asks first.
        seasons.addMatch(state.getSeason(), 0, 1);
        main.gotoSeasons();
        AppHost.settle();
        main.findViewById(R.id.finish_season).performClick();
        // Confirming the early finish relegates back to division 10 and starts season 2, staying
        // on the seasons screen.
        AppHost.click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(10, state.getDivision());
        assertEquals(2, state.getSeason());
        assertTrue(main.currentFragment instanceof SeasonsFragment);
    }

    @Test
    public void aPlayerSentOffPlaysOnlyOnceMovedToTheBench() throws Exception {
        MainActivity main = AppHost.start();
        main.getStateService().createCareerInfo(7, "ST", "Joe Tester");
        AppHost.clickTile(main, "onClickSeasons");
        AppHost.click(main, R.id.goto_season_squad);
        List<Integer> squad = bronzeSquad(main);
        // Records a match in which the last list holds the sixth squad entry; after that the bot
        // match is no longer offered.
        new CareerDao(main).finalizeMatch(10, squad, new HashMap<>(), new ArrayList<>(), Collections.singletonList(squad.get(5)));
        setSquad(main, squad);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.bot_button).getVisibility());

        // Moving that card from place 5 to place 15 brings the bot match back, so place 15 is not
        // checked for the record.
        Collections.swap(squad, 5, 15);
        setSquad(main, squad);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.bot_button).getVisibility());
    }

    @Test
    public void aPromotionPaysTheXPOfTheDivisionLeft() throws Exception {
        MainActivity main = AppHost.start();
        StateService state = main.getStateService();
        // Three wins, one draw and six losses.
        playedSeason(main, 3, 1);
        AppHost.clickTile(main, "onClickSeasons");
        main.findViewById(R.id.finish_season).performClick();
        main.findViewById(R.id.finish_season).performClick();
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.option3));
        assertEquals(9, state.getDivision());
        // No match XP was earned, so all 200 XP come from the promotion.
        assertEquals("division 10 pays 200 XP for a promotion", 200, state.getXP());
    }

    /** A new career's first season of ten matches: the wins first, then the draws, then losses. */
    private static SeasonsDao playedSeason(MainActivity main, int wins, int draws) {
        StateService state = main.getStateService();
        state.createCareerInfo(7, "ST", "Joe Tester");
        SeasonsDao seasons = new SeasonsDao(main);
        for (int i = 0; i < 10; i++) {
            // Match i is a 3-0 win while i < wins, then 0-0 while i < wins + draws, then 0-1; for
            // 3 wins and 1 draw: three 3-0, one 0-0, six 0-1.
            seasons.addMatch(state.getSeason(), i < wins ? 3 : 0, i < wins + draws ? 0 : 1);
        }
        return seasons;
    }

    /** Bronze cards for all 23 places, as the squad builder saves them, with the pro card first. */
    private static List<Integer> bronzeSquad(MainActivity main) {
        List<Integer> squad = new ArrayList<>();
        squad.add(SeasonsFragment.PRO_CARD_ID);
        for (Card card : main.getAppManager().getCardDao().getList()) {
            // The size check counts the pro card, so at most 22 bronze cards join; fewer
            // RARE_BRONZE cards give a shorter list.
            if (squad.size() < 23 && card.cardType == CardType.RARE_BRONZE) {
                // addToInventory returns the id stored in the squad.
                squad.add(main.getAppManager().getCardService().addToInventory(card));
            }
        }
        return squad;
    }

    /** Stores the season squad, opens it again from the seasons screen and opens its requirements. */
    private static void setSquad(MainActivity main, List<Integer> squad) {
        // Going back and opening the squad again makes it read the stored list before the
        // requirements button is pressed.
        main.getStateService().setMySquadWithBench("season10", squad);
        main.onBackPressed();
        AppHost.settle();
        AppHost.click(main, R.id.goto_season_squad);
        main.findViewById(R.id.sbc_button).performClick();
    }

    /** Whether the menu's career tile shows the division's image. */
    private static boolean divisionShown(MainActivity main, int division) {
        ImageView shown = main.findViewById(R.id.division_image);
        // sameAs compares the two bitmaps pixel by pixel.
        return ((BitmapDrawable) shown.getDrawable()).getBitmap()
                .sameAs(((BitmapDrawable) new ActivityUtils(main).getPngDivision(division)).getBitmap());
    }
}
