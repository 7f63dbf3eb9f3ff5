package com.solvenix.dogefut19;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.mycases.MyPack;

/** Reads the player's unopened packs and cards. */
public final class MiniGamesPacks {

    private MiniGamesPacks() {
    }

    /** The packs of this code; null counts them all. */
    public static int count(MainActivity main, String packCode) {
        int count = 0;
        for (MyPack pack : main.getAppManager().getMyPacksDao().getMyCasesList()) {
            if (packCode == null || pack.caseCode.equals(packCode)) {
                count += pack.count;
            }
        }
        return count;
    }

    public static int cards(MainActivity main, int cardId) {
        int count = 0;
        for (InventoryCard card : main.getAppManager().getCardService().getInventoryList()) {
            count += card.card.id == cardId ? 1 : 0;
        }
        return count;
    }
}
