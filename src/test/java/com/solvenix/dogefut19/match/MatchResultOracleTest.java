/*
 * Checks MatchResultOracle.getScore over 500 seeded Random draws for an 85 side against an 80
 * side, with the last flag false. Every score must have a winner, and the 80 side must win by two
 * or more at least once.
 */
package com.solvenix.dogefut19.match;

import static org.junit.Assert.assertTrue;

import com.solvenix.dogefut19.dogemaster.Score;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class MatchResultOracleTest {

    @Test
    public void theWeakerSideSometimesWinsByMoreThanAGoalAndAKnockoutHasAWinner() {
        int upsetByTwo = 0;
        for (int seed = 0; seed < 500; seed++) {
            Score score = MatchResultOracle.getScore(new Random(seed), 85, 80, false);
            assertTrue(score.goals1 != score.goals2);
            if (score.goals2 - score.goals1 >= 2) {
                upsetByTwo++;
            }
        }
        assertTrue("the 80 side never won by two or more", upsetByTwo > 0);
    }
}
