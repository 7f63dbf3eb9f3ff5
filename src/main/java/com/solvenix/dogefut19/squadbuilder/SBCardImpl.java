/*
 * Holds one card's values for the squad builder; every field is set once in the constructor, and
 * each getter returns its field unchanged.
 */
package com.solvenix.dogefut19.squadbuilder;

import com.solvenix.dogefut19.game.CardType;

public class SBCardImpl implements SBCard {

    private final int cardId;
    /**
     * Reported in SquadBuilder's inventory id lists, where -1 marks the career card.
     */
    private final int inventoryId;
    /**
     * SquadBuilder.putCard refuses a second card with the same playerId anywhere in the squad.
     */
    private final int playerId;
    private final int nationId;
    private final int leagueId;
    private final int overall;
    private final String position;
    /**
     * In SquadBuilder.getLink the same club makes a green link even across nations and leagues.
     */
    private final int clubId;
    private final String playerName;
    /**
     * SquadBuilder asks it whether the card counts as a legend and whether it links with icon
     * chemistry.
     */
    private final CardType cardType;
    private final String clubCode;
    private final String leagueCode;

    /**
     * The arguments do not follow the getter order: position comes before clubId, and cardType
     * before clubCode and leagueCode, so callers passing neighbouring ints or strings must keep
     * this order.
     */
    public SBCardImpl(int cardId, int inventoryId, int playerId, int nationId, int leagueId, int overall, String position,
                      int clubId, String playerName, CardType cardType, String clubCode, String leagueCode) {
        this.cardId = cardId;
        this.inventoryId = inventoryId;
        this.playerId = playerId;
        this.nationId = nationId;
        this.leagueId = leagueId;
        this.overall = overall;
        this.position = position;
        this.clubId = clubId;
        this.playerName = playerName;
        this.cardType = cardType;
        this.clubCode = clubCode;
        this.leagueCode = leagueCode;
    }

    @Override
    public int getCardId() {
        return cardId;
    }

    @Override
    public int getInventoryId() {
        return inventoryId;
    }

    @Override
    public int getPlayerId() {
        return playerId;
    }

    @Override
    public int getNationId() {
        return nationId;
    }

    @Override
    public int getLeagueId() {
        return leagueId;
    }

    @Override
    public int getClubId() {
        return clubId;
    }

    @Override
    public int getOverall() {
        return overall;
    }

    @Override
    public String getPosition() {
        return position;
    }

    @Override
    public String getPlayerName() {
        return playerName;
    }

    @Override
    public String getClubCode() {
        return clubCode;
    }

    @Override
    public String getLeagueCode() {
        return leagueCode;
    }

    @Override
    public CardType getCardType() {
        return cardType;
    }
}
