/*
 * Defines how a draft is produced and read back. draw() fills the pools, then the getters return
 * captains, per-slot card choices, captain slots and managers.
 */
package com.solvenix.dogefut19.squadbuilder;

import com.solvenix.dogefut19.cards.ManagersDao;
import com.solvenix.dogefut19.game.Card;

import java.util.List;

public interface DraftDrawer {

    void draw();

    List<Card> getCapitans();

    List<Card> getDrawAtIndex(int index);

    int getCaptainIndex(int index);

    ManagersDao.SBManager getManager(int index);
}
