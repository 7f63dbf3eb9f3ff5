/*
 * Turns total XP into a level and its XP range; each level's range is 1000 XP wider than the last,
 * starting at level 40.
 */
package com.solvenix.dogefut19.career;

public class XPLevel {
    private static final int STEP = 1000;
    private static int START_LEVEL = 40;
    public int level;
    public int xpFrom;
    public int xpTo;

    public XPLevel(int level, int xpFrom, int xpTo) {
        this.level = level;
        this.xpFrom = xpFrom;
        this.xpTo = xpTo;
    }

    /**
     * Band widths grow 1000, 2000, 3000: xp 2500 passes [0,1000) and lands in [1000,3000) on the
     * second pass, giving level 41; negative xp stays in the first band.
     */
    public static XPLevel getLevelForXP(long xp) {
        int from = 0;
        int i = 0;
        int levelXP = STEP;
        while (true) {
            i++;
            int to = from + levelXP;
            levelXP += STEP;

            if (xp < to) {
                return new XPLevel(i + START_LEVEL - 1, from, to);
            }
            from = to;
        }
    }
}
