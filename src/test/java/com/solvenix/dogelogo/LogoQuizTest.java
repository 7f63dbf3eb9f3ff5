package com.solvenix.dogelogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.solvenix.dogefut19.MiniGamesHost;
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
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogoQuizTest {

    private static MainActivity openLevels() throws Exception {
        MainActivity main = MiniGamesHost.start();
        MiniGamesHost.clickTile(main, "onClickMiniGames");
        MiniGamesHost.clickTile(main, "onClickLogoQuiz");
        assertTrue(main.currentFragment instanceof LevelsFragment);
        return main;
    }

    private static View clickItem(MainActivity main, int listId, int position) {
        AbsListView list = main.findViewById(listId);
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, 0);
        MiniGamesHost.idleFor(200);
        return row;
    }

    private static MainActivity openLogo(int level, int logo) throws Exception {
        MainActivity main = openLevels();
        clickItem(main, R.id.level_list, level);
        assertTrue(main.currentFragment instanceof LogosFragment);
        clickItem(main, R.id.logo_list, logo);
        assertTrue(main.currentFragment instanceof OneLogoFragment);
        return main;
    }

    private static List<TextView> lettersToChoose(MainActivity main) {
        List<TextView> letters = new ArrayList<>();
        ViewGroup rows = main.findViewById(R.id.letters_to_choose);
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                letters.add((TextView) row.getChildAt(i));
            }
        }
        return letters;
    }

    private static String answerShown(MainActivity main) {
        StringBuilder shown = new StringBuilder();
        ViewGroup rows = main.findViewById(R.id.answer_letters);
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            shown.append(r > 0 ? " " : "");
            for (int i = 0; i < row.getChildCount(); i++) {
                CharSequence letter = ((TextView) row.getChildAt(i)).getText();
                shown.append(letter.length() == 0 ? "_" : letter);
            }
        }
        return shown.toString();
    }

    /** Taps, for each empty slot in turn, a visible letter to choose that the answer needs there. */
    private static void typeRest(MainActivity main, String answer) {
        String shown = answerShown(main);
        for (int i = 0; i < answer.length(); i++) {
            if (shown.charAt(i) == '_') {
                for (TextView letter : lettersToChoose(main)) {
                    if (letter.getVisibility() == View.VISIBLE && letter.getText().toString().equals(String.valueOf(answer.charAt(i)))) {
                        letter.performClick();
                        break;
                    }
                }
            }
        }
        MiniGamesHost.idleFor(200);
    }

    private static void buyHint(MainActivity main, int hintId) {
        main.findViewById(hintId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
        MiniGamesHost.idleFor(200);
    }

    @Test
    public void aLogoIsSolvedByTypingItsAnswerAfterAOneLetterHint() throws Exception {
        MainActivity main = openLogo(0, 2);
        String answer = main.getLevelLogo().answer;
        assertEquals(10, main.getLogoStateService().getHints());

        buyHint(main, R.id.hint3);
        assertEquals(9, main.getLogoStateService().getHints());
        String hinted = answerShown(main);
        assertEquals(answer.replace(" ", "").length() - 1, hinted.replace(" ", "").chars().filter(c -> c == '_').count());

        typeRest(main, answer);

        assertEquals(answer, answerShown(main));
        assertEquals(View.GONE, main.findViewById(R.id.letters_to_choose).getVisibility());
        assertEquals(new HashSet<>(Arrays.asList(2)), new LevelLogoDao(main).getLevelLogos(0));
    }

    @Test
    public void hintsCostTheirPriceAndTooFewHintsBuyNothing() throws Exception {
        MainActivity main = openLogo(0, 0);
        buyHint(main, R.id.hint2);
        assertEquals("the solve hint costs 5", 5, main.getLogoStateService().getHints());
        assertEquals(main.getLevelLogo().answer, answerShown(main));
        assertEquals(new HashSet<>(Arrays.asList(0)), new LevelLogoDao(main).getLevelLogos(0));

        main.onBackPressed();
        MiniGamesHost.idleFor(200);
        clickItem(main, R.id.logo_list, 1);
        buyHint(main, R.id.hint);
        assertEquals("the bomb costs 2", 3, main.getLogoStateService().getHints());
        int shownLetters = 0;
        for (TextView letter : lettersToChoose(main)) {
            shownLetters += letter.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals("only the answer's letters stay", main.getLevelLogo().answer.replace(" ", "").length(), shownLetters);

        buyHint(main, R.id.hint2);
        assertEquals(3, main.getLogoStateService().getHints());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.not_enough_hints), ShadowToast.getTextOfLatestToast());
        assertEquals(new HashSet<>(Arrays.asList(0)), new LevelLogoDao(main).getLevelLogos(0));
    }

    @Test
    public void levelsOpenWhenEarlierLevelsHoldEnoughFinishedLogos() throws Exception {
        LevelLogoDao logos = new LevelLogoDao(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 5; i++) {
            logos.insertLogoCompleted(i, 0);
        }
        logos.insertLogoCompleted(0, 1);
        MainActivity main = openLevels();
        AbsListView list = main.findViewById(R.id.level_list);

        View first = list.getAdapter().getView(0, null, list);
        assertEquals("5/30", ((TextView) first.findViewById(R.id.logos_number)).getText().toString());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("1/30", ((TextView) second.findViewById(R.id.logos_number)).getText().toString());
        // Level 3 needs 18 logos from levels 1 and 2, level 4 35: a level's own logos never count.
        View third = list.getAdapter().getView(2, null, list);
        assertEquals("Guess 12 more logos to unlock", ((TextView) third.findViewById(R.id.lock_text)).getText().toString());
        View fourth = list.getAdapter().getView(3, null, list);
        assertEquals("Guess 29 more logos to unlock", ((TextView) fourth.findViewById(R.id.lock_text)).getText().toString());

        clickItem(main, R.id.level_list, 2);
        assertTrue("a locked level does not open", main.currentFragment instanceof LevelsFragment);
        clickItem(main, R.id.level_list, 1);
        assertTrue(main.currentFragment instanceof LogosFragment);
        assertEquals(1, main.getLevel());
        assertEquals("the first entry is stored (and fires the confetti once)", new HashSet<>(Arrays.asList(1)), new LevelDao(main).getLevels());
    }
}
