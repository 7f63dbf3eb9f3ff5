/*
 * Adapts a SquadBuilder to SimulatorSquad. The overall rating is the builder's score, cards and
 * position names are read by slot index, and the shooting stat is looked up per slot, from the
 * career card for id -1 or from the card DAO for other ids.
 */
package com.solvenix.dogefut19.simulation;

import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardDao;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class SimulatorSquadFromBuilder implements SimulatorSquad {
    private CardDao cardDao;
    private SquadBuilder squadBuilder;
    private AppManager appManager;

    public SimulatorSquadFromBuilder(AppManager appManager, SquadBuilder squadBuilder) {
        cardDao = appManager.getCardDao();
        this.appManager = appManager;
        this.squadBuilder = squadBuilder;
    }

    @Override
    public int getOverall() {
        return squadBuilder.getScore();
    }

    @Override
    public SBCard getCardAtIndex(int index) {
        return squadBuilder.getCardAt(index);
    }

    @Override
    public int getSho(int index) {
        SBCard sbCard = getCardAtIndex(index);
        if (sbCard == null) {
            // An empty slot contributes a shooting value of 0 rather than failing.
            return 0;
        }
        // -1 marks the player's own career card
        if (sbCard.getCardId() == -1) {
            Card card = appManager.getCareerCard();
            return card.getSho();
        }
        // Any other id is treated as a catalog card and loaded through the card DAO.
        return cardDao.findById(sbCard.getCardId()).getSho();
    }

    @Override
    public String getFormationPosAtIndex(int index) {
        // The index must be within the formation's positions list, or List.get throws.
        return squadBuilder.getFormation().positions.get(index).positionName;
    }
}
