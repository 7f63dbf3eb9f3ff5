package com.solvenix.dogefut19.squadbuilder;

import com.solvenix.dogefut19.game.CardType;

/**
 * A card as the squad builder sees it. getPosition is the position the card plays, which is its
 * changed position when it has one.
 */
public interface SBCard {

    int getCardId();

    int getInventoryId();

    int getPlayerId();

    int getNationId();

    int getLeagueId();

    int getClubId();

    int getOverall();

    String getPosition();

    String getPlayerName();

    String getClubCode();

    String getLeagueCode();

    CardType getCardType();
}
