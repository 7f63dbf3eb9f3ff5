/*
 * Drives the logo quiz through the app's screens under Robolectric. Each test starts MainActivity
 * through AppHost, opens the levels list from the mini-games tiles, and clicks list items and hint
 * buttons. It then checks the fragment shown, the letter views, the hint count in the logo state
 * service, and the finished logos and entered levels the DAOs store. Every click is followed by a
 * 200 ms idle, so fragment switches and dialogs have run before the asserts read the screen.
 */
package com.solvenix.dogelogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogelogo.db.LevelDao;
import com.solvenix.dogelogo.db.LevelLogoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogoQuizTest {

    /**
     * Fails at once if the Logo Quiz tile did not bring up the levels list, so later clicks never
     * land on the wrong screen.
     */
    private static MainActivity openLevels() throws Exception {
        MainActivity main = AppHost.start();
        AppHost.clickTile(main, "onClickMiniGames");
        AppHost.clickTile(main, "onClickLogoQuiz");
        assertTrue(main.currentFragment instanceof LevelsFragment);
        return main;
    }

    private static void clickItem(MainActivity main, int listId, int position) {
        AbsListView list = main.findViewById(listId);
        // Passes a freshly built row view of the adapter, which is enough for the item click
        // listener to receive the position. The idle after it lets the resulting fragment switch
        // run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        AppHost.idleFor(200);
    }

    private static MainActivity openLogo(int logo) throws Exception {
        MainActivity main = openLevels();
        // This is always the first level, then the logo at that position in its list.
        clickItem(main, R.id.level_list, 0);
        clickItem(main, R.id.logo_list, logo);
        assertTrue(main.currentFragment instanceof OneLogoFragment);
        return main;
    }

    /** The letter views of a block (answer slots or letters to choose), row by row. */
    private static List<TextView> letters(MainActivity main, int blockId) {
        List<TextView> letters = new ArrayList<>();
        ViewGroup rows = main.findViewById(blockId);
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                letters.add((TextView) row.getChildAt(i));
            }
        }
        return letters;
    }

    /** The answer as shown, "_" for an empty slot, without the spaces between words. */
    private static String shown(MainActivity main) {
        StringBuilder shown = new StringBuilder();
        for (TextView slot : letters(main, R.id.answer_letters)) {
            shown.append(slot.getText().length() == 0 ? "_" : slot.getText());
        }
        return shown.toString();
    }

    /** Fills each empty slot in turn with a visible letter to choose that the answer needs there. */
    private static void typeRest(MainActivity main, String answer) {
        // Spaces are dropped so that index i matches the i-th slot of shown, which has no spaces
        // either.
        answer = answer.replace(" ", "");
        // Read once: each click fills the first empty slot, and i walks the empty slots upward in
        // the same order, so each click lands on slot i without re-reading the screen.
        String shown = shown(main);
        for (int i = 0; i < answer.length(); i++) {
            for (TextView letter : letters(main, R.id.letters_to_choose)) {
                // The first visible choice with the needed letter is clicked and the inner loop
                // stops, giving one click per empty slot.
                if (shown.charAt(i) == '_' && letter.getVisibility() == View.VISIBLE
                        && letter.getText().toString().equals(String.valueOf(answer.charAt(i)))) {
                    letter.performClick();
                    break;
                }
            }
        }
    }

    private static void buyHint(MainActivity main, int hintId) {
        main.findViewById(hintId).performClick();
        // Every purchase goes through the confirm dialog's ok button. When too few hints remain,
        // that click ends in a toast instead, as the second test shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        AppHost.idleFor(200);
    }

    @Test
    public void aLogoIsSolvedByTypingItsAnswerAfterAOneLetterHint() throws Exception {
        MainActivity main = openLogo(2);
        String answer = main.getLevelLogo().answer.replace(" ", "");
        // The test starts from 10 hints. The one-letter hint (hint3) costs 1 and leaves all but
        // one slot empty.
        assertEquals(10, main.getLogoStateService().getHints());

        buyHint(main, R.id.hint3);
        assertEquals(9, main.getLogoStateService().getHints());
        assertEquals(answer.length() - 1, shown(main).chars().filter(c -> c == '_').count());
        typeRest(main, answer);

        assertEquals(answer, shown(main));
        // Once the logo is solved, the choice block is hidden, and logo 2 of level 0 is the only
        // logo stored as finished.
        assertEquals(View.GONE, main.findViewById(R.id.letters_to_choose).getVisibility());
        assertEquals(Collections.singleton(2), new LevelLogoDao(main).getLevelLogos(0));
    }

    @Test
    public void hintsCostTheirPriceAndTooFewHintsBuyNothing() throws Exception {
        MainActivity main = openLogo(0);
        buyHint(main, R.id.hint2);
        assertEquals("the solve hint costs 5", 5, main.getLogoStateService().getHints());
        assertEquals(main.getLevelLogo().answer.replace(" ", ""), shown(main));
        assertEquals(Collections.singleton(0), new LevelLogoDao(main).getLevelLogos(0));

        // Back in level 0's logo list, logo 1 is opened with 5 hints left, and the bomb (hint)
        // takes 2 of them.
        main.onBackPressed();
        AppHost.idleFor(200);
        clickItem(main, R.id.logo_list, 1);
        buyHint(main, R.id.hint);
        assertEquals("the bomb costs 2", 3, main.getLogoStateService().getHints());
        int left = 0;
        for (TextView letter : letters(main, R.id.letters_to_choose)) {
            left += letter.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals("only the answer's letters stay", main.getLevelLogo().answer.replace(" ", "").length(), left);

        // The solve hint needs 5 with only 3 left, so the count stays, a toast says why, and logo
        // 1 is not stored.
        buyHint(main, R.id.hint2);
        assertEquals(3, main.getLogoStateService().getHints());
        assertEquals(main.getString(R.string.not_enough_hints), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singleton(0), new LevelLogoDao(main).getLevelLogos(0));
    }

    @Test
    public void levelsOpenWhenEarlierLevelsHoldEnoughFinishedLogos() throws Exception {
        LevelLogoDao logos = new LevelLogoDao(RuntimeEnvironment.getApplication());
        // Five logos of level 0 and one of level 1 are stored as finished before the app starts,
        // so the level list is drawn from them.
        for (int i = 0; i < 5; i++) {
            logos.insertLogoCompleted(i, 0);
        }
        logos.insertLogoCompleted(0, 1);
        MainActivity main = openLevels();
        AbsListView list = main.findViewById(R.id.level_list);
        String[] shown = new String[4];
        for (int level = 0; level < 4; level++) {
            // Open levels show their finished count in logos_number and locked ones show the text
            // in lock_text. Only the first two levels are open here.
            View row = list.getAdapter().getView(level, null, list);
            shown[level] = ((TextView) row.findViewById(level < 2 ? R.id.logos_number : R.id.lock_text)).getText().toString();
        }
        // Level 3 needs 18 logos from levels 1 and 2, level 4 35: a level's own logos never count.
        assertEquals("5/30", shown[0]);
        assertEquals("1/30", shown[1]);
        // Levels 1 and 2 hold 5 + 1 = 6 finished logos, so level 3 lacks 18 - 6 = 12. Level 4
        // lacks 35 - 6 = 29, since level 3 adds none.
        assertEquals("Guess 12 more logos to unlock", shown[2]);
        assertEquals("Guess 29 more logos to unlock", shown[3]);

        clickItem(main, R.id.level_list, 2);
        assertTrue("a locked level does not open", main.currentFragment instanceof LevelsFragment);
        clickItem(main, R.id.level_list, 1);
        assertTrue(main.currentFragment instanceof LogosFragment);
        assertEquals(1, main.getLevel());
        assertEquals("the first entry is stored (and fires the confetti once)", Collections.singleton(1), new LevelDao(main).getLevels());
    }
}
