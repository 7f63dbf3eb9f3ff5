/*
 * Checks where XPLevel.getLevelForXP puts amounts of XP and the bounds of the levels it returns.
 */
package com.solvenix.dogefut19.career;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XPLevelTest {

    @Test
    public void eachLevelIsOneStepWiderThanTheOneBefore() {
        XPLevel first = XPLevel.getLevelForXP(0);
        assertEquals(40, first.level);
        assertEquals(1000, first.xpTo);

        XPLevel second = XPLevel.getLevelForXP(2500);
        assertEquals(41, second.level);
        assertEquals(1000, second.xpFrom);
        assertEquals(3000, second.xpTo);

        // 3000, the upper bound of level 41, already counts as level 42.
        assertEquals(42, XPLevel.getLevelForXP(3000).level);
    }
}
