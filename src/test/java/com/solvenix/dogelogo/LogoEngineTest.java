/*
 * Checks LogoEngine's letter placement and its one-letter and bomb hints with plain JUnit and no
 * Android. Each test builds an engine from an answer and a 14-entry choice list. It then plays
 * choices into slots by index and checks the slot or choice index each call returns, along with
 * the full and win state.
 */
package com.solvenix.dogelogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogoEngineTest {

    /** The choices: the given letters, then Z up to the 14 the screen shows. */
    private static List<String> choices(String... letters) {
        List<String> choices = new ArrayList<>(Arrays.asList(letters));
        while (choices.size() < 14) {
            choices.add("Z");
        }
        return choices;
    }

    @Test
    public void lettersFillTheFirstEmptySlotSkipSpacesAndGoBackToTheirChoice() {
        // Choices are 0 C, 1 B and 2 A, so choosing 1 puts the wrong B into slot 0, and the full
        // row reads BA C.
        LogoEngine engine = new LogoEngine("AB C", choices("C", "B", "A"));
        assertEquals(0, engine.chooseLetter(1));
        assertEquals("a placed choice cannot be placed again", -1, engine.chooseLetter(1));
        assertEquals(1, engine.chooseLetter(2));
        assertEquals("the space gets no letter", 3, engine.chooseLetter(0));
        assertTrue(engine.isFull());
        assertFalse(engine.isWin());

        // Removing gives back the choice index the slot held: slot 0 returns B (1) and slot 1
        // returns A (2). Choosing them again in swapped order spells AB C.
        assertEquals(1, engine.removeLetter(0));
        assertEquals("an empty slot gives nothing back", -1, engine.removeLetter(0));
        assertEquals(2, engine.removeLetter(1));
        assertEquals(0, engine.chooseLetter(2));
        assertEquals(1, engine.chooseLetter(1));
        assertTrue(engine.isWin());
        assertEquals("a won logo keeps its letters", -1, engine.removeLetter(0));
    }

    @Test
    public void theBombClearsLettersByCountAndKeepsAHintedLetter() {
        // ABA with A, A placed: the one-letter hint fills the last A (blocked) from the third A.
        LogoEngine engine;
        LogoEngine.RandomLetterHintResult hint;
        // The hint picks its slot at random, so the setup is rebuilt and replayed until the hint
        // chooses slot 2.
        do {
            engine = new LogoEngine("ABA", choices("A", "A", "A", "B"));
            engine.chooseLetter(0);
            engine.chooseLetter(1);
            hint = engine.doRandomLetterHint();
        } while (hint.indexToSet != 2);
        assertEquals(Arrays.asList("A", "A", "A"), engine.getAnswerLetters());
        assertEquals(2, hint.lowerIndexToClear);

        LogoEngine.BombHintResult bomb = engine.doBombHint();

        // Slot 0 holds a right A and slot 2 the hinted one, so only slot 1 is cleared, and the
        // surplus A at choice 1 is hidden.
        assertEquals("the wrong A goes, not the hinted one", Arrays.asList(1), bomb.answerIndexesToClear);
        assertEquals(Arrays.asList("A", "", "A"), engine.getAnswerLetters());
        assertFalse("B stays to choose", bomb.toChooseLettersIndexesToHide.contains(3));
        assertTrue(bomb.toChooseLettersIndexesToHide.contains(1));
        assertEquals(1, engine.chooseLetter(3));
        assertTrue(engine.isWin());
    }
}
