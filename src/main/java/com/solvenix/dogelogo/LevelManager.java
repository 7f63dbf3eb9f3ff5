package com.solvenix.dogelogo;

import com.solvenix.dogefut19.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines the ten game levels in a fixed order and returns a new list on each call, so callers may
 * change the entries freely. Each logosToUnlock is a cumulative threshold over logos solved in all
 * earlier levels; LevelsFragment turns it into the number still needed. Only the first level is
 * marked unlocked here; the unlock flags of the others are set by the caller from saved data.
 */
public class LevelManager {

    /**
     * The count comes from building the full list, which gives 10.
     */
    public static int getLevelCount() {
        return getGameLevels().size();
    }

    public static List<GameLevel> getGameLevels() {
        List<GameLevel> levels = new ArrayList<>();
        GameLevel level;

        // The first level sets no threshold or confetti, so those fields keep GameLevel's
        // defaults.
        level = new GameLevel();
        level.backgroundColor = "#009b00";
        level.progressBarColor = "#b3e3b3";
        level.levelUnlocked = true;
        levels.add(level);

        level = new GameLevel();
        // Solving 5 logos in level 1 unlocks level 2.
        level.logosToUnlock = 5;
        level.backgroundColor = "#288de3";
        level.progressBarColor = "#a6d6ff";
        level.confettiColorLeft = R.drawable.confetti_2_left;
        level.confettiColorRight = R.drawable.confetti_2_left;
        levels.add(level);

        level = new GameLevel();
        // The thresholds add up over levels: 18 counts solved logos in levels 1 and 2 together, so
        // 12 in level 1 and 6 in level 2 unlock it.
        level.logosToUnlock = 18;
        level.backgroundColor = "#d73a3a";
        level.progressBarColor = "#ff9a9a";
        level.confettiColorLeft = R.drawable.confetti_3_left;
        level.confettiColorRight = R.drawable.confetti_3_left;
        levels.add(level);

        level = new GameLevel();
        // The threshold grows by a larger step each time (5, 18, 35, 55, ...), so later levels
        // need more logos in total.
        level.logosToUnlock = 35;
        level.backgroundColor = "#474747";
        level.progressBarColor = "#8a8a8a";
        level.confettiColorLeft = R.drawable.confetti_4_left;
        level.confettiColorRight = R.drawable.confetti_4_left;
        levels.add(level);

        level = new GameLevel();
        level.logosToUnlock = 55;
        level.backgroundColor = "#d7b427";
        level.progressBarColor = "#dbc777";
        level.confettiColorLeft = R.drawable.confetti_5_left;
        level.confettiColorRight = R.drawable.confetti_5_left;
        levels.add(level);

        level = new GameLevel();
        level.logosToUnlock = 80;
        level.backgroundColor = "#d77627";
        level.progressBarColor = "#cf905d";
        level.confettiColorLeft = R.drawable.confetti_6_left;
        level.confettiColorRight = R.drawable.confetti_6_left;
        levels.add(level);

        level = new GameLevel();
        level.logosToUnlock = 108;
        level.backgroundColor = "#274cd7";
        level.progressBarColor = "#6980d9";
        level.confettiColorLeft = R.drawable.confetti_7_left;
        level.confettiColorRight = R.drawable.confetti_7_left;
        levels.add(level);

        level = new GameLevel();
        level.logosToUnlock = 137;
        level.backgroundColor = "#34d5db";
        level.progressBarColor = "#8dd9dc";
        level.confettiColorLeft = R.drawable.confetti_8_left;
        level.confettiColorRight = R.drawable.confetti_8_left;
        levels.add(level);

        level = new GameLevel();
        level.logosToUnlock = 167;
        level.backgroundColor = "#ff00ff";
        level.progressBarColor = "#ff64fd";
        level.confettiColorLeft = R.drawable.confetti_9_left;
        level.confettiColorRight = R.drawable.confetti_9_left;
        levels.add(level);

        level = new GameLevel();
        // With 30 logos per level, the last threshold of 198 can be reached from the first nine
        // levels, which hold up to 270.
        level.logosToUnlock = 198;
        level.backgroundColor = "#8a2222";
        level.progressBarColor = "#883d3d";
        level.confettiColorLeft = R.drawable.confetti_10_left;
        level.confettiColorRight = R.drawable.confetti_10_left;
        levels.add(level);

        return levels;
    }

}
