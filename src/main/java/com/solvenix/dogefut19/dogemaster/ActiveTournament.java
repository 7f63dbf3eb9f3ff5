/*
 * Plain data for one tournament row: name, image, room, number, card rules and entry requirement.
 * Its status starts at READY_TO_ADD, and the adapter copies most fields into a squad building
 * challenge.
 */
package com.solvenix.dogefut19.dogemaster;

import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.sbc.SBCRequirement;

import java.util.List;

public class ActiveTournament {
    public List<CardType> allowedCards;
    public boolean allowedCardsCrossed;
    public String name;
    public String cardImg;
    public String room;
    public int num;

    public SBCRequirement requirement;

    public TournamentStatus status = TournamentStatus.READY_TO_ADD;
}
