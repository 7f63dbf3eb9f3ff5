/*
 * Club record whose rarity number sets both its price and its card type. The half and big card art
 * ids come from that card type, and the league's flag id is looked up through a LeagueDao.
 */
package com.solvenix.dogefut19.game;

public class Club {

    public static final int ICO_CLUB_ID = 112658;
    public int id;
    public String cleanName;
    public String shortName;
    public String code;
    public boolean png;
    public boolean hidden;
    public int rarity;
    public int leagueId;

    /**
     * Rarity 0 to 4 maps to prices from 5000 down to 200, so rarity 2 gives 500. Any other rarity,
     * whether negative or 5 and up, costs 100.
     */
    public static int getClubPrice(Club club) {
        switch (club.rarity) {
            case 0:
                return 5000;
            case 1:
                return 2000;
            case 2:
                return 500;
            case 3:
                return 300;
            case 4:
                return 200;
            default:
                return 100;

        }
    }

    public int getHalfCardResourceId() {
        return getCardType().getHalfCardResourceId();
    }

    public int getBigCardResourceId() {
        return getCardType().getCardResourceId();
    }

    /**
     * Throws NullPointerException when leagueDao holds no league with this leagueId, because
     * findById then returns null.
     */
    public int getLeagueNationId(LeagueDao leagueDao) {
        return leagueDao.findById(leagueId).flagId;
    }

    /**
     * Uses the same rarity scale as getClubPrice: 0 gives RARE_GOLD, then rare and non-rare
     * alternate down through bronze. Any value outside 0 to 4 falls to NONRARE_BRONZE.
     */
    public CardType getCardType() {
        switch (rarity) {
            case 0:
                return CardType.RARE_GOLD;
            case 1:
                return CardType.NONRARE_GOLD;
            case 2:
                return CardType.RARE_SILVER;
            case 3:
                return CardType.NONRARE_SILVER;
            case 4:
                return CardType.RARE_BRONZE;
            default:
                return CardType.NONRARE_BRONZE;
        }
    }
}
