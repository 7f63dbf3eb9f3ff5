/*
 * Unlocks achievements through MainActivity after a pack is opened: pack-count milestones from
 * StateService plus a lucky-pack check on the given pack, then MainActivity.checkAchivements is
 * called.
 */
package com.solvenix.dogefut19.cards;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.game.CardInfo;
import com.solvenix.dogefut19.game.PackInfo;

public class AchivementsManager {


    public static void checkAchivements(MainActivity mainActivity, StateService stateService, PackInfo packInfo) {
        int openedPackCount = stateService.getOpenedPackCount();
        // Thresholds are strict and independent, so 201 opened packs unlocks the first two and
        // exactly 200 only the first; every reached milestone is unlocked again on each call.
        if (openedPackCount > 50) {
            mainActivity.unlockAchievements(R.string.achievement_good_start);
        }
        if (openedPackCount > 200) {
            mainActivity.unlockAchievements(R.string.achievement_good_job);
        }
        if (openedPackCount > 500) {
            mainActivity.unlockAchievements(R.string.achievement_experienced_pack_opener);
        }
        if (openedPackCount > 1000) {
            mainActivity.unlockAchievements(R.string.achievement_pro_pack_opener);
        }
        if (openedPackCount > 2000) {
            mainActivity.unlockAchievements(R.string.achievement_packman);
        }

        if(isLucky(packInfo)) {
            mainActivity.unlockAchievements(R.string.achievement_lucky);
        }

        mainActivity.checkAchivements();
    }

    public static boolean isLucky(PackInfo packInfo) {
        int count = 0;
        for (CardInfo cardInfo : packInfo.cards) {
            // Entries with a null card are skipped; a pack is lucky with two or more cards rated
            // 85 or above, so a single 90 alone does not count.
            if(cardInfo.card != null && cardInfo.card.overall >= 85) {
                count++;
            }
        }
        return count > 1;
    }
}
