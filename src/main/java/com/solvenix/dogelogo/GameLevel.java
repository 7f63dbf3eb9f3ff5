package com.solvenix.dogelogo;

/**
 * One level of the logo quiz. LevelManager sets the fixed values; LevelsFragment fills in the
 * number, the progress and turns logosToUnlock into the count still missing (0 means open).
 */
public class GameLevel {

    public int levelNumber;
    public String backgroundColor;
    public String progressBarColor;
    public int confettiColorLeft;
    public int confettiColorRight;
    /**
     * True once the player has entered the level (stored by LevelDao); the first entry fires the
     * confetti.
     */
    public boolean levelUnlocked;
    public int logosToUnlock;
    public int logosUnlocked;
    public int levelPoints;
}
