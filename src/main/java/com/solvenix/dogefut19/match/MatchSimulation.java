/*
 * Turns two squad descriptions, either MatchSquad objects or ServerPlayer records, into the pair
 * of TeamSquad objects a match is played between, kept as myTeam and opponentTeam. Each conversion
 * looks up the formation through formationDao and resolves the first eleven card ids through
 * cardDao. It converts each card with AppManagerHelper.cardToSBCard, passing its slot position
 * string, and places it into a SquadBuilder in list order. Both constructors store the DAOs before
 * converting, because the conversions read those fields.
 */
package com.solvenix.dogefut19.match;

import android.util.Log;

import com.solvenix.dogefut19.app.AppManagerHelper;
import com.solvenix.dogefut19.cards.ManagersDao;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardDao;
import com.solvenix.dogefut19.game.ClubDao;
import com.solvenix.dogefut19.game.LeagueDao;
import com.solvenix.dogefut19.inventory.InventoryDao;
import com.solvenix.dogefut19.server.ServerPlayer;
import com.solvenix.dogefut19.squadbuilder.FormationDao;
import com.solvenix.dogefut19.squadbuilder.SBFormation;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class MatchSimulation {
    private TeamSquad myTeam;
    private TeamSquad opponentTeam;
    private FormationDao formationDao;
    private ClubDao clubDao;
    private LeagueDao leagueDao;
    private CardDao cardDao;
    private int managerId;

    public MatchSimulation(CardDao cardDao, FormationDao formationDao, ClubDao clubDao, LeagueDao leagueDao, MatchSquad myTeamSquad, MatchSquad opponentTeamSquad) {
        this.formationDao = formationDao;
        this.clubDao = clubDao;
        this.leagueDao = leagueDao;
        this.cardDao = cardDao;
        myTeam = matchSquadToTeamSquad(myTeamSquad);
        opponentTeam = matchSquadToTeamSquad(opponentTeamSquad);
    }

    public MatchSimulation(CardDao cardDao, FormationDao formationDao, ClubDao clubDao, LeagueDao leagueDao, ServerPlayer serverPlayer1, ServerPlayer serverPlayer2) {
        this.formationDao = formationDao;
        this.clubDao = clubDao;
        this.leagueDao = leagueDao;
        this.cardDao = cardDao;
        myTeam = serverPlayerToTeamSquad(serverPlayer1);
        opponentTeam = serverPlayerToTeamSquad(serverPlayer2);
    }

    /**
     * Builds a squad from a ServerPlayer by reading players and positions pairwise by index, so
     * both lists need at least eleven entries. Slot i always equals list index j. The team name
     * and flag image come straight from the server record, and no manager is attached on this
     * path.
     */
    private TeamSquad serverPlayerToTeamSquad(ServerPlayer serverPlayer) {
        TeamSquad teamSquad = new TeamSquad();
        teamSquad.avatarUrl = null;
        SBFormation sbFormation = formationDao.get(serverPlayer.formation);
        SquadBuilder squadBuilder = new SquadBuilder(sbFormation, false);

        int i = 0;
        int id;
        for (int j = 0; j < 11; j++) {

            id = serverPlayer.players.get(j);
            String pos = serverPlayer.positions.get(j);


            Card cardData = cardDao.findById(id);

            squadBuilder.putCard(i, AppManagerHelper.cardToSBCard(clubDao, leagueDao, cardData, 0, true, pos));
            i++;
        }

        teamSquad.formation = sbFormation;
        teamSquad.squadBuilder = squadBuilder;
        teamSquad.teamName = serverPlayer.teamName;
        teamSquad.avatarUrl = serverPlayer.flagImg;
        return teamSquad;
    }


    public TeamSquad getMyTeam() {
        return myTeam;
    }

    public TeamSquad getOpponentTeam() {
        return opponentTeam;
    }

    /**
     * Instance shortcut that passes this simulation's own DAOs to the static conversion below.
     */
    private TeamSquad matchSquadToTeamSquad(MatchSquad myTeamSquad) {
        return matchSquadToTeamSquad(myTeamSquad, formationDao, cardDao, clubDao, leagueDao);
    }

    /**
     * Static so that other code can convert a MatchSquad without building a simulation. A prebuilt
     * squadBuilder on the input is reused as it is, which skips card lookup and manager
     * assignment. Otherwise eleven slots are filled from players and positions, and the manager
     * found for managerId is set.
     */
    public static TeamSquad matchSquadToTeamSquad(MatchSquad myTeamSquad, FormationDao formationDao, CardDao cardDao, ClubDao clubDao, LeagueDao leagueDao) {
        TeamSquad teamSquad = new TeamSquad();
        teamSquad.avatarUrl = myTeamSquad.avatarUrl;
        teamSquad.localImgUrl = myTeamSquad.localImgUrl;
        SBFormation sbFormation = formationDao.get(myTeamSquad.formation);
        if (myTeamSquad.squadBuilder != null) {
            teamSquad.squadBuilder = myTeamSquad.squadBuilder;

        } else {
            SquadBuilder squadBuilder = new SquadBuilder(sbFormation, false);

            int i = 0;
            for (int j = 0; j < 11; j++) {

                Integer id = myTeamSquad.players.get(j);
                final String pos = myTeamSquad.positions.get(j);
                Card cardData = null;
                // An id of -1 marks the player's own pro card, which is carried on the squad
                // rather than in the card table. For example, players [-1, 201, ...] puts proCard
                // into slot 0.
                if (id != null && id == -1) {
                    cardData = myTeamSquad.proCard;
                } else {
                    cardData = cardDao.findById(id);
                    // When the id is not found in the card table, InventoryDao may map it to
                    // another id. A result of -1 means there is no mapping, and the second lookup
                    // is tried only when a mapping exists.
                    if (cardData == null && InventoryDao.getRemapId(id) != -1) {
                        cardData = cardDao.findById(InventoryDao.getRemapId(id));
                    }

                }
                // A card that still cannot be resolved stops the conversion with an exception
                // naming the id, so this branch never leaves a slot empty.
                if (cardData == null) {
                    throw new RuntimeException("empty card: " + id);

                }
                Log.d("smok", "Position simpleCardToSBCard " + pos);
                squadBuilder.putCard(i, AppManagerHelper.cardToSBCard(clubDao, leagueDao, cardData, 0, true, pos));
                i++;
            }


            teamSquad.squadBuilder = squadBuilder;
            teamSquad.squadBuilder.setManager(ManagersDao.findById(myTeamSquad.managerId));
        }

        teamSquad.formation = sbFormation;
        teamSquad.teamName = myTeamSquad.teamName;
        teamSquad.proCard = myTeamSquad.proCard;
        return teamSquad;
    }


}
