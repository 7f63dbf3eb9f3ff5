/*
 * Generates six player attribute values from a level and a position. The caller builds it with the
 * level, the position flags and a Random source, calls invoke, then reads the getters; every stat
 * reads 0 until invoke runs. invoke starts each stat at 30 and adds a fixed position bonus. It
 * then adds a random sum that grows with the level, and the position decides which stats tend to
 * gain more.
 */
package com.solvenix.dogefut19.career;

import java.util.Random;

public class AttributesWizard {

    private int level;
    /**
     * Position flags are checked in the order forward, winger, midfielder, defender, so when
     * several are true only the first applies. When none is true, every stat gets the same
     * balanced range.
     */
    private boolean forward;
    private boolean winger;
    private boolean midfielder;
    private boolean defender;
    private Random random;

    private int pace;
    private int dribbling;
    private int shooting;
    private int defending;
    private int passing;
    private int physical;

    /**
     * The constructor takes midfielder before winger, which is not the order in which invoke
     * checks the flags.
     */
    public AttributesWizard(int level, boolean forward, boolean midfielder, boolean winger, boolean defender, Random random) {
        this.level = level;
        this.forward = forward;
        this.midfielder = midfielder;
        this.winger = winger;
        this.defender = defender;
        this.random = random;
    }

    public int getPace() {
        return pace;
    }

    public int getDribbling() {
        return dribbling;
    }

    public int getShooting() {
        return shooting;
    }

    public int getDefending() {
        return defending;
    }

    public int getPassing() {
        return passing;
    }

    public int getPhysical() {
        return physical;
    }

    /**
     * invoke resets every stat before computing, so calling it again rerolls from scratch using
     * the same Random. It returns this so the getters can be chained onto the call.
     */
    public AttributesWizard invoke() {
        pace=30;
        dribbling=30;
        shooting=30;
        defending=30;
        passing=30;
        physical=30;

        // The level loop runs from 30 up to level minus one, so a level of 30 or below adds
        // nothing. The stats then stay at base plus position bonus.
        int i = 30;
        int paceRandom;
        int dribblingRandom;
        int shootingRandom;
        int defendingRandom;
        int passingRandom;
        int physicalRandom;

        if(forward) {
            pace+=10;
            defending+=-10;
            shooting+=10;
            dribbling+=10;

            // Each xRandom sets a per-level gain ceiling, because the loop draws nextInt(xRandom +
            // 3), which gives 0 to xRandom + 2. A forward's pace range of 4..6 allows draws up to
            // 6..8, while defending at 1..2 allows at most 3..4.
            paceRandom = random.nextInt(3) + 4;
            dribblingRandom = random.nextInt(3) + 4;
            shootingRandom = random.nextInt(3) + 4;
            defendingRandom = random.nextInt(2) + 1;
            passingRandom = random.nextInt(3) + 2;
            physicalRandom = random.nextInt(3) + 3;
        } else if(winger) {
            pace+=10;
            defending+=-10;
            passing+=10;
            dribbling+=10;

            paceRandom = random.nextInt(2) + 5;
            dribblingRandom = random.nextInt(2) + 5;
            shootingRandom = random.nextInt(2) + 5;
            defendingRandom = random.nextInt(2) + 1;
            passingRandom = random.nextInt(3) + 3;
            physicalRandom = random.nextInt(3) + 3;
        } else if(midfielder) {
            pace+=5;
            passing+=10;
            dribbling+=5;
            defending+=-5;

            paceRandom = random.nextInt(2) + 4;
            dribblingRandom = random.nextInt(2) + 5;
            shootingRandom = random.nextInt(2) + 5;
            defendingRandom = random.nextInt(3) + 2;
            passingRandom = random.nextInt(3) + 4;
            physicalRandom = random.nextInt(3) + 3;
        } else if(defender) {
            physical+=5;
            defending+=10;
            dribbling+=-5;

            paceRandom = random.nextInt(2) + 4;
            dribblingRandom = random.nextInt(3) + 3;
            shootingRandom = random.nextInt(3) + 3;
            defendingRandom = random.nextInt(2) + 5;
            passingRandom = random.nextInt(3) + 3;
            physicalRandom = random.nextInt(2) + 4;
        } else {
            paceRandom = random.nextInt(4) + 3;
            dribblingRandom = random.nextInt(4) + 3;
            shootingRandom = random.nextInt(4) + 3;
            defendingRandom = random.nextInt(4) + 3;
            passingRandom = random.nextInt(4) + 3;
            physicalRandom = random.nextInt(4) + 3;
        }

        int paceS = 0;
        int dribblingS = 0;
        int shootingS = 0;
        int defendingS = 0;
        int passingS = 0;
        int physicalS = 0;

        // Each iteration adds one draw per stat. Example: level 50 gives 20 iterations, and a
        // forward whose pace draw bound is 9 can sum up to 160.
        while (i < level) {

            paceS += random.nextInt(paceRandom + 3);
            dribblingS += random.nextInt(dribblingRandom + 3);
            shootingS += random.nextInt(shootingRandom + 3);
            defendingS += random.nextInt(defendingRandom + 3);
            passingS += random.nextInt(passingRandom + 3);
            physicalS += random.nextInt(physicalRandom + 3);

            i++;
        }

        // Integer division by 4 truncates. A sum of 160 adds 40, taking forward pace from 40 to
        // 80, while a sum of 7 adds only 1.
        pace+=paceS / 4;
        dribbling+=dribblingS / 4;
        shooting+=shootingS / 4;
        defending+=defendingS / 4;
        passing+=passingS / 4;
        physical+=physicalS / 4;

        // Only an upper cap of 99 is applied. The lowest possible result is 20 (forward or winger
        // defending), because the added sums are never negative.
        if(pace > 99) {
            pace = 99;
        }
        if(dribbling > 99) {
            dribbling = 99;
        }
        if(shooting > 99) {
            shooting = 99;
        }
        if(defending > 99) {
            defending = 99;
        }
        if(passing > 99) {
            passing = 99;
        }
        if(physical > 99) {
            physical = 99;
        }
        return this;
    }
}
